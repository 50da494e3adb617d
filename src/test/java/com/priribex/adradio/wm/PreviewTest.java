/*
 * Tests the preview button. With a marked batch it opens a dialog whose grid holds one watermarked
 * thumbnail per image. A second test starts the preview activity from a plain intent.
 */
package com.priribex.adradio.wm;

import static com.priribex.adradio.wm.WmTestSupport.count;
import static com.priribex.adradio.wm.WmTestSupport.editText;
import static com.priribex.adradio.wm.WmTestSupport.image;
import static com.priribex.adradio.wm.WmTestSupport.open;
import static com.priribex.adradio.wm.WmTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ImageView;

import com.priribex.adradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void previewShowsEveryImageOfABatchWatermarked() throws Exception {
        // With one unmarked image, clicking preview opens no dialog.
        open(image(40, 40, Color.WHITE)).findViewById(R.id.ibt_preview).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // The three images differ in width so that each grid item can be told apart by its size.
        TestWM testWM = open(image(400, 300, Color.WHITE), image(500, 300, Color.WHITE), image(600, 300, Color.WHITE));
        editText(testWM, "水印", Color.BLACK);
        testWM.findViewById(R.id.ibt_preview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Calls getView directly with no recycled view, so each call builds and renders a
            // fresh ImageView.
            Bitmap item = shown((ImageView) grid.getAdapter().getView(i, null, grid));
            // Thumbnails are decoded at half size: widths of 400, 500 and 600 give 200, 250 and
            // 300, which is 200 + 50 * i.
            assertEquals(200 + 50 * i, item.getWidth());
            // The mark sits in the centre by default, so every item has black pixels in its middle
            // band.
            assertTrue(count(item, Color.BLACK, 0.4, 0.3, 0.6, 0.7) > 0);
        }
    }

    @Test
    public void previewActivityStartsThroughAnIntent() {
        // The intent carries no imgList extra; the activity must still lay out its grid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WmPreviewActivity.class);
        WmPreviewActivity activity = Robolectric.buildActivity(WmPreviewActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.grid_view));
    }
}
