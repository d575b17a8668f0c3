package io.github.fensalio.Ninja.Unit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A thin wrapper over BitmapFactory.decodeFile that decodes at full size with default options.
 */
public class DrawableUtils {

    /**
     * Decodes the image file at path; null when it can't be read.
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
