package io.github.fensalio.Ninja.Download;

import android.content.Context;

import com.garralia.hearthstone.R;

import java.net.URLConnection;

/**
 * Maps a file name to a MIME type by its extension, checking .apk itself before asking
 * URLConnection's name table, and picks the open button's word from that type; getButtonNameByName
 * passes an empty fallback, so an unknown extension gets the plain open word.
 */
public class FileTypeUtils {

    /**
     * The word for the button that opens the file: install for an .apk, view for an image, open
     * otherwise.
     */
    public static String getButtonNameByName(Context context, String path) {
        String mimeType = getMimeTypeByName(path, "");
        if (mimeType.equals("application/vnd.android.package-archive")) {
            return context.getString(R.string.download_install);
        }
        return context.getString(mimeType.startsWith("image/") ? R.string.download_view : R.string.download_open);
    }

    /**
     * The MIME type that the name's extension gives, else fallback.
     */
    public static String getMimeTypeByName(String name, String fallback) {
        if (name.toLowerCase().endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        String mimeType = URLConnection.guessContentTypeFromName(name);
        return mimeType != null ? mimeType : fallback;
    }
}
