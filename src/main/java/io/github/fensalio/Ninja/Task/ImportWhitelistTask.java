package io.github.fensalio.Ninja.Task;

import android.content.Context;
import android.os.AsyncTask;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Database.RecordAction;
import io.github.fensalio.Ninja.Fragment.SettingFragment;
import io.github.fensalio.Ninja.View.NinjaToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Adds the domains of a text file to the whitelist, one a line.
 */
public class ImportWhitelistTask extends AsyncTask<Void, Void, Integer> {
    private final SettingFragment fragment;
    private final Context context;
    private final File file;

    public ImportWhitelistTask(SettingFragment fragment, File file) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.file = file;
    }

    /**
     * The number of domains added, or -1 when the file can't be read.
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
                    action.addDomain(line.trim());
                    count++;
                }
            }
            reader.close();
            return count;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            action.close();
        }
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (count < 0) {
            NinjaToast.show(context, R.string.toast_import_whitelist_failed);
        } else {
            NinjaToast.show(context, context.getString(R.string.toast_import_whitelist_successful, count));
            fragment.setDBChange(true);
        }
    }
}
