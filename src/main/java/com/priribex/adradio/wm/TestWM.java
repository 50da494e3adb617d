/*
 * Lets the user place one watermark, either text or an image, on every image file in the "imgList"
 * intent extra and save a watermarked copy of each. onCreate decodes the first file at reduced
 * size into the shared commonBuilder. Each control edits whichever of commonWatermarkText or
 * commonWatermarkImage is set (at most one ever is), loads it into that builder and renders the
 * result into imageBase. Text comes back from WmTextEdit and images from a content picker, both
 * through onActivityResult, and clearMsg resets the preview. saveImg then decodes each listed file
 * at full size and applies the same settings through a new builder for each file.
 */
package com.priribex.adradio.wm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.priribex.adradio.R;
import com.priribex.adradio.util.FileUtils;
import com.priribex.adradio.util.ShowToastUil;
import com.watermark.androidwm_light.WatermarkBuilder;
import com.watermark.androidwm_light.bean.WatermarkImage;
import com.watermark.androidwm_light.bean.WatermarkText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TestWM extends Activity {
    private Switch switch_TileMode;
    private ImageView ibt_back;
    private TextView ibt_clear;
    private TextView ibt_save;
    private Button ibt_text;
    private Button ibt_preview;
    private Button ibt_image;
    private TextView text_title;
    private SeekBar seekBar_x;
    private SeekBar seekBar_y;
    private SeekBar seekBar_Rotation;
    private SeekBar seekBar_Alpha;
    private SeekBar seekBar_Size;
    private ImageView imageBase;
    /**
     * File paths from the launching intent. The first entry is the preview base, so the list must
     * hold at least one path.
     */
    public List<String> _imgList;
    /**
     * Preview builder over the half-size first image. The listeners reuse it until clearMsg
     * replaces it.
     */
    public WatermarkBuilder commonBuilder;
    public WatermarkText commonWatermarkText;
    public WatermarkImage commonWatermarkImage;
    /**
     * Mirrors the switch so that clearMsg and saveImg can reapply tile mode without reading the
     * view.
     */
    boolean tileMode = false;
    int wmStyle = 0;
    //后台任务刷新
    Handler handler = new Handler();

    /**
     * The request codes tell onActivityResult whether a result came from the text editor or from
     * the image picker.
     */
    public static final int ASK_TEXT_REQUEST_CODE     = 0x0B;
    public static final int ASK_Image_REQUEST_CODE = 0x0C;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_test);
        this._imgList = getIntent().getStringArrayListExtra("imgList");
        imageBase = findViewById(R.id.image_base);
        seekBar_x = findViewById(R.id.seekBar_x);
        seekBar_y = findViewById(R.id.seekBar_y);
        seekBar_Rotation = findViewById(R.id.seekBar_Rotation);
        seekBar_Alpha = findViewById(R.id.seekBar_Alpha);
        seekBar_Size = findViewById(R.id.seekBar_Size);
        text_title = findViewById(R.id.text_title);
        ibt_back = findViewById(R.id.ibt_back);
        ibt_save = findViewById(R.id.ibt_save);
        ibt_clear = findViewById(R.id.ibt_clear);
        ibt_text = findViewById(R.id.ibt_text);
        ibt_preview = findViewById(R.id.ibt_preview);
        ibt_image = findViewById(R.id.ibt_image);
        initImg();
        switch_TileMode = findViewById(R.id.switch_TileMode);
        // Half-size decode used only for the preview; saveImg decodes each file again at full
        // resolution.
        commonBuilder = WatermarkBuilder.create(this, getLocalBitmap(_imgList.get(0), 2));

        seekBar_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (commonWatermarkText != null) {
                    // The progress becomes a fraction of the image, so progress 50 gives position
                    // 0.5. The text branch wins if both were set, but the code never leaves both
                    // set.
                    commonWatermarkText.setPositionX(((double) progress / 100));
                    commonBuilder.loadWatermarkText(commonWatermarkText).getWatermark().setToImageView(imageBase);
                } else if (commonWatermarkImage != null) {
                    commonWatermarkImage.setPositionX(((double) progress / 100));
                    commonBuilder.loadWatermarkImage(commonWatermarkImage).getWatermark().setToImageView(imageBase);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (commonWatermarkText != null) {
                    // Same scaling as the X bar: progress 30 gives 0.3 down the image.
                    commonWatermarkText.setPositionY(((double) progress / 100));
                    commonBuilder.loadWatermarkText(commonWatermarkText).getWatermark().setToImageView(imageBase);
                } else if (commonWatermarkImage != null) {
                    commonWatermarkImage.setPositionY(((double) progress / 100));
                    commonBuilder.loadWatermarkImage(commonWatermarkImage).getWatermark().setToImageView(imageBase);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        switch_TileMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Stored before any watermark exists so that a later clearMsg or save still honours
            // the switch.
            tileMode = isChecked;
            if (commonWatermarkText != null) {
                commonBuilder.loadWatermarkText(commonWatermarkText).setTileMode(isChecked).getWatermark().setToImageView(imageBase);
            } else if (commonWatermarkImage != null) {
                commonBuilder.loadWatermarkImage(commonWatermarkImage).setTileMode(isChecked).getWatermark().setToImageView(imageBase);
            }
        });
        seekBar_Rotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (commonWatermarkText != null) {
                    // Maps progress to degrees: progress 25 gives 0.25 * 360 = 90.
                    commonWatermarkText.setRotation((double) progress / 100 * 360);
                    commonBuilder.loadWatermarkText(commonWatermarkText).getWatermark().setToImageView(imageBase);
                } else if (commonWatermarkImage != null) {
                    commonWatermarkImage.setRotation((double) progress / 100 * 360);
                    commonBuilder.loadWatermarkImage(commonWatermarkImage).getWatermark().setToImageView(imageBase);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar_Alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (commonWatermarkText != null) {
                    // Integer math that multiplies before dividing, so progress 50 gives 12750 /
                    // 100 = 127 and progress 100 gives a fully opaque 255.
                    commonWatermarkText.setTextAlpha(progress * 255 / 100);
                    commonBuilder.loadWatermarkText(commonWatermarkText).getWatermark().setToImageView(imageBase);
                } else if (commonWatermarkImage != null) {
                    commonWatermarkImage.setImageAlpha(progress * 255 / 100);
                    commonBuilder.loadWatermarkImage(commonWatermarkImage).getWatermark().setToImageView(imageBase);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar_Size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (commonWatermarkText != null) {
                    // Text takes the raw progress as its size. Images use progress / 80 instead,
                    // so progress 40 gives 0.5.
                    commonWatermarkText.setTextSize(progress);
                    commonBuilder.loadWatermarkText(commonWatermarkText).getWatermark().setToImageView(imageBase);
                } else if (commonWatermarkImage != null) {
                    commonWatermarkImage.setSize((double) progress / 80);
                    commonBuilder.loadWatermarkImage(commonWatermarkImage).getWatermark().setToImageView(imageBase);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ibt_save.setOnClickListener(v -> {
            // With no watermark loaded there is nothing to apply, so nothing is saved.
            if (commonWatermarkImage == null && commonWatermarkText == null) {
                return;
            }
            saveImg();
        });
        ibt_clear.setOnClickListener(v -> {
            clearMsg();
        });
        ibt_text.setOnClickListener(v -> {
            Intent intent = new Intent(TestWM.this, WmTextEdit.class);
            // Prefills the editor with the current text and color so that an edit starts from
            // them. A new watermark opens with empty extras.
            if (commonWatermarkText != null) {
                intent.putExtra("color", commonWatermarkText.getTextColor());
                intent.putExtra("text", commonWatermarkText.getText());
            }
            startActivityForResult(intent, ASK_TEXT_REQUEST_CODE);
        });
        ibt_preview.setOnClickListener(v -> {
            // The preview grid only opens when more than one image is being processed.
            if(_imgList.size() <= 1) {
                return;
            }
            showPreviewDialog();
        });
        ibt_image.setOnClickListener(v -> {
            selectPic();
        });
        ibt_back.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Drops both watermarks and rebuilds the builder from a fresh decode of the first image, so no
     * earlier watermark stays loaded in the preview. The switch's tile mode carries over.
     */
    private void clearMsg() {
        // Nothing is loaded, so the first file is not decoded again.
        if (commonWatermarkImage == null && commonWatermarkText == null) {
            return;
        }
        commonWatermarkText = null;
        commonWatermarkImage = null;
        commonBuilder = WatermarkBuilder.create(TestWM.this, getLocalBitmap(_imgList.get(0), 2)).setTileMode(tileMode);
        commonBuilder.getWatermark().setToImageView(imageBase);
    }

    private void selectPic() {
        Intent intent = new Intent();
        // The picker is limited to the PNG MIME type.
        intent.setType("image/png");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, ASK_Image_REQUEST_CODE);
    }

    private void showPreviewDialog() {
        new AlertDialog.Builder(this)
                .setView(getPreViewDialogView())
                .create()
                .show();
    }

    /**
     * Shows batch mode with the image count when more than one path was passed, otherwise single
     * mode. Then it puts the half-size first image on screen before any watermark exists.
     */
    private void initImg() {
        if (_imgList != null && _imgList.size() > 1) {
            text_title.setText("批量处理(" + _imgList.size() + ")");
        } else {
            text_title.setText("单张处理");
        }
        // Reads the first path whatever the count, so an empty or missing list fails here.
        Bitmap b = getLocalBitmap(_imgList.get(0), 2);
        // 把图片显示在ImageView控件上
        imageBase.setImageBitmap(b);
    }

    /**
     * Decodes with inSampleSize 2, so each side is halved: a 4000x3000 file becomes 2000x1500.
     * Returns null if the file cannot be opened or read; decodeStream also gives null for data it
     * cannot decode.
     */
    public static Bitmap getLocalBitmap(String url, int inSampleSize) {
        try (FileInputStream fis = new FileInputStream(url)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            return BitmapFactory.decodeStream(fis, null, options);  ///把流转化为Bitmap图片

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Full-resolution decode used when saving, with the same null result on I/O failure.
     */
    public static Bitmap getLocalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(new File(url))) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a fresh builder for each path, loads both watermark fields (the unused one is null)
     * and tile mode, and hands the output bitmap to FileUtils.savePhoto. The callbacks advance the
     * progress message and post toasts.
     */
    private void saveImg() {
        ProgressDialog pd = new ProgressDialog(TestWM.this);
        pd.setMessage("正在保存...");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // A one-element array so that the anonymous callback can change the counter, which a plain
        // local captured by it could not.
        int[] fileIndex = {1};
        pd.setMessage("正在保存第" + fileIndex[0] + "个文件");
        for (String imgurl : _imgList) {
            WatermarkBuilder watermarkBuilder = WatermarkBuilder
                    .create(this, getLocalBitmap(imgurl))
                    .loadWatermarkText(commonWatermarkText)
                    .loadWatermarkImage(commonWatermarkImage)
                    .setTileMode(tileMode);
            FileUtils.savePhoto(this, watermarkBuilder.getWatermark().getOutputImage(), new FileUtils.SaveResultCallback() {
                @Override
                public void onSavedSuccess() {
                    // The counter only reaches the list size on the last success. With 3 files,
                    // the first two callbacks move it 1→2 and 2→3, and the third sees 3 >= 3 and
                    // posts the success toast.
                    if (fileIndex[0] >= _imgList.size()) {
                        // The toast goes through the activity's Handler, which was created on the
                        // main thread when the activity was built, so it shows from whatever
                        // thread the callback runs on.
                        handler.post(() -> ShowToastUil.showToast(TestWM.this, "保存成功，请前往相册查看", Toast.LENGTH_LONG));
                        return;
                    }
                    fileIndex[0]++;
                    pd.setMessage("正在保存第" + fileIndex[0] + "个文件");
                }

                @Override
                public void onSavedFailed() {
                    // A failure dismisses the dialog at once and reports it with a short toast.
                    pd.dismiss();
                    handler.post(() -> ShowToastUil.showToast(TestWM.this, "失败...", Toast.LENGTH_SHORT));
                }
            });
        }
        FileUtils.closeDialog(pd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ASK_TEXT_REQUEST_CODE:
                // Text is accepted only with WmTextEdit's own result code, not RESULT_OK. Leaving
                // the editor with Back therefore changes nothing. A missing color falls back to
                // black.
                if (resultCode == WmTextEdit.WmTextEdit_RESULT_CODE) {
                    rebuildWaterText(data.getStringExtra("text"), data.getIntExtra("color", Color.BLACK));
                }
                break;
            case ASK_Image_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Resets to a fresh base first so that the new image watermark replaces any
                    // earlier text or image.
                    clearMsg();
                    Uri uri = data.getData();
                    try {
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        // Each side is cut to a quarter, keeping a large picked picture small
                        // enough to use as a watermark.
                        option.inSampleSize = 4;
                        //使用Uri加载图片流
                        Bitmap image;
                        try (InputStream in = getContentResolver().openInputStream(uri)) {
                            image = BitmapFactory.decodeStream(in, null, option);
                        }
                        commonWatermarkText = null;
                        commonWatermarkImage = new WatermarkImage(image)
                                .setPositionX(0.25)
                                .setPositionY(0.25);
                        commonBuilder.loadWatermarkImage(commonWatermarkImage).getWatermark().setToImageView(imageBase);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any other failure while decoding or loading resets the preview to the
                        // plain base image.
                        clearMsg();
                    }
                }
                break;
        }
    }

    /**
     * Replaces the text watermark. If one exists, the new text keeps its position, rotation, alpha
     * and size and takes the new color. Otherwise the preview is reset and the text starts centred
     * at 0.5/0.5, unrotated, fully opaque at alpha 255, at size 20. The seek bars are not moved to
     * match.
     */
    private void rebuildWaterText(String text, int color) {
        WatermarkText t = new WatermarkText(text);
        if (commonWatermarkText != null) {
            t.setPositionX(commonWatermarkText.getPosition().getPositionX())
                    .setPositionY(commonWatermarkText.getPosition().getPositionY())
                    .setTextColor(color)
                    .setRotation(commonWatermarkText.getPosition().getRotation())
                    .setTextAlpha(commonWatermarkText.getTextAlpha())
                    .setTextSize(commonWatermarkText.getTextSize());
            commonWatermarkText = t;
            commonBuilder.loadWatermarkText(commonWatermarkText).getWatermark().setToImageView(imageBase);

        } else {
            clearMsg();
            t.setPositionX(0.5)
                    .setPositionY(0.5)
                    .setTextColor(color)
                    .setRotation(0)
                    .setTextAlpha(255)
                    .setTextSize(20);
            commonWatermarkText = t;
            commonBuilder.loadWatermarkText(commonWatermarkText).getWatermark().setToImageView(imageBase);
        }
    }

    private void rebuildWaterImage(String text, int color) {
        WatermarkText t = new WatermarkText(text);
        if (commonWatermarkText != null) {
            t.setPositionX(commonWatermarkText.getPosition().getPositionX())
                    .setPositionY(commonWatermarkText.getPosition().getPositionY())
                    .setTextColor(color)
                    .setRotation(commonWatermarkText.getPosition().getRotation())
                    .setTextAlpha(commonWatermarkText.getTextAlpha())
                    .setTextSize(commonWatermarkText.getTextSize());
            commonWatermarkText = t;
            commonBuilder.loadWatermarkText(commonWatermarkText).getWatermark().setToImageView(imageBase);

        } else {
            t.setPositionX(0.5)
                    .setPositionY(0.5)
                    .setTextColor(color)
                    .setRotation(0)
                    .setTextAlpha(255)
                    .setTextSize(20);
        }
    }


    /**
     * Builds the grid from all paths, both watermark fields and the switch state, and lets
     * PreviewAdapter draw each tile.
     */
    private View getPreViewDialogView() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_preview_grid, null);
        GridView gridView = view.findViewById(R.id.grid_view);
        PreviewAdapter adapter = new PreviewAdapter(this, _imgList, commonWatermarkImage, commonWatermarkText, switch_TileMode.isChecked());
        gridView.setAdapter(adapter);
        return view;
    }
}
