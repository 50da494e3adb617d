/*
 * Opens the grid layout also used by the preview dialog and finds its GridView in onCreate. The
 * second constructor can hold a TestWM reference, which only direct construction sets.
 */
package com.priribex.adradio.wm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.priribex.adradio.R;

public class WmPreviewActivity extends Activity {
    private GridView gridView;

    TestWM testWM;

    /**
     * The system creates activities through this no-argument constructor, so testWM stays null.
     */
    public WmPreviewActivity() {
    }

    public WmPreviewActivity(TestWM testWM) {
        this.testWM = testWM;
    }

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_grid);
        gridView = findViewById(R.id.grid_view);
        initData();
    }

    private void initData() {
    }

}
