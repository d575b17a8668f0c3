/*
 * Reads the chosen file on a background thread, adds each nonblank line through a writable
 * RecordAction, and reports the result on the main thread. The per-line work sits in the
 * overridable add and the toast texts in protected fields, so a subclass can import other kinds of
 * lines with the same loop. On success the fragment's DB flag is set.
 */
package io.github.fensalio.Ninja.Task;

import android.content.Context;
import android.os.AsyncTask;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Database.RecordAction;
import io.github.fensalio.Ninja.Fragment.SettingFragment;
import io.github.fensalio.Ninja.View.NinjaToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Adds the bookmarks of a text file, one a line: "title<TAB>url", or a bare URL. Empty lines are
 * skipped.
 */
public class ImportBookmarksTask extends AsyncTask<Void, Void, Integer> {
    private final SettingFragment fragment;
    private final Context context;
    private final File file;
    protected int successText = R.string.toast_import_bookmarks_successful;
    protected int failedText = R.string.toast_import_bookmarks_failed;

    public ImportBookmarksTask(SettingFragment fragment, File file) {
        this.fragment = fragment;
        // The context is taken at construction, while the fragment is attached, and both
        // background and main-thread steps use it later.
        this.context = fragment.getActivity();
        this.file = file;
    }

    /**
     * The number of lines added, or -1 when the file can't be read.
     */
    @Override
    protected Integer doInBackground(Void... params) {
        RecordAction action = new RecordAction(context);
        action.open(true);
        int count = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    add(action, line.trim());
                    // The count goes up once add returns; insert outcomes aren't checked, so it
                    // counts the lines handed to add.
                    count++;
                }
            }
            reader.close();
            return count;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Runs on both the success and the failure path, so the helper is closed even when
            // reading fails.
            action.close();
        }
    }

    protected void add(RecordAction action, String line) {
        // A limit of 2 splits only at the first tab, so tabs inside the URL stay in it; a line
        // with no tab gives one part, used as both title and URL.
        String[] parts = line.split("\t", 2);
        Record record = new Record();
        record.setTitle(parts[0].trim());
        record.setURL(parts[parts.length - 1].trim());
        action.addBookmark(record);
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (count < 0) {
            NinjaToast.show(context, failedText);
        } else {
            // The count fills the format argument of successText, so 12 added lines show 12 in the
            // toast.
            NinjaToast.show(context, context.getString(successText, count));
            fragment.setDBChange(true);
        }
    }
}
