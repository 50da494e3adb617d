/*
 * Drives the text editor activity from TestWM's request. The editor opens with the current mark's
 * text and colour, and a touch on the picker sets the text colour. Blank text is refused, and
 * saved text and colour come back as TestWM's text mark.
 */
package com.priribex.adradio.wm;

import static com.priribex.adradio.wm.WmTestSupport.editText;
import static com.priribex.adradio.wm.WmTestSupport.image;
import static com.priribex.adradio.wm.WmTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.priribex.adradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WmTextEditTest {

    @Test
    public void editorOpensWithTheMarkPicksByTouchAndReturnsOnlyNonBlankText() throws Exception {
        TestWM testWM = open(image(40, 40, Color.WHITE));
        editText(testWM, "水印", Color.RED);
        testWM.findViewById(R.id.ibt_text).performClick();
        Intent request = shadowOf(testWM).getNextStartedActivityForResult().intent;
        // The editor is started with TestWM's own request intent, so it receives whatever TestWM
        // put in it.
        WmTextEdit editor = Robolectric.buildActivity(WmTextEdit.class, request).setup().get();
        EditText field = editor.findViewById(R.id.edit_text);
        assertEquals("水印", field.getText().toString());
        assertEquals(Color.RED, field.getCurrentTextColor());

        // Hue runs across the picker, so a third of the way along its top edge is green.
        View picker = editor.findViewById(R.id.colorPicker);
        // At x = width / 3 and y = 0 the hue is 120 degrees and the brightness is 1, which is pure
        // green.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 0, 0));
        assertEquals(Color.GREEN, field.getCurrentTextColor());

        field.setText("  ");
        editor.findViewById(R.id.ibt_save).performClick();
        // Two spaces count as blank, so the editor stays open.
        assertFalse(editor.isFinishing());

        field.setText("新水印");
        editor.findViewById(R.id.ibt_save).performClick();
        assertTrue(editor.isFinishing());
        // The result is handed back to TestWM by hand, with the editor's own code and intent.
        shadowOf(testWM).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("新水印", testWM.commonWatermarkText.getText());
        // The colour picked by touch carries through to the mark.
        assertEquals(Color.GREEN, testWM.commonWatermarkText.getTextColor());
    }
}
