/*
 * Robolectric tests of the news tabs: categories becoming pager tabs, a tab's rows and view types,
 * paging by refresh, retries, cached rows, taps, view-holder reuse, the detail page and albums.
 * The static helpers find a tab's list by the "text" argument its NewsFragment was given, so
 * addNewsFragment must set that same key. StartApp also calls waitForRows. Most tests first use
 * browserWithTabs, which waits for three pager pages before any list is read.
 */
package io.github.fensalio.Ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garralia.hearthstone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.github.fensalio.Ninja.Activity.BrowserActivity;
import io.github.fensalio.Ninja.Application.BrowserApplication;
import io.github.fensalio.Ninja.Database.News.DBNewsUtils;
import io.github.fensalio.Ninja.Model.AlbumModel;
import io.github.fensalio.Ninja.news.NewsDetailActivity;
import io.github.fensalio.Ninja.news.NewsAdapter;
import io.github.fensalio.Ninja.news.NewsFragment;
import io.github.fensalio.Ninja.news.NewsModel;

public class NewsTest extends AppTest {

    /**
     * Only fragments that already have a view are checked, so a tab that has no view yet gives
     * null; callers treat null as not ready.
     */
    static RecyclerView newsList(BrowserActivity activity, String category) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsFragment && fragment.getView() != null
                    && category.equals(fragment.getArguments().getString("text"))) {
                return (RecyclerView) fragment.getView().findViewById(R.id.news_list);
            }
        }
        return null;
    }

    /**
     * The condition passes only on an exact count, so a wait for 15 rows is never met by a list
     * that already holds 20.
     */
    static void waitForRows(final BrowserActivity activity, final String category, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = newsList(activity, category);
                return list != null && list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /**
     * The condition needs news_pager and its adapter to exist once the browser is set up; 3
     * matches the three categories asserted below.
     */
    static BrowserActivity browserWithTabs() throws Exception {
        final BrowserActivity activity = BrowserTest.browser();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) activity.findViewById(R.id.news_pager);
                return pager.getAdapter().getCount() == 3;
            }
        });
        return activity;
    }

    @Test
    public void categoriesFromTheServerGiveOneTabEach() throws Exception {
        BrowserActivity activity = browserWithTabs();
        assertEquals(Arrays.asList("新闻", "游戏", "炉石传说"), DBNewsUtils.getCategory(activity));
        assertEquals("炉石传说", ((ViewPager) activity.findViewById(R.id.news_pager)).getAdapter().getPageTitle(2));
    }

    @Test
    public void tabListsNewsInThreeLayoutsAndRefreshLoadsTheNextPage() throws Exception {
        BrowserActivity activity = browserWithTabs();
        waitForRows(activity, "新闻", 15);
        RecyclerView list = newsList(activity, "新闻");
        HashSet<Integer> types = new HashSet<Integer>();
        // Only the first four positions are sampled, and they must use exactly the view types 0, 1
        // and 3.
        for (int i = 0; i < 4; i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 3)), types);

        // SwipeRefreshLayout keeps its listener in the private field mListener, read by reflection
        // so a refresh can be fired without a swipe; the casts assume the list's direct parent is
        // that layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        // Two refreshes in a row must add one further page only: 15 + 5 = 20 rows, with just the 5
        // rows of the latest page stored for the category; the sleep and idling after it let a
        // late answer arrive, and the count must still be 20.
        waitForRows(activity, "新闻", 20);
        assertEquals(5, DBNewsUtils.getNews(activity, "新闻").size());
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void hearthstoneTabComesFromTheSearchCall() throws Exception {
        BrowserActivity activity = browserWithTabs();
        ((ViewPager) activity.findViewById(R.id.news_pager)).setCurrentItem(2);
        waitForRows(activity, "炉石传说", 3);
    }

    static void addNewsFragment(BrowserActivity activity, String category) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("text", category);
        fragment.setArguments(args);
        // commitNow adds the fragment at once, so its category is in place before newsList looks
        // for it; it goes into the input_guide container, not the pager.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.input_guide, fragment).commitNow();
    }

    @Test
    public void failedNewsRequestIsTriedFourTimesInAll() throws Exception {
        List<String> requests = failingBackend();
        addNewsFragment(BrowserTest.browser(), "旧闻");
        // The category is the text settledRequests matches among the recorded requests; four means
        // the first request plus three more after failures.
        assertEquals(4, settledRequests(requests, "旧闻"));
    }

    @Test
    public void cachedNewsShowWhenTheServerHasNone() throws Exception {
        BrowserActivity activity = BrowserTest.browser();
        NewsModel cached = new NewsModel();
        cached.setTitle("旧闻一则");
        cached.setUrl("http://old.example/1");
        ArrayList<NewsModel> news = new ArrayList<NewsModel>();
        news.add(cached);
        // The row is saved before the fragment exists, so the cache is the only source of the one
        // expected row.
        new DBNewsUtils().saveNews(activity, news, "旧闻");
        addNewsFragment(activity, "旧闻");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, newsList(activity, "旧闻").getAdapter().getItemCount());
    }

    @Test
    public void tapOpensDetailGreysTitleAndScrollHidesGrid() throws Exception {
        BrowserActivity activity = browserWithTabs();
        waitForRows(activity, "新闻", 15);
        RecyclerView list = newsList(activity, "新闻");
        // A RecyclerView creates no view holders until it is measured and laid out, so this fixed
        // 320 by 300 size is what lets findViewHolderForAdapterPosition(0) return one.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 300);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        assertEquals("http://news.example/a/1.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.gray_500),
                ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());

        // Scrolling 400 pixels goes past the 300-pixel-high list; after 600 ms of idling the
        // website grid must be gone.
        list.scrollBy(0, 400);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.gridview_website).getVisibility());
    }

    @Test
    public void reusedRowTakesBackTheUnreadColour() {
        ArrayList<NewsModel> news = new ArrayList<NewsModel>();
        for (int i = 0; i < 2; i++) {
            news.add(new NewsModel());
            news.get(i).setTitle("title " + i);
        }
        // Row 0 is marked clicked and row 1 is not; binding both into one holder checks that the
        // second bind drops the grey set by the first.
        news.get(0).setIsOnClicked(true);
        NewsAdapter adapter = new NewsAdapter(RuntimeEnvironment.getApplication(), news, "新闻");
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertNotEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.gray_500),
                ((TextView) holder.itemView.findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void reusedThreePictureRowDropsTheOldThirdPicture() {
        ArrayList<NewsModel> news = new ArrayList<NewsModel>(Arrays.asList(new NewsModel(), new NewsModel()));
        // Row 0 has three pictures and row 1 two; after rebinding to row 1, imageView3 must have
        // no load pending, else the old third picture could still appear.
        news.get(0).setImages(new ArrayList<String>(Arrays.asList("http://img.example/1.png", "http://img.example/2.png", "http://img.example/3.png")));
        news.get(1).setImages(new ArrayList<String>(Arrays.asList("http://img.example/1.png", "http://img.example/2.png")));
        NewsAdapter adapter = new NewsAdapter(RuntimeEnvironment.getApplication(), news, "新闻");
        NewsAdapter.ThreeImageViewHolder holder = (NewsAdapter.ThreeImageViewHolder)
                adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 3);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertNull(BrowserApplication.imageLoader.getLoadingUriForView(holder.imageView3));
    }

    @Test
    public void detailPageLoadsItsUrl() {
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                        .putExtra("URL", "http://news.example/a/2.html")).setup().get();
        // The WebView is taken as the first child of the content frame, so the test depends on the
        // activity placing it there directly.
        assertEquals("http://news.example/a/2.html",
                shadowOf((WebView) ((android.view.ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void albumsAreSavedListedAndDeleted() {
        long id = DBNewsUtils.saveAlbum(RuntimeEnvironment.getApplication(), "Album", 2);
        ArrayList<AlbumModel> albums = DBNewsUtils.getAlbums(RuntimeEnvironment.getApplication());
        // Exactly one album is expected, so the test relies on the database holding none before;
        // the listed id must equal the one saveAlbum returned.
        assertEquals(1, albums.size());
        assertEquals(id, albums.get(0).id);
        assertEquals("Album", albums.get(0).title);
        DBNewsUtils.deleteAlbum(RuntimeEnvironment.getApplication(), albums.get(0).id);
        assertTrue(DBNewsUtils.getAlbums(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
