/*
 * Feeds a grid one ImageView per image path. Every item is rendered with the same text mark, image
 * mark and tile mode, which are held from construction. Either mark may be null, and then it is
 * not drawn.
 */
package com.priribex.adradio.wm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.watermark.androidwm_light.WatermarkBuilder;
import com.watermark.androidwm_light.bean.WatermarkImage;
import com.watermark.androidwm_light.bean.WatermarkText;

import java.util.List;

/**
 * One grid item per image path: the image decoded as TestWM decodes its preview, with the given
 * watermarks and tile mode applied.
 */
public class PreviewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> imgList;
    private final WatermarkImage watermarkImage;
    private final WatermarkText watermarkText;
    private final boolean tileMode;

    public PreviewAdapter(Context context, List<String> imgList, WatermarkImage watermarkImage, WatermarkText watermarkText, boolean tileMode) {
        this.context = context;
        this.imgList = imgList;
        this.watermarkImage = watermarkImage;
        this.watermarkText = watermarkText;
        this.tileMode = tileMode;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an image only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; anything else is replaced by a
        // fresh one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Lets the view's height follow the bitmap's aspect ratio.
        imageView.setAdjustViewBounds(true);
        // Decodes the file and renders the marks anew on every call, with nothing cached, so
        // scrolling back to an item repeats the work; the marks are drawn onto a copy of the
        // decoded bitmap.
        WatermarkBuilder.create(context, TestWM.getLocalBitmap(imgList.get(position), 2))
                .loadWatermarkText(watermarkText)
                .loadWatermarkImage(watermarkImage)
                .setTileMode(tileMode)
                .getWatermark()
                .setToImageView(imageView);
        return imageView;
    }
}
