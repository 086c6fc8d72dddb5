// Replacement of xUtils 2 BitmapUtils: loads pictures through universal-image-loader, cached in memory and on disk.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * Loads uri and hands the picture to callBack on the UI thread. The callback holds the
	 * container, so a view that is shown nowhere still gets its picture.
	 */
	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).handler(handler)
				.displayer(new BitmapDisplayer() {
					@Override
					public void display(final Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						final BitmapLoadFrom from = LoadedFrom.MEMORY_CACHE == loadedFrom ? BitmapLoadFrom.MEMORY_CACHE
								: LoadedFrom.DISC_CACHE == loadedFrom ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
						Runnable completed = new Runnable() {
							@Override
							public void run() {
								callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), from);
							}
						};
						if (Looper.myLooper() == Looper.getMainLooper()) {
							completed.run();
						} else {
							handler.post(completed);
						}
					}
				}).build();
		// A picture that fails to load never reaches callBack in this stub, while xUtils's
		// BitmapUtils reports the failure through the callback's onLoadFailed.
		ImageLoader.getInstance().loadImage(uri, options, null);
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
