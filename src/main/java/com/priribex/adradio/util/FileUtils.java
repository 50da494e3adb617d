/*
 * Saves a bitmap as a uniquely named PNG in the shared Pictures directory, registers it with the
 * media scanner and reports the outcome through a two-method callback. It also dismisses a
 * progress dialog when one is showing.
 */
package com.priribex.adradio.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public interface SaveResultCallback {
        void onSavedSuccess();

        void onSavedFailed();
    }

    /**
     * Writes the bitmap as a new PNG file into the photo album and tells the media scanner of it.
     * The callback runs on the calling thread.
     */
    public static void savePhoto(Context context, Bitmap bitmap, SaveResultCallback callback) {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is not checked; a directory that cannot be used shows up as an
        // IOException from createTempFile and ends in onSavedFailed.
        album.mkdirs();
        // 每次都是新文件，批量保存不会互相覆盖
        try {
            File file = File.createTempFile("wm_", ".png", album);
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("compress failed: " + file);
                }
            }
            // This runs only after the stream is closed, so the scanner is handed the complete
            // file.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onSavedFailed();
            return;
        }
        callback.onSavedSuccess();
    }

    /**
     * Accepts null and dialogs that are already hidden, and does nothing for either.
     */
    public static void closeDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
