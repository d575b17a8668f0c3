/*
 * Shows a prompt for a finished download and lets the user open the file. init looks the download
 * up by id, cancels its notification, and changes a completed entry's visibility column from 1 to
 * 0. It then fills in the file name and an action label and shows the dialog. A click only records
 * the pressed view and dismisses; onDismissed then opens the file on OK and logs a click event for
 * either button. Opening picks an in-app picture viewer, an install intent or a generic viewer by
 * mime type, and falls back to the download list.
 */
package io.github.fensalio.Ninja.Dialog;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;
import io.github.fensalio.Ninja.Download.Downloads;
import io.github.fensalio.Ninja.Download.FileTypeUtils;
import io.github.fensalio.Ninja.Download.ui.DownloadListActivity;
import io.github.fensalio.Ninja.View.FoxButton;
import io.github.fensalio.Ninja.View.FoxLinearLayout;
import io.github.fensalio.Ninja.View.FoxTextView;
import io.github.fensalio.Ninja.custom.BaseDialog;
import io.github.fensalio.Ninja.util.CustomEventCommit;

import java.io.File;

import net.soulwolf.image.picturelib.ui.ShowPictureActivity;

public class DownloadOpenDialog extends BaseDialog implements View.OnClickListener {
    private FoxLinearLayout layout_child_parent;
    private FoxButton button_cancel, button_ok;
    private FoxTextView title_textview, title_downloaded;
    private View view;
    /**
     * Filled by init from the download row and read later when OK is handled, so init must run
     * before a click is handled.
     */
    private String filePath, mimeType, file_name,buttonName;

    /**
     * The themeResId argument is ignored; the dialog always uses the platform's light no-title
     * theme and is not closed by touching outside.
     */
    public DownloadOpenDialog(Context context, int themeResId) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        setCanceledOnTouchOutside(false);
    }

    /**
     * title_textview and button_ok are assigned only in customPanel, so that must have run before
     * this; show() is reached only when the query returns a cursor holding a row.
     */
    public void init(long download_id) {
        Uri contentUri = ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, download_id);
        if(contentUri != null) {
            Cursor cursor = mContext.getContentResolver()
                    .query(contentUri, null, null, null, null);
            if (cursor != null) {
                try {
                    // Nothing to show when the download record is missing
                    if (!cursor.moveToFirst()) {
                        return;
                    }
                    NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The notification id is the download id cast to int, so ids above
                    // Integer.MAX_VALUE map to their low 32 bits.
                    mNotificationManager.cancel((int)download_id);
                    int statusIndex = cursor.getColumnIndexOrThrow("status");
                    int status = cursor.getInt(statusIndex);
                    int visibilityColumn = cursor.getColumnIndexOrThrow("visibility");
                    int visibility = cursor.getInt(visibilityColumn);
                    // Only a completed download still marked visibility 1 is updated, to 0; other
                    // states are left as they are.
                    if (Downloads.isStatusCompleted(status)
                            && visibility == 1) {
                        ContentValues values = new ContentValues();
                        values.put("visibility", 0);
                        mContext.getContentResolver().update(
                                contentUri, values, null, null);
                    }

                    int titleColumn = cursor.getColumnIndexOrThrow("title");
                    file_name = cursor.getString(titleColumn);
                    int dataColumn = cursor.getColumnIndexOrThrow("_data");
                    filePath = cursor.getString(dataColumn);
                    int mimeTypeColumn = cursor.getColumnIndexOrThrow("mimetype");
                    mimeType = cursor.getString(mimeTypeColumn);

                    // The label is derived from the file path, so the OK button text follows the
                    // kind of file; the same text also prefixes the logged event values.
                    buttonName = FileTypeUtils.getButtonNameByName(mContext,filePath);
                    title_textview.setText(file_name);
                    button_ok.setText(buttonName);
                } finally {
                    cursor.close();
                }
                // Runs after the cursor is closed in finally, and is skipped when the record is
                // missing because of the early return.
                show();
            }
        }
    }

    @Override
    protected View customPanel() {
        FoxLinearLayout layout_parent = (FoxLinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_download_success_layout, null);
        layout_child_parent = (FoxLinearLayout) layout_parent.findViewById(R.id.layout_child_parent);
        title_textview = (FoxTextView) layout_parent.findViewById(R.id.tv_file_name);
        title_downloaded = (FoxTextView) layout_parent.findViewById(R.id.title_downloaded);
        button_cancel = (FoxButton) layout_parent.findViewById(R.id.button_cancel);
        button_ok = (FoxButton) layout_parent.findViewById(R.id.button_ok);
        button_cancel.setOnClickListener(this);
        button_ok.setOnClickListener(this);
        boolean isNightModel = BrowserSettings.isNightModel(mContext);
        layout_child_parent.setNightModel(isNightModel);
        title_textview.setNightModel(isNightModel);
        title_downloaded.setNightModel(isNightModel);
        button_cancel.setNightModel(isNightModel);
        button_ok.setNightModel(isNightModel);
        return layout_parent;
    }

    @Override
    public void onClick(View v) {
        // Remembering the clicked view lets onDismissed act after the dialog has closed.
        view = v;
        dismiss();
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // A dismiss with no recorded click, such as the back key, does nothing here; clearing view
        // afterwards keeps one click from being handled twice.
        if (view != null) {
            if (R.id.button_ok == view.getId()) {
                openDownload(mContext, filePath, mimeType);
                // The event value is the button label plus a suffix, e.g. a label "Open" logs
                // "Open_OK".
                CustomEventCommit.commitClickEvent(mContext,
                        CustomEventCommit.KEY_DOWNLOADED_OVER,buttonName + "_OK");
            } else if (R.id.button_cancel == view.getId()) {
                CustomEventCommit.commitClickEvent(mContext,
                        CustomEventCommit.KEY_DOWNLOADED_OVER,buttonName + "_CANCEL");
            }
        }
        view = null;
    }

    private void openDownload(Context mContext, String filePath, String mimeType) {
        // Paths without a scheme, such as "/sdcard/a.pdf", parse with a null scheme and are
        // wrapped as a file URI; values that already carry a scheme are used as is.
        Uri uri = Uri.parse(filePath);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(filePath));
        }
        Intent intent;
        if (mimeType.equals("image/*")) {
            intent = new Intent(mContext, ShowPictureActivity.class);
            intent.setDataAndType(uri, mimeType);
        } else if (mimeType.equals("application/vnd.android.package-archive")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            File f = new File(filePath);
            String fileName = f.getName();
            // FileTypeUtils chooses the type passed to the viewer from the file name, and the
            // stored mime type is passed to it too.
            intent.setDataAndType(uri, FileTypeUtils.getMimeTypeByName(fileName, mimeType));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intentDownloadPage = new Intent(mContext, DownloadListActivity.class);
            intentDownloadPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentDownloadPage);
        }
    }

}
