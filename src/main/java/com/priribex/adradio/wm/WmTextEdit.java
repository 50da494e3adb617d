/*
 * Edits a watermark's text and color for TestWM. The "text" and "color" extras prefill the field
 * and the picker. Picking a color recolors the field as it changes, and saving sends both back
 * with WmTextEdit_RESULT_CODE.
 */
package com.priribex.adradio.wm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priribex.adradio.R;

import top.defaults.colorpicker.ColorPickerView;

public class WmTextEdit extends Activity {
    private TextView text_title;
    private ImageView ibt_back;
    private TextView ibt_save;
    private ColorPickerView colorPickerView;
    private SeekBar seekBar_Alpha;
    private EditText edit_text;
    Handler handler = new Handler();

    /**
     * TestWM only applies text returned with this value, so closing with Back, which leaves the
     * result canceled, keeps its current watermark.
     */
    public static final int WmTextEdit_RESULT_CODE = 0x16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_text_edit);
        text_title = findViewById(R.id.text_title);
        ibt_back = findViewById(R.id.ibt_back);
        colorPickerView = findViewById(R.id.colorPicker);
        ibt_save = findViewById(R.id.ibt_save);
        edit_text = findViewById(R.id.edit_text);
        // Text that is blank after trimming is not prefilled.
        if (getIntent().getStringExtra("text") != null && !getIntent().getStringExtra("text").trim().isEmpty()) {
            edit_text.setText(getIntent().getStringExtra("text"));
        }
        // A color of 0 counts as no color and falls back to black. Because 0 is also fully
        // transparent black, that color is never restored.
        if (getIntent().getIntExtra("color", 0) != 0) {
            colorPickerView.setInitialColor(getIntent().getIntExtra("color", Color.BLACK));
            edit_text.setTextColor(getIntent().getIntExtra("color", Color.BLACK));
        } else {
            colorPickerView.setInitialColor(Color.BLACK);
            edit_text.setTextColor(Color.BLACK);
        }
        ibt_back.setOnClickListener(v -> {
            finish();
        });
        colorPickerView.subscribe((color, fromUser, shouldPropagate) -> edit_text.setTextColor(color));

        ibt_save.setOnClickListener(v -> {
            // Blank or whitespace-only text is refused. Otherwise the untrimmed text is returned.
            if (edit_text.getText().toString().trim().isEmpty()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("text", edit_text.getText().toString());
            intent.putExtra("color", colorPickerView.getColor());
            setResult(WmTextEdit_RESULT_CODE, intent);
            finish();
        });
    }
}
