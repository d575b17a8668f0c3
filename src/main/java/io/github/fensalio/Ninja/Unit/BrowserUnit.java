package io.github.fensalio.Ninja.Unit;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a PNG under the album directory, first creating any missing directories and
 * overwriting an existing file of the same name; PNG is lossless, so the quality value 100 doesn't
 * change the output.
 */
public class BrowserUnit {

    /**
     * Writes bitmap as name.png under Constants.ABLUM_PATH. Returns its path, or null when the
     * write fails.
     */
    public static String screenshot(Context context, Bitmap bitmap, String name) {
        File dir = new File(Constants.ABLUM_PATH);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
