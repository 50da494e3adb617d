/*
 * Tests the editor's preview: where a text mark lands, how the X slider and a later edit move or
 * keep it, tile mode, and clearing. It also checks that an image mark chosen through a content
 * picker replaces the text and grows with the size slider. Each check counts pixels near a colour
 * within a region given as fractions of the shown bitmap.
 */
package com.priribex.adradio.wm;

import static com.priribex.adradio.wm.WmTestSupport.count;
import static com.priribex.adradio.wm.WmTestSupport.editText;
import static com.priribex.adradio.wm.WmTestSupport.image;
import static com.priribex.adradio.wm.WmTestSupport.open;
import static com.priribex.adradio.wm.WmTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.SeekBar;

import com.priribex.adradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    @Test
    public void editorTextMarksTheCentreMovesWithXAndKeepsItsPlaceOnAnotherEdit() throws Exception {
        TestWM testWM = open(image(400, 300, Color.WHITE));
        editText(testWM, "水印", Color.BLACK);
        Bitmap marked = shown(testWM);
        // A fresh text mark lands in the centre band, and nothing black falls in the left 30%.
        assertTrue(count(marked, Color.BLACK, 0.4, 0.4, 0.6, 0.6) > 0);
        assertEquals(0, count(marked, Color.BLACK, 0, 0, 0.3, 1));

        ((SeekBar) testWM.findViewById(R.id.seekBar_x)).setProgress(15);
        // With the X slider at 15, the mark sits in the left 30% and nothing black remains from
        // 0.4 rightwards.
        Bitmap moved = shown(testWM);
        assertTrue(count(moved, Color.BLACK, 0, 0.4, 0.3, 0.6) > 0);
        assertEquals(0, count(moved, Color.BLACK, 0.4, 0, 1, 1));

        // Editing again changes only the colour: the mark stays where the slider put it, and no
        // black pixels from the old mark survive.
        editText(testWM, "水印", Color.RED);
        Bitmap edited = shown(testWM);
        assertTrue(count(edited, Color.RED, 0, 0.4, 0.3, 0.6) > 0);
        assertEquals(0, count(edited, Color.RED, 0.4, 0, 1, 1));
        assertEquals(0, count(edited, Color.BLACK, 0, 0, 1, 1));
    }

    @Test
    public void tileSwitchRepeatsTheMarkAndClearGivesBackThePlainImage() throws Exception {
        TestWM testWM = open(image(400, 300, Color.WHITE));
        editText(testWM, "水印", Color.BLACK);
        testWM.findViewById(R.id.switch_TileMode).performClick();
        // In tile mode the mark repeats over the whole image, so both the top-left and
        // bottom-right corners get pixels.
        Bitmap tiled = shown(testWM);
        assertTrue(count(tiled, Color.BLACK, 0, 0, 0.3, 0.3) > 0);
        assertTrue(count(tiled, Color.BLACK, 0.7, 0.7, 1, 1) > 0);

        testWM.findViewById(R.id.ibt_clear).performClick();
        // Clearing drops the text mark as well as its pixels.
        assertNull(testWM.commonWatermarkText);
        assertEquals(0, count(shown(testWM), Color.BLACK, 0, 0, 1, 1));
    }

    @Test
    public void pickedImageReplacesTheTextAndTheSizeSliderScalesIt() throws Exception {
        TestWM testWM = open(image(400, 300, Color.WHITE));
        editText(testWM, "水印", Color.BLACK);
        testWM.findViewById(R.id.ibt_image).performClick();
        // The image button asks for content through startActivityForResult; the result is fed back
        // by hand with a file Uri of an 80x80 blue PNG.
        Intent request = shadowOf(testWM).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Uri picked = Uri.fromFile(new File(image(80, 80, Color.BLUE)));
        shadowOf(testWM).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));

        // Picking an image removes the text mark.
        assertNull(testWM.commonWatermarkText);
        Bitmap shown = shown(testWM);
        assertEquals(0, count(shown, Color.BLACK, 0, 0, 1, 1));
        // Default size 0.2 of the width, centred at 0.25, 0.25.
        assertTrue(count(shown, Color.BLUE, 0.2, 0.2, 0.3, 0.3) > 0);
        // At the default size, nothing blue lies to the right of 0.4.
        assertEquals(0, count(shown, Color.BLUE, 0.4, 0, 1, 1));

        ((SeekBar) testWM.findViewById(R.id.seekBar_Size)).setProgress(40);
        // At size 40 the mark reaches past 0.4 of the width, where before there was nothing.
        assertTrue(count(shown(testWM), Color.BLUE, 0.4, 0.2, 0.45, 0.3) > 0);
    }
}
