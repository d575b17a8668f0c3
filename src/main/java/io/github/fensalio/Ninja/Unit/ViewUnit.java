package io.github.fensalio.Ninja.Unit;

import android.content.Context;

/**
 * Reads the display height in pixels from the context's resources.
 */
public class ViewUnit {

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
