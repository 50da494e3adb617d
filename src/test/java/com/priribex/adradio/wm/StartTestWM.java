package com.priribex.adradio.wm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start, not a test: does the host's part by launching TestWM with the comma-separated image
 * paths of -Dimages as imgList, then writes what the screen shows to target/TestWM.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTestWM {

    @Test
    public void start() throws Exception {
        // Without -Dimages, getProperty gives null and split throws. A value without commas gives
        // a list of one path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestWM.class)
                .putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList(System.getProperty("images").split(","))));
        View screen = Robolectric.buildActivity(TestWM.class, intent).setup().get().getWindow().getDecorView();
        // The bitmap has the decor view's size after setup has laid it out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and target must already exist or
        // FileOutputStream throws.
        File png = new File("target/TestWM.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png);
    }
}
