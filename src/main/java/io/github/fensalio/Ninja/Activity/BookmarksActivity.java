/*
 * Shows the saved bookmarks and lets the user copy any of them into the separate website list kept
 * by DBWebsiteUtils. onCreate picks the day or night theme before inflating the layout. initData
 * then loads the bookmarks, marks each one whose URL is already in the website list, and hands the
 * list to RecordAdapter. Night mode adds a translucent black view on top of the window, and
 * onDestroy removes it.
 */
package io.github.fensalio.Ninja.Activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;
import io.github.fensalio.Ninja.Database.DBWebsiteUtils;
import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Database.RecordAction;
import io.github.fensalio.Ninja.View.FoxRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends BaseActivity{
    private View mNightModeLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is read once for the theme and title bar; initNightModelView reads it again for
        // the overlay.
        boolean isNightModel = BrowserSettings.isNightModel(this);
        if (isNightModel) {
            // setTheme has to run before setContentView, or the inflated views keep the previous
            // theme.
            setTheme(R.style.BrowserActivityNightTheme);
        } else {
            setTheme(R.style.BrowserActivityTheme);
        }
        setContentView(R.layout.activity_bookmarks);
        FoxRelativeLayout bookmarks_title = (FoxRelativeLayout) findViewById(R.id.bookmarks_title);
        if (isNightModel) {
            bookmarks_title.setNightModel(isNightModel);
        }
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initData();
        initNightModelView();
    }

    private void initData() {
        RecordAction action = new RecordAction(this);
        action.open(false);
        List<Record> list = action.listBookmarks();
        // The whole list is read before close, so the adapter works on plain Record objects and
        // not on an open database handle.
        action.close();
        ArrayList<String> urls = DBWebsiteUtils.getInstance().getUrls(this);
        // Each record's check flag mirrors whether its URL is already saved, matched by exact
        // string equality; for example, a bookmark whose URL appears in urls starts checked and
        // shows a disabled Added button.
        for (int i = 0; i < list.size(); i++) {
            if (urls.contains(list.get(i).getURL())){
                list.get(i).setCheck(true);
            }else {
                list.get(i).setCheck(false);
            }
        }

        ListView listView = (ListView) findViewById(R.id.record_list);
        TextView textView = (TextView) findViewById(R.id.record_list_empty);
        // With no bookmarks the ListView hides itself and shows record_list_empty instead.
        listView.setEmptyView(textView);

        BookmarksActivity.RecordAdapter recordAdapter = new BookmarksActivity.RecordAdapter(this,
                R.layout.add_website_item, list);
        listView.setAdapter(recordAdapter);
    }

    @Override
    protected void onDestroy() {
        // The overlay belongs to the window manager, not the content view, so it is removed here
        // before the activity goes; if it was never added, this does nothing.
        showNightModeLayer(false);
        super.onDestroy();
    }

    private void initNightModelView() {
        mNightModeLayer = new View(this);
        // 0xA0000000 is black with alpha 0xA0 (160 of 255), so the screen is dimmed by about 63
        // percent.
        mNightModeLayer.setBackgroundColor(0xA0000000);
        showNightModeLayer(BrowserSettings.isNightModel(this));
    }
    private void showNightModeLayer(boolean inNightMode) {
        // A non-null parent means the view is attached, so repeated calls neither add it twice nor
        // remove a view that is not attached.
        final boolean isLayerAdded = mNightModeLayer.getParent() != null;
        if (inNightMode) {
            if (!isLayerAdded) {
                // The layer fills the window and takes neither focus nor touches, so every tap
                // passes through to the list beneath.
                WindowManager.LayoutParams lp =
                        new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                PixelFormat.RGBA_8888);
                getWindowManager().addView(mNightModeLayer, lp);
            }
        } else {
            if (isLayerAdded) {
                getWindowManager().removeView(mNightModeLayer);
            }
        }
    }

    /**
     * Adapter over the same Record list that initData marked; each record's check flag drives its
     * button and is changed in place when the user adds the record.
     */
    class RecordAdapter extends ArrayAdapter<Record> {
        private Context  context;
        private int layoutResId;
        private List<Record> list;
        public RecordAdapter(Context context, int layoutResId, List<Record> list){
            super(context, layoutResId, list);
            this.context = context;
            this.layoutResId = layoutResId;
            this.list = list;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row inflates the layout and caches its three views in a
            // Holder tag, while a reused row reads that Holder back.
            Holder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
                holder = new Holder();
                holder.add = (TextView)convertView.findViewById(R.id.add_website_button);
                holder.title = (TextView)convertView.findViewById(R.id.record_item_title);
                holder.url = (TextView)convertView.findViewById(R.id.record_item_url);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            final Record record = list.get(position);
            holder.title.setText(record.getTitle());
            holder.url.setText(record.getURL());
            // The button state is set on every bind because a recycled row may still show the
            // state of another record.
            if (record.isCheck()){
                holder.add.setEnabled(false);
                holder.add.setText("Added");
            }else {
                holder.add.setEnabled(true);
                holder.add.setText("Add");
            }
            // The listener is replaced on each bind so it captures the record now shown in this
            // row.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check stops a second save of the same record; the record is marked and
                    // the list refreshed first, so the button turns into a disabled Added before
                    // the save runs.
                    if (!record.isCheck()) {
                        record.setCheck(true);
                        notifyDataSetChanged();
                        DBWebsiteUtils.getInstance().saveWebsite(context, record);
                    }
                }
            });
            return convertView;
        }

        private class Holder {
            TextView add, title, url;
        }
    }
}
