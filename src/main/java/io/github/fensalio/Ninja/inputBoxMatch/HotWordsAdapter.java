/*
 * Adapter for a grid of hot-word cells. Each cell shows the word with a hot icon to its right, and
 * a tap passes the word text itself, not a URL, to the browser activity. The adapter keeps its own
 * copy of the words, and resetData swaps in a new copy and redraws everything.
 */
package io.github.fensalio.Ninja.inputBoxMatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Ad.HotWordModel;
import io.github.fensalio.Ninja.View.FoxTextView;

import java.util.ArrayList;

public class HotWordsAdapter extends RecyclerView.Adapter<HotWordsAdapter.SimpleViewHolder> {
    /**
     * A private copy, so the caller can keep changing its own list, as HotWordsFragment does,
     * without affecting the rows shown here.
     */
    ArrayList<HotWordModel> hotwords;
    Context mContext;

    private GuideListener guideListener;

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_word_item, parent, false);
        return new SimpleViewHolder(view);

    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final HotWordModel item = hotwords.get(position);
        holder.title.setText(item.content);
        // The drawable is loaded again on every bind.
        Drawable hot = mContext.getResources().getDrawable(R.mipmap.hot);
        // setCompoundDrawables uses the drawable's bounds as they are, so without an explicit size
        // the icon would not be drawn. Here it is fixed at 50 by 40 pixels.
        hot.setBounds(0, 0, 50, 40);
        // The four positions are left, top, right and bottom, so the icon sits to the right of the
        // word.
        holder.title.setCompoundDrawables(null, null, hot, null);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.browserActivity.updateAlbum(item.content);
            }
        });

    }

    @Override
    public int getItemCount() {
        return hotwords.size();
    }

    public HotWordsAdapter(Context context, ArrayList<HotWordModel> records) {
        // A null list throws here, because the copy constructor needs a collection.
        this.hotwords = new ArrayList<>(records);
        mContext = context;
    }
    /**
     * Replaces the list instead of appending, so every call shows exactly the list it is given.
     */
    public void resetData(ArrayList<HotWordModel> records) {
        this.hotwords = new ArrayList<>(records);
        this.notifyDataSetChanged();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final FoxTextView title;
        /**
         * Looked up here but not bound by this adapter.
         */
        public final FoxTextView url;

        public SimpleViewHolder(View view) {
            super(view);
            mView = view;
            title = (FoxTextView) mView.findViewById(R.id.complete_item_title);
            url = (FoxTextView) mView.findViewById(R.id.complete_item_url);
        }
    }



}
