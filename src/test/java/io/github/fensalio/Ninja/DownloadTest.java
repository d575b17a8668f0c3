/*
 * Checks downloads started from the browser's WebView and the dialog shown when one finishes.
 * download() serves four bytes from a local HTTP server, hands the URL to the WebView's download
 * listener and waits for a DownloadOpenDialog. row() inserts a finished download straight into the
 * downloads provider, so the dialog can be tested without the network. The OK button's text and
 * the intent it starts depend on the file's type, and a file that no activity can open falls back
 * to the download list.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garralia.hearthstone.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Dialog.DownloadOpenDialog;
import io.github.fensalio.Ninja.Download.Downloads;
import io.github.fensalio.Ninja.Download.ui.DownloadListActivity;
import io.github.fensalio.Ninja.Unit.Constants;
import net.soulwolf.image.picturelib.ui.ShowPictureActivity;

public class DownloadTest extends AppTest {

    /**
     * Clicks the button, idles the main looper so the click's posted work runs, and returns the
     * same dialog.
     */
    static Dialog okThen(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Inserts a row with success status and visibility 1; the last segment of the returned URI is
     * the row id, which the tests parse for init().
     */
    static Uri row(String title, String mimetype) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // The path is the download folder plus the title; no file is created here.
        values.put("_data", Constants.DOWNLOAD_PATH + title);
        values.put("mimetype", mimetype);
        values.put("status", Downloads.STATUS_SUCCESS);
        values.put("visibility", 1);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Downloads.ALL_DOWNLOADS_CONTENT_URI, values);
    }

    /** Serves four bytes at every path and lets the browser's WebView download the path; returns its dialog. */
    static Dialog download(BrowserActivity browser, String path, String contentDisposition, String mimetype) throws Exception {
        // Port 0 takes any free loopback port, and the real port is read back to build the URL.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Length 4 matches the four bytes written and the size passed to onDownloadStart.
                exchange.sendResponseHeaders(200, 4);
                exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
                exchange.close();
            }
        });
        files.start();
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + path;
        // Arguments are URL, user agent, content disposition, mime type and length, in the order
        // of the WebView download listener.
        BrowserTest.web(browser).getDownloadListener().onDownloadStart(url, "test", contentDisposition, mimetype, 4);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DownloadOpenDialog;
            }
        });
        // The server is stopped only after the dialog appears, when the file has already been
        // fetched.
        files.stop(0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void webViewDownloadLandsAndItsDialogOpensThePicture() throws Exception {
        BrowserActivity browser = BrowserTest.browser();
        Dialog dialog = download(browser, "/files/pic.png", null, "image/png");
        // With a file name in the URL path, the download is saved under that name.
        assertEquals(4, new File(Constants.DOWNLOAD_PATH, "pic.png").length());
        assertEquals("pic.png", ((TextView) dialog.findViewById(R.id.tv_file_name)).getText());
        assertEquals("View", ((TextView) dialog.findViewById(R.id.button_ok)).getText());
        okThen(dialog, R.id.button_ok);
        assertEquals(ShowPictureActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        Cursor cursor = browser.getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, null, null, null, null);
        cursor.moveToFirst();
        // Opening from the dialog sets the row's visibility to 0; this test has only one row.
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("visibility")));
        cursor.close();
    }

    @Test
    public void downloadWithNoNameInItsUrlIsNamedFromItsDisposition() throws Exception {
        // The path has no file name, so the name is taken from the filename in the
        // Content-Disposition value.
        Dialog dialog = download(BrowserTest.browser(), "/?id=5", "attachment; filename=\"report.txt\"", "text/plain");
        assertEquals(4, new File(Constants.DOWNLOAD_PATH, "report.txt").length());
        assertEquals("report.txt", ((TextView) dialog.findViewById(R.id.tv_file_name)).getText());
    }

    @Test
    public void otherFilesOpenByTypeOrFallBackToTheList() {
        BrowserActivity browser = BrowserTest.browser();
        DownloadOpenDialog apk = new DownloadOpenDialog(browser, 0);
        // An APK mime type gives an Install button.
        apk.init(Long.parseLong(row("app.apk", "application/vnd.android.package-archive").getLastPathSegment()));
        assertEquals("Install", ((TextView) apk.findViewById(R.id.button_ok)).getText());
        okThen(apk, R.id.button_ok);
        Intent install = shadowOf(browser).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        DownloadOpenDialog pdf = new DownloadOpenDialog(browser, 0);
        // Stored as octet-stream, yet the view intent below carries application/pdf, so the type
        // is worked out from the .pdf extension.
        pdf.init(Long.parseLong(row("doc.pdf", "application/octet-stream").getLastPathSegment()));
        // Cancel closes the dialog and starts nothing.
        okThen(pdf, R.id.button_cancel);
        assertFalse(pdf.isShowing());
        assertEquals(null, shadowOf(browser).getNextStartedActivity());

        // A second pdf row; with the apk row there are now three rows in the provider.
        long id = Long.parseLong(row("doc.pdf", "application/octet-stream").getLastPathSegment());
        pdf = new DownloadOpenDialog(browser, 0);
        pdf.init(id);
        assertEquals("Open", ((TextView) pdf.findViewById(R.id.button_ok)).getText());
        okThen(pdf, R.id.button_ok);
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // With activity checking on, no activity handles the view intent, so OK falls back to the
        // download list.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pdf = new DownloadOpenDialog(browser, 0);
        pdf.init(id);
        okThen(pdf, R.id.button_ok);
        Intent list = shadowOf(browser).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), list.getComponent().getClassName());
        DownloadListActivity rows = Robolectric.buildActivity(DownloadListActivity.class, list).setup().get();
        ListView listView = (ListView) ((ViewGroup) rows.findViewById(android.R.id.content)).getChildAt(0);
        // The three rows are the apk and both pdfs; each item's text is the title, a dash and a
        // status word.
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("doc.pdf - done", listView.getAdapter().getItem(0));
    }
}
