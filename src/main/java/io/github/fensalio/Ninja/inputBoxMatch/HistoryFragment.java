/*
 * Shows the browsing history as a vertical list. When the view is built, the history records are
 * read from a RecordAction and copied. Entries that repeat the one before them are then dropped,
 * and the remaining list is passed to a HistoryAdapter, which draws the rows and handles taps. If
 * nothing is left, a text header with an empty-history message is attached instead.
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

public class HistoryFragment extends Fragment {

    FragmentActivity mActivity;
    View mRootView;
    LinearLayoutManager mLinearLayoutManager;
    private RecyclerView recyclerView;
    private HistoryAdapter historyAdapter;
    /**
     * Holds only the filtered history, which is the list the adapter receives.
     */
    ArrayList<Record> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity=getActivity();
        mRootView = inflater.inflate(R.layout.guide_fragment_layout, container, false);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.guide_recyclerview);
        mLinearLayoutManager=new LinearLayoutManager(mActivity);
        RecordAction action = new RecordAction(mActivity);
        action.open(false);
        mData=new ArrayList<Record>();
        // The records are copied before close(), because the store is not open after this point.
        ArrayList<Record> data=new ArrayList<>(action.listHistory());
        action.close();
        Record previousRecord=null;
        // Skip entries identical to the one right before them
        for(Record record:data){
           if(previousRecord!=null){
               // Both title and URL must match for an entry to be dropped. Only neighbours are
               // compared, so the titles A, A, B, A (with the same URLs) become A, B, A. A record
               // with a null title throws here.
               if(record.getTitle().equals(previousRecord.getTitle())&&record.getURL().equals(previousRecord.getURL())){
                   // Moving previousRecord forward even for a skipped entry makes no difference,
                   // because the skipped entry equals the previous one. A run of any length
                   // collapses to its first entry.
                   previousRecord=record;
                   continue;
               }
           }
            previousRecord=record;
            mData.add(record);
        }
        historyAdapter = new HistoryAdapter(mActivity,mData);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // This tests the filtered list, so the header appears only when the history itself was
        // empty, since filtering always keeps the first record.
        if(mData.size()==0){
            TextView header=new TextView(mActivity);
            header.setText("暂时没有历史记录");
            header.setTextSize(20);
            header.setPadding(20,20,20,20);
            RecyclerViewHeader recyclerHeader=new RecyclerViewHeader(mActivity);
            recyclerHeader.addView(header);
            recyclerHeader.attachTo(recyclerView);
        }
        recyclerView.setAdapter(historyAdapter);
        return mRootView;
    }
}
