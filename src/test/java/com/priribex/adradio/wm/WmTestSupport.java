/*
 * Helpers shared by the tests. They make one-colour PNG files and launch TestWM with those paths
 * as its imgList extra. They also play the text editor's reply, read the bitmap an ImageView shows
 * and count pixels near a colour in a region given as fractions.
 */
package com.priribex.adradio.wm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.priribex.adradio.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Images, the start of TestWM as the host does it, and pixel checks, for the tests. */
class WmTestSupport {

    /** A PNG file of one colour. */
    static String image(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A temp file in the default temp directory, removed when the JVM exits.
        File file = File.createTempFile("img", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static TestWM open(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestWM.class)
                .putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList(paths)));
        // setup drives the activity through create, start and resume, so its views are laid out
        // before the test touches them.
        return Robolectric.buildActivity(TestWM.class, intent).setup().get();
    }

    /** Asks for the text editor through ibt_text and hands TestWM the editor's result. */
    static void editText(TestWM testWM, String text, int color) {
        testWM.findViewById(R.id.ibt_text).performClick();
        // Takes the intent the click started and answers it with WmTextEdit's result code, as the
        // editor would.
        Intent request = shadowOf(testWM).getNextStartedActivityForResult().intent;
        shadowOf(testWM).receiveResult(request, WmTextEdit.WmTextEdit_RESULT_CODE,
                new Intent().putExtra("text", text).putExtra("color", color));
    }

    static Bitmap shown(ImageView imageView) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable, and
        // NullPointerException if it has none.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    static Bitmap shown(TestWM testWM) {
        return shown((ImageView) testWM.findViewById(R.id.image_base));
    }

    /** How many pixels inside the given fractions of the bitmap are near the colour. */
    static int count(Bitmap bitmap, int color, double left, double top, double right, double bottom) {
        int n = 0;
        // Bounds are fractions of the size: the start is truncated and the end is exclusive, so
        // left 0.4 and right 0.6 on a 200-wide bitmap scan x from 80 to 119.
        for (int x = (int) (left * bitmap.getWidth()); x < right * bitmap.getWidth(); x++) {
            for (int y = (int) (top * bitmap.getHeight()); y < bottom * bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // Nearness is the sum of the three channel differences, which must be below 60;
                // alpha is ignored. A grey of 20, 20, 20 is 60 from black and is not counted,
                // while 19, 19, 19 is.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                    n++;
                }
            }
        }
        return n;
    }
}
