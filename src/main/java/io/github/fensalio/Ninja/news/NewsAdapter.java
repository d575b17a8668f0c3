/*
 * Shows news rows in a RecyclerView, using its own copy of the list it is given. Each NewsModel's
 * type picks one of three row layouts. onCreateViewHolder creates the layout and onBindViewHolder
 * fills it with the title, a source-or-date label and zero, one or up to three images. The images
 * load through the shared loader in BrowserApplication. resetData and addData replace or extend
 * the list and then redraw everything. Tapping a row opens NewsDetailActivity with the item's URL
 * and marks the item clicked on the model, so its grayed title survives view recycling.
 */
package io.github.fensalio.Ninja.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Application.BrowserApplication;
import io.github.fensalio.Ninja.View.FoxTextView;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private NewsItemOnclick newsItemOnclick;
    public void setNewsItemOnclick(NewsItemOnclick newsItemOnclick){
        this.newsItemOnclick = newsItemOnclick;
    }

    private ArrayList<NewsModel> mData;
    /**
     * Category of the rows currently held; addData compares against it to decide between appending
     * and replacing.
     */
    private String cata;


    private final Context mContext;
    /**
     * Copies list into a fresh mData, so later changes to the caller's list do not reach the
     * adapter; a null list gives an empty adapter.
     */
    public NewsAdapter(Context context, ArrayList<NewsModel> list,String cata){
        this.cata = cata;
        this.mContext = context;
        this.mData = new ArrayList<NewsModel>();
        mData.addAll(list==null? new ArrayList<NewsModel>(): list);
    }

    /**
     * Empties the backing list only; no change notification is sent here.
     */
    public void clearData() {
        mData.clear();
    }

    /**
     * Replaces all rows with datas and redraws the whole list; NewsFragment calls it for the first
     * page of a category.
     */
    public void resetData(ArrayList<NewsModel> datas,String cata) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends when cata matches the stored category, otherwise replaces the rows and adopts cata;
     * for example, an adapter holding category A that receives a page for B ends up showing only
     * B's items.
     */
    public void addData(ArrayList<NewsModel> list,String cata) {
        if(cata.equals(this.cata)) {
            mData.addAll(list);
        }else {
            mData.clear();
            mData.addAll(list);
            this.cata = cata;
        }
        notifyDataSetChanged();
    }

        /**
         * The model's type must be one of the NewsConfig layout values, since it selects both the
         * holder created and the branch used when binding.
         */
        @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        // Types 0 and 1 get their own layouts; any other value falls through to the three-image
        // layout and holder.
        switch (viewType){
            case NewsConfig.NEWS_LAYOUT_VS_NO_PIC://无图
                v = LayoutInflater.from(mContext)
                        .inflate(R.layout.news_vs_no_pic, parent, false);
                holder = new NoImageViewHolder(v);
                break;
            case NewsConfig.NEWS_LAYOUT_VS_ONE_PIC://一图
                v = LayoutInflater.from(mContext)
                        .inflate(R.layout.news_vs_one_pic, parent, false);
                holder = new OneImageViewHolder(v);
                break;
            default://三图
                v = LayoutInflater.from(mContext)
                        .inflate(R.layout.news_vs_3_pic, parent, false);
                holder = new ThreeImageViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The intent is built once per bind and captured by the click listener, so it carries the
        // URL of the item bound at this position.
        final NewsModel item = mData.get(position);
        final Intent intent = new Intent(mContext, NewsDetailActivity.class);
        intent.putExtra("URL",item.getUrl());
        String label;
        // Label falls back to the date when source is null or empty, so a source of "" shows the
        // item's date instead.
        if (item.getSource()==null||item.getSource().equals("")){
            label = item.getDate();
        }else {
            label = item.getSource();
        }
        switch(getItemViewType(position)){
            case NewsConfig.NEWS_LAYOUT_VS_NO_PIC:
                ((NoImageViewHolder)holder).title.setText(item.getTitle());
                // Both color branches are needed because holders are recycled: without the else, a
                // row reused for an unread item would keep the gray of a previously clicked one.
                if (item.isOnClicked()){
                    ((NoImageViewHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.gray_500));
                }else {
                    ((NoImageViewHolder) holder).title.setTextColor(mContext.getResources().getColorStateList(R.color.fox_text));
                }
                ((NoImageViewHolder) holder).label.setText(label);
                ((NoImageViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting the activity, graying the title at once and setting the model's
                        // flag keeps the row gray both now and on any later rebind.
                        mContext.startActivity(intent);
                        ((NoImageViewHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.gray_500));
                        item.setIsOnClicked(true);
                    }
                });
                break;
            case NewsConfig.NEWS_LAYOUT_VS_ONE_PIC:
                ((OneImageViewHolder)holder).title.setText(item.getTitle());
                if (item.isOnClicked()){
                    ((OneImageViewHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.gray_500));
                }else {
                    ((OneImageViewHolder) holder).title.setTextColor(mContext.getResources().getColorStateList(R.color.fox_text));
                }
                ((OneImageViewHolder)holder).label.setText(label);
                // One-image rows need at least one image URL in the model; only the first is
                // shown.
                BrowserApplication.imageLoader.displayImage(item.getImages().get(0),((OneImageViewHolder)holder).imageView,BrowserApplication.options);
                ((OneImageViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(intent);
                        ((OneImageViewHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.gray_500));
                        item.setIsOnClicked(true);
                    }
                });
                break;
            case NewsConfig.NEWS_LAYOUT_VS_3_PIC:
                ((ThreeImageViewHolder)holder).title.setText(item.getTitle());
                if (item.isOnClicked()){
                    ((ThreeImageViewHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.gray_500));
                }else {
                    ((ThreeImageViewHolder) holder).title.setTextColor(mContext.getResources().getColorStateList(R.color.fox_text));
                }
                ((ThreeImageViewHolder)holder).label.setText(label);
                // Three-image rows need at least two images; the first two are always loaded and
                // the third only when the list has exactly three.
                BrowserApplication.imageLoader.displayImage(item.getImages().get(0),((ThreeImageViewHolder)holder).imageView1,BrowserApplication.options);
                BrowserApplication.imageLoader.displayImage(item.getImages().get(1),((ThreeImageViewHolder)holder).imageView2,BrowserApplication.options);
                if(item.getImages().size()==3){//判断是不是有3张图片
                    BrowserApplication.imageLoader.displayImage(item.getImages().get(2),((ThreeImageViewHolder)holder).imageView3,BrowserApplication.options);
                }else {//没有第3张时清掉复用行的旧图
                    BrowserApplication.imageLoader.displayImage(null,((ThreeImageViewHolder)holder).imageView3,BrowserApplication.options);
                }
                ((ThreeImageViewHolder)holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(intent);
                        ((ThreeImageViewHolder) holder).title.setTextColor(mContext.getResources().getColor(R.color.gray_500));
                        item.setIsOnClicked(true);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the title, label and three image views of a three-image row, looked up once so binding
     * does not search the view tree again; the inflated layout must contain all these ids or the
     * fields are null.
     */
    public static class ThreeImageViewHolder extends RecyclerView.ViewHolder{
        public final View mView;
        public final FoxTextView title;
        public final FoxTextView label;
        public final ImageView imageView1,imageView2,imageView3;

        public ThreeImageViewHolder(View view) {
            super(view);
            mView = view;
            title = (FoxTextView) mView.findViewById(android.support.design.R.id.title);
            label = (FoxTextView) mView.findViewById(R.id.label);
            imageView1 = (ImageView) mView.findViewById(R.id.images1);
            imageView2 = (ImageView) mView.findViewById(R.id.images2);
            imageView3 = (ImageView) mView.findViewById(R.id.images3);
        }
    }

    /**
     * Same lookups for a one-image row, whose single image view uses the icon id.
     */
    public static class OneImageViewHolder extends RecyclerView.ViewHolder{
        public final View mView;
        public final FoxTextView title;
        public final FoxTextView label;
        public final ImageView imageView;

        public OneImageViewHolder(View view){
            super(view);
            mView = view;
            title = (FoxTextView) mView.findViewById(android.support.design.R.id.title);
            label =  (FoxTextView) mView.findViewById(R.id.label);
            imageView = (ImageView) mView.findViewById(android.support.design.R.id.icon);
        }
    }

    /**
     * Text-only row holder; mView is the whole row and receives the click listener.
     */
    public static class NoImageViewHolder extends RecyclerView.ViewHolder{
        public final View mView;
        public final FoxTextView title;
        public final FoxTextView label;

        public NoImageViewHolder(View view){
            super(view);
            mView = view;
            title = (FoxTextView) mView.findViewById(android.support.design.R.id.title);
            label = (FoxTextView) mView.findViewById(R.id.label);
        }


    }


}
