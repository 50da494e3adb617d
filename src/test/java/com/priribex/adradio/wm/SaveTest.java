/*
 * Tests the save button. Nothing is written while no mark is set. A marked batch lands in the
 * shared Pictures directory at full size, with a success toast and the dialog closed. An album
 * that cannot be written to yields the failure toast.
 */
package com.priribex.adradio.wm;

import static com.priribex.adradio.wm.WmTestSupport.count;
import static com.priribex.adradio.wm.WmTestSupport.editText;
import static com.priribex.adradio.wm.WmTestSupport.image;
import static com.priribex.adradio.wm.WmTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.priribex.adradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * The same directory that FileUtils.savePhoto writes into.
     */
    private final File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Test
    public void savesEachImageWatermarkedAtFullSizeOnlyWhenMarked() throws Exception {
        TestWM testWM = open(image(400, 300, Color.WHITE), image(200, 100, Color.WHITE));
        testWM.findViewById(R.id.ibt_save).performClick();
        // Without a mark, the album stays empty or is never created.
        assertFalse(album.exists() && album.list().length > 0);

        editText(testWM, "水印", Color.BLACK);
        testWM.findViewById(R.id.ibt_save).performClick();
        // Runs whatever the save posted to the main looper before any checks are made.
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> sizes = new HashSet<>();
        // Saved files have random names, so they are matched by size rather than by name.
        for (File file : album.listFiles()) {
            Bitmap saved = BitmapFactory.decodeFile(file.getPath());
            sizes.add(saved.getWidth() + "x" + saved.getHeight());
            assertTrue(count(saved, Color.BLACK, 0.4, 0.4, 0.6, 0.6) > 0);
        }
        // Output is full size, unlike the half-size preview: 400x300 and 200x100 come out as
        // given. A set is used, so order does not matter.
        assertEquals(Set.of("400x300", "200x100"), sizes);
        assertEquals("保存成功，请前往相册查看", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tellsOfTheFailureWhenTheAlbumCannotBeWritten() throws Exception {
        // The album points at /proc, where no file can be made, not even by root.
        assertTrue(album.delete());
        // With the album replaced by this link, createTempFile in savePhoto throws IOException,
        // which leads to onSavedFailed.
        Files.createSymbolicLink(album.toPath(), Paths.get("/proc"));
        TestWM testWM = open(image(40, 40, Color.WHITE));
        editText(testWM, "水印", Color.BLACK);
        testWM.findViewById(R.id.ibt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure toast text.
        assertEquals("失败...", ShadowToast.getTextOfLatestToast());
    }
}
