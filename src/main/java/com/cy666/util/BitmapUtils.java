package com.cy666.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads a picture (http:// or file:// address) into an ImageView; an empty address clears it.
 */
public class BitmapUtils {

	public static void loadBitmap(String url, ImageView view) {
		AnimeUtil.getImageLoad().displayImage(url, view, AnimeUtil.getImageOption());
	}

	/** Decodes the picture for a view of width × height pixels. */
	public static void loadBitmap(String url, ImageView view, final int width, final int height) {
		AnimeUtil.getImageLoad().displayImage(url, new ImageViewAware(view) {
			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}
		}, AnimeUtil.getImageOption());
	}
}
