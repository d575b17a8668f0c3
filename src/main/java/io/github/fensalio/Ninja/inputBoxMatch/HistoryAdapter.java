/*
 * Adapter for a vertical list of Record rows, each showing a title and a URL. It keeps its own
 * copy of the records. Data can be replaced with resetData or extended with addData, and both
 * redraw the whole list. Tapping a row asks the browser activity to load that record's URL.
 */
package io.github.fensalio.Ninja.inputBoxMatch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.View.FoxTextView;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.SimpleViewHolder>{
    public static final int LAST_POSITION=-1;
    private final Context mContext;
    /**
     * A private copy, so later changes to the caller's list do not affect the rows shown here.
     */
    private ArrayList<Record> mData;

    public HistoryAdapter(Context context,ArrayList<Record> data){
        mContext=context;
        // A null list gives an empty adapter instead of failing later in getItemCount.
        if(data!=null){
            mData=new ArrayList<Record>(data);
        }else{
            mData=new ArrayList<Record>();
        }
    }

    /**
     * Unlike the constructor, this has no null check: constructing the copy from null throws.
     */
    public void resetData(ArrayList<Record> data){
        mData=new ArrayList<Record>(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the private copy; for example, 4 existing rows plus 3 new ones gives 7, and the
     * whole list is redrawn.
     */
    public void addData(ArrayList<Record> data){
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.complete_item, parent, false);
        return new SimpleViewHolder(view);
    }
    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final Record record=mData.get(position);
        holder.title.setText(record.getTitle());
        // Visibility is set on every bind, so the URL line always shows in a recycled row.
        holder.url.setVisibility(View.VISIBLE);
        holder.url.setText(record.getURL());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this row's record, so a recycled row opens the URL it currently
                // displays.
                BrowserActivity.browserActivity. updateAlbum(record.getURL());
            }
        });
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public  static class SimpleViewHolder extends RecyclerView.ViewHolder{
        public final View mView;
        public final FoxTextView title;
        public final FoxTextView url;

        public SimpleViewHolder(View view) {
            super(view);
            mView = view;
            title =(FoxTextView) mView.findViewById(R.id.complete_item_title);
            url = (FoxTextView)mView .findViewById(R.id.complete_item_url);
        }
    }


}
