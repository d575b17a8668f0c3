/*
 * Asks the launcher to add home-screen shortcuts by broadcasting its install-shortcut action. Each
 * method builds an outer broadcast that carries the label and icon, and an inner launch intent for
 * BrowserActivity that the shortcut will fire. The three methods differ only in label, icon and
 * the "icon" extra.
 */
package io.github.fensalio.Ninja.Unit;

import android.content.Context;
import android.content.Intent;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BrowserActivity;

public class ShoutcutUnit {
	public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	public static void addShortcut(Context mContext, String name) {
       Intent addShortcutIntent = new Intent(ACTION_ADD_SHORTCUT);
       // The value false asks the launcher not to add a second shortcut with the same label.
       addShortcutIntent.putExtra("duplicate", false);
       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
           mContext,
           R.drawable.ic_launcher
       ));
       
       // The MAIN action, LAUNCHER category and explicit class give this the same form as the
       // intent a normal app-icon launch sends.
       Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
       launcherIntent.setClass(mContext, BrowserActivity.class);
       launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
       // Sent as a broadcast, so the shortcut appears only if the launcher handles this action.
       mContext.sendBroadcast(addShortcutIntent);
	}
	
	public static void addSearchIcon(Context mContext) {
	       Intent addShortcutIntent = new Intent(ACTION_ADD_SHORTCUT);
	       addShortcutIntent.putExtra("duplicate", false);
	       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,  mContext.getString(R.string.search_hint));
	       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
	           mContext,
	           R.drawable.icon_baidu
	       ));
	       
	       Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
	       launcherIntent.setClass(mContext, BrowserActivity.class);
	       launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	       // This extra, Constants.SEARCH, is what sets this launch intent apart from the one
	       // addShortcut builds.
	       launcherIntent.putExtra("icon",  Constants.SEARCH);
	       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
	       mContext.sendBroadcast(addShortcutIntent);
	}
	
	public static void addNetBookIcon(Context mContext) {
	       Intent addShortcutIntent = new Intent(ACTION_ADD_SHORTCUT);
	       addShortcutIntent.putExtra("duplicate", false);
	       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,  mContext.getString(R.string.net_book));
	       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
	           mContext,
	           R.drawable.icon_hao123
	       ));
	       
	       Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
	       launcherIntent.setClass(mContext, BrowserActivity.class);
	       launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	       // Tagged with Constants.NETBOOK instead, so this launch intent differs from the search
	       // shortcut's.
	       launcherIntent.putExtra("icon",  Constants.NETBOOK);
	       addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
	       mContext.sendBroadcast(addShortcutIntent);
	}
	
	
}
