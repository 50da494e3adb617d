/*
 * Stand-in for the watermark library com.watermark.androidwm_light, which no registry reachable
 * here serves: written from this project's calls, with only the members it uses.
 */
package com.watermark.androidwm_light.bean;

import android.graphics.Canvas;

import java.util.function.BiConsumer;

/**
 * Where a mark stands: its centre as fractions of the background's width and height, and its
 * rotation in degrees about that centre.
 */
public class WatermarkPosition {
    double positionX;
    double positionY;
    double rotation;

    public double getPositionX() {
        return positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public double getRotation() {
        return rotation;
    }

    /**
     * Hands drawMark each centre the mark takes, with the canvas turned about it: the position
     * alone, or in tile mode a grid over the whole canvas.
     */
    void place(Canvas canvas, float markWidth, float markHeight, boolean tileMode, BiConsumer<Float, Float> drawMark) {
        if (!tileMode) {
            placeAt(canvas, (float) (positionX * canvas.getWidth()), (float) (positionY * canvas.getHeight()), drawMark);
            return;
        }
        if (markWidth <= 0 || markHeight <= 0) {
            return;
        }
        for (float y = markHeight / 2; y < canvas.getHeight() + markHeight; y += markHeight * 2) {
            for (float x = markWidth / 2; x < canvas.getWidth() + markWidth; x += markWidth * 1.5f) {
                placeAt(canvas, x, y, drawMark);
            }
        }
    }

    private void placeAt(Canvas canvas, float x, float y, BiConsumer<Float, Float> drawMark) {
        canvas.save();
        canvas.rotate((float) rotation, x, y);
        drawMark.accept(x, y);
        canvas.restore();
    }
}
