/*
 * Reuses the bookmark import's read loop, counting and flag handling, and swaps in whitelist toast
 * texts plus an add that stores each line as one domain.
 */
package io.github.fensalio.Ninja.Task;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Database.RecordAction;
import io.github.fensalio.Ninja.Fragment.SettingFragment;

import java.io.File;

/**
 * Adds the domains of a text file to the whitelist, one a line.
 */
public class ImportWhitelistTask extends ImportBookmarksTask {

    public ImportWhitelistTask(SettingFragment fragment, File file) {
        super(fragment, file);
        successText = R.string.toast_import_whitelist_successful;
        failedText = R.string.toast_import_whitelist_failed;
    }

    @Override
    protected void add(RecordAction action, String line) {
        // The line arrives already trimmed and nonblank from the loop; no tab splitting happens
        // here.
        action.addDomain(line);
    }
}
