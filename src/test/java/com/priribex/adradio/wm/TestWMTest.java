/*
 * Checks the editor's title for a single image and for a batch, the half-size preview, and that
 * back finishes the activity.
 */
package com.priribex.adradio.wm;

import static com.priribex.adradio.wm.WmTestSupport.image;
import static com.priribex.adradio.wm.WmTestSupport.open;
import static com.priribex.adradio.wm.WmTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.priribex.adradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestWMTest {

    @Test
    public void opensWithTheFirstImageAtHalfSizeAndGoesBack() throws Exception {
        TestWM single = open(image(400, 300, Color.BLUE));
        assertEquals("单张处理", ((TextView) single.findViewById(R.id.text_title)).getText().toString());
        // A 400x300 image is shown at 200x150, half on each side; pixel 100,75 is its centre and
        // keeps the source colour.
        Bitmap shown = shown(single);
        assertEquals(200, shown.getWidth());
        assertEquals(150, shown.getHeight());
        assertEquals(Color.BLUE, shown.getPixel(100, 75));

        single.findViewById(R.id.ibt_back).performClick();
        // Back marks the activity as finishing.
        assertTrue(single.isFinishing());

        TestWM batch = open(image(40, 40, Color.RED), image(40, 40, Color.GREEN));
        // The batch title carries the image count, here 2.
        assertEquals("批量处理(2)", ((TextView) batch.findViewById(R.id.text_title)).getText().toString());
    }
}
