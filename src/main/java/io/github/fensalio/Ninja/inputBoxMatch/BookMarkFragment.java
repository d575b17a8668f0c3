/*
 * Shows the saved bookmarks as a vertical list. When the view is built, it reads the bookmark
 * records from a RecordAction, copies them, and passes the copy to a HistoryAdapter, which draws
 * the rows and handles taps. If there are no bookmarks, a text header with an empty-list message
 * is attached above the RecyclerView instead.
 */
package io.github.fensalio.Ninja.inputBoxMatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Database.RecordAction;

import java.util.ArrayList;

public class BookMarkFragment extends Fragment {
    FragmentActivity mActivity;
    View mRootView;
    LinearLayoutManager mLinearLayoutManager;
    private RecyclerView recyclerView;
    private HistoryAdapter historyAdapter;
    /**
     * Snapshot of the bookmarks taken when the view was built; it is not reloaded, so bookmarks
     * added later only appear once the view is created again.
     */
    ArrayList<Record> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.guide_fragment_layout, container, false);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.guide_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        RecordAction action = new RecordAction(mActivity);
        // The store is opened, read and closed within this method, so the records are copied into
        // a new list before close() runs.
        action.open(false);
        mData=new ArrayList<Record>(action.listBookmarks());
        action.close();
        historyAdapter = new HistoryAdapter(mActivity, mData);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // With zero bookmarks the adapter has no rows, so this header is the only thing the list
        // shows.
        if(mData.size()==0){
            TextView header=new TextView(mActivity);
            header.setText("暂时没有书签");
            header.setTextSize(20);
            header.setPadding(20,20,20,20);
            RecyclerViewHeader recyclerHeader=new RecyclerViewHeader(mActivity);
            recyclerHeader.addView(header);
            // The header is attached before the adapter is set, while the list is known to be
            // empty.
            recyclerHeader.attachTo(recyclerView);
        }
        recyclerView.setAdapter(historyAdapter);
        return mRootView;
    }
}
