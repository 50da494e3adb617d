/*
 * Stand-in for the watermark library com.watermark.androidwm_light, which no registry reachable
 * here serves: written from this project's calls, with only the members it uses.
 */
package com.watermark.androidwm_light;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.watermark.androidwm_light.bean.WatermarkImage;
import com.watermark.androidwm_light.bean.WatermarkText;

/**
 * A background with its marks drawn on a copy of it.
 */
public class Watermark {
    private final Bitmap outputImage;

    Watermark(Bitmap background, WatermarkText watermarkText, WatermarkImage watermarkImage, boolean tileMode) {
        outputImage = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(outputImage);
        if (watermarkText != null) {
            watermarkText.draw(canvas, tileMode);
        }
        if (watermarkImage != null) {
            watermarkImage.draw(canvas, tileMode);
        }
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }

    public void setToImageView(ImageView imageView) {
        imageView.setImageBitmap(outputImage);
    }
}
