/* Replacement for the allthelucky banner's NetworkImageIndicatorView (not served): one page per image URL, loaded by universal-image-loader. */
package com.allthelucky.common.view.network;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.allthelucky.common.view.ImageIndicatorView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NetworkImageIndicatorView extends ImageIndicatorView {

	public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setupLayoutByImageUrl(List<String> urlList) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		List<View> pages = new ArrayList<View>();
		for (String url : urlList) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			loader.displayImage(url, image);
			pages.add(image);
		}
		setupLayoutByViews(pages);
	}
}
