/*
 * Gathers app-wide constants: storage folders under the external storage root, two page scripts
 * that add or remove a night-mode style, intent action names, default search settings and the
 * "icon" values that ShoutcutUnit sets on launch intents.
 */
package io.github.fensalio.Ninja.Unit;

import android.os.Environment;

public class Constants {

    /**
     * Evaluated once, when the class is loaded. Each folder below ends in a slash so a file name
     * can be appended directly; for example, IMAGECACHE_PATH is the root plus
     * "lushi_browser/imagecache/".
     */
    public static final String File_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lushi_browser/";

    public static final String IMAGECACHE_PATH = File_PATH + "imagecache/";
    public static final String ABLUM_PATH = File_PATH + "ablum/";

    /**
     * A file named .nomedia tells the Android media scanner to skip its folder.
     */
    public static final String IMAGECACHE_NOMEDIA = IMAGECACHE_PATH + ".nomedia";

    public static final String DOWNLOAD_PATH = File_PATH + "download/";

    /**
     * Removes the first style with the night-mode id found among body's children, which is where
     * NIGHT_MODE_JS appends it.
     */
    public static final String DAY_MODE_JS = "(function dayMode() { var arr = document.getElementsByTagName('style');" +
            "for(var i = 0; i < arr.length; i++) {" +
            "    if(arr[i].id == 'color_style_night_mode'){" +
            "        document.body.removeChild(arr[i]);" +
            "        break;" +
            "    }" +
            "}" +
            "})();";

    /**
     * Exits early when the style already exists, so repeated runs add only one copy.
     */
    public static final String NIGHT_MODE_JS = "(function nightMode() { var arr = document.getElementsByTagName('style');" +
            "for(var i = 0; i < arr.length; i++) {" +
            "    if(arr[i].id == 'color_style_night_mode'){" +
            "        return;" +
            "    }" +
            "}" +
            "var styleEl = document.createElement('style');" +
            "styleEl.id='color_style_night_mode';" +
            "styleEl.innerHTML = ' * { background-color: #202020 !important;} a { color: #0066CC !important;} * { color: #DDDDDD !important;} ';" +
            "document.body.appendChild(styleEl);})();";

    public static final String GA_ID = "UA-XXXXXXXX-X";

    public static final String ACTION_UPDATE_INPUTBOX = "ACTION_UPDATE_INPUTBOX";
    public static final String ACTION_DOWNLOAD_COMPLETE = "ACTION_DOWNLOAD_COMPLETE";

    public static final String DEFAULT_SEARCH_NAME = "MySearch";
    public static final String DEFAULT_SEARCH_URL = "https://m.baidu.com/s?wd=";
    public static final String NET_BOOK_URL = "http://wap.hao123.com";

    public static final String SEARCH = "search";
    public static final String NETBOOK = "netbook";

}
