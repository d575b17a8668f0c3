/*
 * Shows the settings preferences and handles three of their clicks: the two imports open a system
 * picker for a text file, and the rate item shows GiveScoreDialog. The fragment listens to its
 * SharedPreferences from onCreate to onDestroy, so any stored change sets spChange. dbChange is
 * set only from outside, through setDBChange, which the import tasks call on success.
 */
package io.github.fensalio.Ninja.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Dialog.GiveScoreDialog;

/**
 * The settings: night mode, bookmark and whitelist imports, and the rate dialog. Any preference
 * change sets the SP flag; an import sets the DB flag.
 */
public class SettingFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private boolean dbChange = false;
    private boolean spChange = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_setting);
        // Must be balanced by the unregister of this same instance in onDestroy.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        if ("import_bookmarks".equals(key)) {
            pickFile(256);
        } else if ("import_whitelist".equals(key)) {
            pickFile(259);
        } else if ("give_score".equals(key)) {
            new GiveScoreDialog(getActivity(), 0).show();
        }
        // The two request codes differ so that the activity can tell which import the chosen file
        // belongs to.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * The result goes to SettingActivity.onActivityResult.
     */
    private void pickFile(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/plain");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Calling it on getActivity() rather than on the fragment is what sends the result to the
        // activity instead of to this fragment.
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key isn't checked, so a change to any preference in this file sets the flag.
        spChange = true;
    }

    public boolean isDBChange() {
        return dbChange;
    }

    public void setDBChange(boolean dbChange) {
        this.dbChange = dbChange;
    }

    public boolean isSPChange() {
        return spChange;
    }
}
