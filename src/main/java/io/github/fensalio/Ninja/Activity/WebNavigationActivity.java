/*
 * Lets the user build the website list kept by DBWebsiteUtils in three ways: adding entries from
 * browsing history, typing a name and URL, or opening BookmarksActivity. onCreate sets the theme
 * before inflating the layout, wires the two buttons, loads history into RecordAdapter with each
 * entry marked if its URL is already saved, and adds the night overlay. Leaving through the back
 * arrow or the Back key sets result code 1000 for the caller.
 */
package io.github.fensalio.Ninja.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;
import io.github.fensalio.Ninja.Database.DBWebsiteUtils;
import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Database.RecordAction;
import io.github.fensalio.Ninja.View.FoxRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class WebNavigationActivity extends BaseActivity {
    private View mNightModeLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once for the theme and title bar; initNightModelView reads it again for the
        // overlay.
        boolean isNightModel = BrowserSettings.isNightModel(this);
        if (isNightModel) {
            setTheme(R.style.BrowserActivityNightTheme);
        } else {
            setTheme(R.style.BrowserActivityTheme);
        }
        setContentView(R.layout.activity_add_website_layout);

        FoxRelativeLayout addsite_title = (FoxRelativeLayout) findViewById(R.id.addsite_title);
        if (isNightModel) {
            addsite_title.setNightModel(isNightModel);
        }
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1000 is set on both exit paths, and it must come before finish to
                // reach the caller.
                WebNavigationActivity.this.setResult(1000);
                finish();
            }
        });

        initViewAndEvent();
        initData();
        initNightModelView();
    }

    private void initViewAndEvent() {
        Button btn_to_bookmarks = (Button)findViewById(R.id.btn_to_bookmarks); //跳转书签栏目
        Button btn_add_url = (Button)findViewById(R.id.btn_add_url); //输入url

        btn_to_bookmarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bookmarks are added on their own screen and saved straight to DBWebsiteUtils;
                // this history list is built only in onCreate, so its Added marks do not refresh
                // on return.
                Intent intent = new Intent(WebNavigationActivity.this, BookmarksActivity.class);
                startActivity(intent);
            }
        });

        btn_add_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
    }

    protected void showEditDialog(){
        // The view is inflated without a parent and attached by the dialog through setView.
        View add_url_view = LayoutInflater.from(this).inflate(R.layout.add_url_edit_layout, null);
        final EditText edittext_name = (EditText) add_url_view.findViewById(R.id.edittext_name);
        final EditText edittext_url = (EditText) add_url_view.findViewById(R.id.edittext_url);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.add_url);
        alertDialogBuilder.setView(add_url_view);
        // The only button is neutral; tapping it closes the dialog whether or not the input was
        // valid.
        alertDialogBuilder.setNeutralButton(R.string.add_website,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        // Only the URL is required: a blank name with a filled URL saves a record
                        // with an empty title, and a URL of only spaces is not empty to
                        // TextUtils.isEmpty, so it is saved as typed.
                        if(!TextUtils.isEmpty(edittext_url.getText().toString())) {
                            Record record = new Record();
                            record.setTitle(edittext_name.getText().toString());
                            record.setURL(edittext_url.getText().toString());
                            // The typed entry is saved directly; a matching history row below
                            // keeps its Add button until the screen is rebuilt.
                            DBWebsiteUtils.getInstance().saveWebsite(WebNavigationActivity.this, record);
                            Toast.makeText(WebNavigationActivity.this, R.string.add_url_succeed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WebNavigationActivity.this, R.string.url_not_empty, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        alertDialogBuilder.create().show();
    }

    private void initData() {
        RecordAction action = new RecordAction(this);
        action.open(false);
        // Same marking as on the bookmarks screen, but applied to browsing history.
        List<Record> list = action.listHistory();
        action.close();

        ArrayList<String> urls = DBWebsiteUtils.getInstance().getUrls(this);
        // Each entry's check flag mirrors exact membership in urls; for example, a history URL
        // already saved starts as a disabled Added button.
        for (int i = 0; i < list.size(); i++) {
            if (urls.contains(list.get(i).getURL())){
                list.get(i).setCheck(true);
            }else {
                list.get(i).setCheck(false);
            }
        }

        ListView listView = (ListView) findViewById(R.id.record_list);
        TextView textView = (TextView) findViewById(R.id.record_list_empty);
        // With no history, the ListView hides itself and shows record_list_empty instead.
        listView.setEmptyView(textView);

        RecordAdapter recordAdapter = new RecordAdapter(this, R.layout.add_website_item, list);
        listView.setAdapter(recordAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result 1000 and finishes, and the event still goes on to the default handling
        // in super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(1000);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The overlay is attached to the window manager, so it is removed before the activity is
        // destroyed; if it was never added, this does nothing.
        showNightModeLayer(false);
        super.onDestroy();
    }

    private void initNightModelView() {
        mNightModeLayer = new View(this);
        // Black at alpha 0xA0 (160 of 255) dims the screen by about 63 percent.
        mNightModeLayer.setBackgroundColor(0xA0000000);
        showNightModeLayer(BrowserSettings.isNightModel(this));
    }
    private void showNightModeLayer(boolean inNightMode) {
        // A non-null parent means the layer is attached, so adding and removing stay one-time
        // operations.
        final boolean isLayerAdded = mNightModeLayer.getParent() != null;
        if (inNightMode) {
            if (!isLayerAdded) {
                // The layer fills the window and is neither focusable nor touchable, so input
                // reaches the list beneath.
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
     * Adapter over the history records marked in initData; each record's check flag sets its
     * button and is flipped in place when the record is added.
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
            // New rows inflate the layout and cache their views in a Holder tag; recycled rows
            // reuse that Holder.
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
            // The state is set on every bind because a recycled row may still show another
            // record's button.
            if (record.isCheck()){
                holder.add.setEnabled(false);
                holder.add.setText("Added");
            }else {
                holder.add.setEnabled(true);
                holder.add.setText("Add");
            }
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against saving twice; the record is marked and the list redrawn
                    // before the save, so the button becomes a disabled Added at once.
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
