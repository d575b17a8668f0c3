/*
 * Shared constants for the news screens: the three request endpoints used by NewsRequestParams,
 * the view-type values NewsAdapter switches on, and the message codes carried in Message.what by
 * NewsFragment's Handler.
 */
package io.github.fensalio.Ninja.news;

public class NewsConfig {
    // 网络请求地址
    public static final String LIST_URL = "http://app.newsfeed.example/index.php/bitInfomation/list";
    public static final String MC_NEWS_URL = "http://app.newsfeed.example/index.php/bitInfomation/search";
    public static final String CATAGORY_URL = "http://app.newsfeed.example/index.php/bitInfomation/channel";
    /**
     * Layout values must match what NewsModel.getType returns; the adapter treats any value other
     * than 0 and 1 as a three-image row.
     */
    public static final int NEWS_LAYOUT_VS_NO_PIC = 0x0;
    public static final int NEWS_LAYOUT_VS_ONE_PIC = 0x1;
    public static final int NEWS_LAYOUT_VS_3_PIC = 0x3;

    public static final int NEWS_CATAGORY_INIT_OK = 0x1;
    public static final int NEWS_DATA_INIT_OK = 0x2;

    public static final int LOAD_MORE_DATA = 0x3;
    public static final int RECYCLERVIEW_HIDDEN = 0x4;
    public static final int RECYCLERVIEW_SHOW = 0x5;
    public static final int INIT_CATEGORY = 0x7;
    public static final int NO_CATEGORY_DATA = 0x6;
    public static final int NEWS_REFRESH_OK = 0x9;
    public static final int EXCHANGE_HOTWORDS = 0x8;

    public static final int ANIMAITION_END = 0x10;
    public static final int NEWS_BACK_HOME = 0x11;



}
