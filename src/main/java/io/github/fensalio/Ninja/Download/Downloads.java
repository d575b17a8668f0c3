/*
 * Holds the URI and status codes that the provider and the list screen share; isStatusCompleted
 * sorts a status into finished or not finished.
 */
package io.github.fensalio.Ninja.Download;

import android.net.Uri;

/**
 * Contract of the app's download provider (DownloadProvider). Rows have the columns _id, title,
 * _data (local path), mimetype, status and visibility.
 */
public final class Downloads {
    public static final String AUTHORITY = "com.garralia.hearthstone.downloads";
    public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/all_downloads");

    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_FAILED = 400;

    /**
     * 2xx is success and 4xx or 5xx failure; both mean the download is over.
     */
    public static boolean isStatusCompleted(int status) {
        // STATUS_RUNNING (192) falls in neither range and so counts as not completed; 200 and 400
        // both count as completed.
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }
}
