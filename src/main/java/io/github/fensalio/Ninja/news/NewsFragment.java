/*
 * Shows one news category as a paged, pull-to-refresh list. onCreateView reads the category from
 * the "text" argument and requests the first page. It then builds the adapter, using rows cached
 * in the database when nothing is loaded yet. Pages arrive from xUtils POST requests. Each
 * successful page either replaces (page 1) or extends the adapter's rows, is saved to the database
 * and advances page. The scroll listener asks for more near the end of the list and hides
 * BrowserActivity's site grid after enough scrolling, while the Handler runs load and refresh-done
 * messages.
 */
package io.github.fensalio.Ninja.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garralia.hearthstone.R;
import com.more.cpp.swipemast.wiget.CustomSwipeRefreshLayout;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Application.BrowserApplication;
import io.github.fensalio.Ninja.Database.News.DBNewsUtils;
import io.github.fensalio.Ninja.Unit.ViewUnit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsFragment extends Fragment {
    LinearLayoutManager mLinearLayoutManager;
    private String categoryName;

    private RecyclerView recyclerView;
    private NewsAdapter mNewsAdapter;
    private View view;
    private ArrayList<NewsModel> newsData;
    /**
     * Index of the last visible row, updated on every scroll and read when scrolling stops to
     * decide on loading more.
     */
    int lastVisibleItem = 0;      //最后一个可见的item

    /**
     * Sum of vertical scroll deltas, compared with a quarter of the window height to hide the site
     * grid.
     */
    int distance = 0;

    CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Next page to request, starting at 1; advanced after every response with code 200, even one
     * with no items.
     */
    private int page = 1;
    private int limit = 15;
    /**
     * True while a request is outstanding, so getNewsData ignores further calls until onSuccess or
     * onError clears it.
     */
    private boolean loading;
    private int retries;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_fragment,null);
        recyclerView  = (RecyclerView)view.findViewById(R.id.news_list);
        categoryName = getArguments().getString("text");
        swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.srl_news_swiperefresh);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Must run before initNewsUi: it creates newsData, which initNewsUi reads, while the
        // adapter that the response writes into is created by initNewsUi.
        getNewsData();
        //添加自定义控件的头部view，回掉见MyCustomHeadView
        swipeRefreshLayout.setCustomHeadview(new MyCustomHeadView(getActivity()));

        //设置监听，监听到新离开是发消息到msg（）
        swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh requests the next page rather than page 1, going through the
                // same path as scrolling to the end.
                handler.sendEmptyMessage(NewsConfig.LOAD_MORE_DATA);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastDy =0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState){
                    // Image loading is paused while the list is dragged or flinging and resumed
                    // once it comes to rest.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        BrowserApplication.imageLoader.resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        BrowserApplication.imageLoader.pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        BrowserApplication.imageLoader.pause();
                        break;
                }
                // Loads more only when the last movement was downward, the list has stopped, and
                // fewer than limit rows lie beyond the last visible one; with limit 15 and 30 rows
                // it fires once the last visible index reaches 16, since 16 + 15 > 30.
                if (lastDy > 0 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + limit > mNewsAdapter.getItemCount()) {
                    handler.sendEmptyMessage(NewsConfig.LOAD_MORE_DATA);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断recyclerview滑动的方向，dy的正负值判断
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                lastDy = dy;
                distance += dy;
                int height = ViewUnit.getWindowHeight(getActivity());

                // Hides the site grid after scrolling more than a quarter of the window height,
                // e.g. 480 px on a 1920 px window; clearing isAnimationFinished first stops later
                // scroll events from starting the animation again until it is set back.
                if ((BrowserActivity.browserActivity.isAnimationFinished)&&(distance> height/4)&&(!BrowserActivity.browserActivity.recyclerHidden)){
                    BrowserActivity.browserActivity.isAnimationFinished = false;
                    WidgetAnimation.dismiss(BrowserActivity.browserActivity.findViewById(R.id.gridview_website),handler, NewsConfig.RECYCLERVIEW_HIDDEN,500);
                }
            }
        });




        initNewsUi();
        return view;
    }

    /**
     * 新闻数据的获取
     */
    protected void getNewsData() {
        //上一页还没返回时不再请求, 免得同一页加两次
        if (loading){
            return;
        }
        if (newsData==null){
            newsData = new ArrayList<>();
        }
        try {
            RequestParams params;
            // One fixed category name is sent to the search endpoint as a keyword; every other
            // name is requested as a channel.
            if (categoryName.equals("炉石传说")){
                params= NewsRequestParams.getNewsSearchRequestParams(categoryName,page,limit);
            }else {
                params= NewsRequestParams.getNewsRequestParams(categoryName,page,limit);
            }
            loading = true;
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    loading = false;
                    retries = 0;
                    try {
                        JSONObject root = new JSONObject(result);
                        // Any other code leaves page unchanged and sends no refresh-complete
                        // message.
                        if (root.getInt("code")==200){

                            JSONArray sources = root.getJSONArray("source");

                            ArrayList<NewsModel> newsList = new ArrayList<NewsModel>();
                            for (int i=0;i<sources.length();i++){
                                NewsModel news = new NewsModel();
                                // Each element is re-parsed as its own object; a missing id,
                                // title, url, source, date or image key throws, and the catch
                                // below drops the whole page.
                                JSONObject source = new JSONObject(sources.get(i).toString());
                                news.setId(source.getString("id"));
                                news.setTitle(source.getString("title"));
                                news.setUrl(source.getString("url"));
                                news.setSource(source.getString("source"));
                                news.setDate(source.getString("date"));

                                JSONArray images = source.getJSONArray("image");
                                if (images==null||images.length()==0) {
                                    news.setImages(new ArrayList<String>());
                                }else {
                                    ArrayList<String> imageNew = new ArrayList<String>();
                                    for (int j = 0; j < images.length(); j++) {
                                        imageNew.add(images.get(j).toString());
                                    }
                                    news.setImages(imageNew);
                                }
                                newsList.add(news);
                            }

                            if (newsList.size()>0){
                                // Page 1 replaces whatever rows the adapter holds, including
                                // cached ones; later pages go through addData, which appends for
                                // the same category.
                                if (page==1){
                                    mNewsAdapter.resetData(newsList,categoryName);
                                }else {
                                    mNewsAdapter.addData(newsList,categoryName);
                                }
                                // Only non-empty pages are saved, keyed by categoryName, which is
                                // where initNewsUi reads cached rows from.
                                DBNewsUtils dbNewsUtils = new DBNewsUtils();
                                dbNewsUtils.saveNews(getActivity(),newsList,categoryName);
                            }
                            page ++;
                            //延时通知刷新完成
                            handler.sendEmptyMessageDelayed(NewsConfig.NEWS_REFRESH_OK,3000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    loading = false;
                    // Retries at once up to three times, so one call makes at most four attempts:
                    // the fourth failure takes retries to 4, stops, and resets the count for the
                    // next call.
                    if (++retries <= 3) {
                        getNewsData();//这个地方递归调用, 最多重试3次
                    } else {
                        retries = 0;
                    }
                }
                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case NewsConfig.LOAD_MORE_DATA:
                    getNewsData();
                    break;
                case NewsConfig.NEWS_DATA_INIT_OK:
                    //进行数据更新
                    initNewsUi();
                    break;
                case NewsConfig.NEWS_REFRESH_OK:
                    swipeRefreshLayout.refreshComplete();
                    break;
            }
        }
    };


    private void initNewsUi() {
        // Falls back to rows saved in the database only when nothing is loaded yet; a null result
        // leaves the empty list in place.
        if (newsData.size()==0){
            ArrayList<NewsModel> data = DBNewsUtils.getNews(getActivity(),categoryName);
            if (data!=null){
                newsData = data;
            }
        }
        // A new adapter replaces any previous one, and because it copies newsData, later changes
        // to that list are not shown.
        mNewsAdapter = new NewsAdapter(getActivity(),newsData,categoryName);
        recyclerView.setAdapter(mNewsAdapter);
        handler.sendEmptyMessageDelayed(NewsConfig.NEWS_REFRESH_OK,3000);
    }



}
