/*
 * Stand-in for the watermark library com.watermark.androidwm_light, which no registry reachable
 * here serves: written from this project's calls, with only the members it uses.
 */
package com.watermark.androidwm_light;

import android.content.Context;
import android.graphics.Bitmap;

import com.watermark.androidwm_light.bean.WatermarkImage;
import com.watermark.androidwm_light.bean.WatermarkText;

/**
 * Holds a background, at most one mark of each kind (null for none) and the tile mode.
 */
public class WatermarkBuilder {
    private final Bitmap background;
    private WatermarkText watermarkText;
    private WatermarkImage watermarkImage;
    private boolean tileMode;

    private WatermarkBuilder(Bitmap background) {
        this.background = background;
    }

    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(background);
    }

    public WatermarkBuilder loadWatermarkText(WatermarkText watermarkText) {
        this.watermarkText = watermarkText;
        return this;
    }

    public WatermarkBuilder loadWatermarkImage(WatermarkImage watermarkImage) {
        this.watermarkImage = watermarkImage;
        return this;
    }

    public WatermarkBuilder setTileMode(boolean tileMode) {
        this.tileMode = tileMode;
        return this;
    }

    /**
     * Renders the marks as they stand now onto a copy of the background.
     */
    public Watermark getWatermark() {
        return new Watermark(background, watermarkText, watermarkImage, tileMode);
    }
}
