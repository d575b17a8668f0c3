package io.github.fensalio.Ninja.Application;

import android.app.Application;

import com.garralia.hearthstone.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.github.fensalio.Ninja.Unit.Constants;

import java.io.File;

/**
 * Sets up the shared image loader, with its disk cache under Constants.IMAGECACHE_PATH.
 */
public class BrowserApplication extends Application {
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;

    @Override
    public void onCreate() {
        super.onCreate();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.web_icon_default)
                .showImageForEmptyUri(R.drawable.web_icon_default)
                .showImageOnFail(R.drawable.web_icon_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(Constants.IMAGECACHE_PATH)))
                .defaultDisplayImageOptions(options)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }
}
