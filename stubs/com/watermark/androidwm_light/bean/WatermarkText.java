/*
 * Stand-in for the watermark library com.watermark.androidwm_light, which no registry reachable
 * here serves: written from this project's calls, with only the members it uses.
 */
package com.watermark.androidwm_light.bean;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A text mark. Its size is in hundredths of half the background's width, so a mark looks the
 * same on a scaled-down preview as on the full image.
 */
public class WatermarkText {
    private final String text;
    private final WatermarkPosition position = new WatermarkPosition();
    private int textColor = Color.BLACK;
    private int textAlpha = 255;
    private double textSize = 20;

    public WatermarkText(String text) {
        this.text = text;
    }

    public WatermarkText setPositionX(double positionX) {
        position.positionX = positionX;
        return this;
    }

    public WatermarkText setPositionY(double positionY) {
        position.positionY = positionY;
        return this;
    }

    public WatermarkText setRotation(double rotation) {
        position.rotation = rotation;
        return this;
    }

    public WatermarkText setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public WatermarkText setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        return this;
    }

    public WatermarkText setTextSize(double textSize) {
        this.textSize = textSize;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public double getTextSize() {
        return textSize;
    }

    public WatermarkPosition getPosition() {
        return position;
    }

    public void draw(Canvas canvas, boolean tileMode) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        paint.setTextSize((float) (textSize * canvas.getWidth() / 200));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float width = paint.measureText(text);
        position.place(canvas, width, metrics.descent - metrics.ascent, tileMode,
                (x, y) -> canvas.drawText(text, x - width / 2, y - (metrics.ascent + metrics.descent) / 2, paint));
    }
}
