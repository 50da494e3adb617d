/*
 * Stand-in for the watermark library com.watermark.androidwm_light, which no registry reachable
 * here serves: written from this project's calls, with only the members it uses.
 */
package com.watermark.androidwm_light.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An image mark, size times the background's width wide, keeping its aspect.
 */
public class WatermarkImage {
    private final Bitmap image;
    private final WatermarkPosition position = new WatermarkPosition();
    private int imageAlpha = 255;
    private double size = 0.2;

    public WatermarkImage(Bitmap image) {
        this.image = image;
    }

    public WatermarkImage setPositionX(double positionX) {
        position.positionX = positionX;
        return this;
    }

    public WatermarkImage setPositionY(double positionY) {
        position.positionY = positionY;
        return this;
    }

    public WatermarkImage setRotation(double rotation) {
        position.rotation = rotation;
        return this;
    }

    public WatermarkImage setImageAlpha(int imageAlpha) {
        this.imageAlpha = imageAlpha;
        return this;
    }

    public WatermarkImage setSize(double size) {
        this.size = size;
        return this;
    }

    public void draw(Canvas canvas, boolean tileMode) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(imageAlpha);
        float width = (float) (size * canvas.getWidth());
        float height = width * image.getHeight() / image.getWidth();
        position.place(canvas, width, height, tileMode, (x, y) -> canvas.drawBitmap(image, null,
                new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2), paint));
    }
}
