/*
 * Reads the title and status of every download row from the provider in one query and turns each
 * row into a line of text, shown in a plain ListView built in code.
 */
package io.github.fensalio.Ninja.Download.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BaseActivity;
import io.github.fensalio.Ninja.Download.Downloads;

import java.util.ArrayList;

/**
 * Lists the download rows, newest first, each with its title and state.
 */
public class DownloadListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI,
                new String[]{"title", "status"}, null, null, "_id desc");
        // The resolver can return null, for example when no provider answers; the list is then
        // shown empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Success is tested first because 200 is also a completed status. Any other
                // completed status, such as 404, reads as failed, and everything else, such as
                // STATUS_RUNNING, reads as running.
                int state = cursor.getInt(1) == Downloads.STATUS_SUCCESS ? R.string.download_done
                        : Downloads.isStatusCompleted(cursor.getInt(1)) ? R.string.download_failed
                        : R.string.download_running;
                rows.add(cursor.getString(0) + " - " + getString(state));
            }
            cursor.close();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
