/*
 * Binds site entries to grid cells that show a label and an icon. If the entry has an icon
 * address, the shared image loader fetches it; otherwise a built-in default icon is shown. Tapping
 * a cell asks the browser activity to load the entry's URL and records a click event for the main
 * page that includes the site description.
 */
package io.github.fensalio.Ninja.inputBoxMatch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Ad.WebAdData;
import io.github.fensalio.Ninja.Application.BrowserApplication;
import io.github.fensalio.Ninja.View.FoxTextView;
import io.github.fensalio.Ninja.util.CustomEventCommit;

import java.util.ArrayList;

public class GuideReycleAdapter extends RecyclerView.Adapter<GuideReycleAdapter.GuideRecycleViewHold> {

    /**
     * Kept by reference, not copied, so the list the caller passes in is the one indexed during
     * binding.
     */
    ArrayList<WebAdData.AdData> adDatas;
    Context mContext;

    private GuideListener guideListener;

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    @Override
    public GuideReycleAdapter.GuideRecycleViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_website, parent, false);
        return new GuideRecycleViewHold(view);
    }

    @Override
    public void onBindViewHolder(GuideRecycleViewHold holder, int position) {
        // Declared final so the click listener below can capture the entry for this position.
        final WebAdData.AdData mAdData=adDatas.get(position);
        holder.label.setText(mAdData.mDescription);
        // The icon address is stored as the view's tag and then read back as the address handed to
        // the image loader.
        holder.icon.setTag(mAdData.mIcon);
        // Both null and empty icon strings fall through to the default drawable.
        if(TextUtils.isEmpty(mAdData.mIcon)){
            holder.icon.setImageResource(R.drawable.web_icon_default);
        }else{
            BrowserApplication.imageLoader.displayImage( (String)holder.icon.getTag(), holder.icon, BrowserApplication.options);

        }
        // A new listener is set on every bind, so a recycled cell always opens the URL of the
        // entry it currently shows, not the one it showed before.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.browserActivity.updateAlbum(mAdData.mURL);
                // The event value is the prefix "WebSite:" followed by the description, so tapping
                // a site described as News sends "WebSite:News".
                CustomEventCommit.commitClickEventNav(mContext,CustomEventCommit.KEY_MAIN_PAGE,"WebSite:"+mAdData.mDescription);
            }
        });
    }

    @Override
    public int getItemCount() {
        return adDatas.size();
    }

    public static class GuideRecycleViewHold extends RecyclerView.ViewHolder{

        public final View mView;
        public final TextView label;
        public final ImageView icon;

        public GuideRecycleViewHold(View view) {
            super(view);
            mView = view;
            // The label view is cast to FoxTextView but stored as a plain TextView, which is all
            // the binding needs.
            label =(FoxTextView) mView.findViewById(R.id.website_lable_textview);
            icon=(ImageView) mView.findViewById(R.id.website_icon_imageview);
        }

    }

    /**
     * The caller must pass a non-null list, because getItemCount calls size() on it directly.
     */
    public GuideReycleAdapter(Context context, ArrayList<WebAdData.AdData> bookInfos) {
        this.adDatas = bookInfos;
        mContext = context;
    }


}
