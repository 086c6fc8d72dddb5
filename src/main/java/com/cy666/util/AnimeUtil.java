package com.cy666.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy666.activity.R;
import com.cy666.app.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image loading (universal-image-loader) and the small animations of lists and buttons.
 */
public class AnimeUtil {

	public enum AnimationAdapterType {
		BottomIn
	}

	public interface OnAnimEnd {
		void start();

		void end();

		void repeat();
	}

	private static DisplayImageOptions imageOption;
	private static DisplayImageOptions roundOption;
	private static DisplayImageOptions rectOption;
	private static DisplayImageOptions viewPagerOption;

	/** The image loader, configured on first use. */
	public static synchronized ImageLoader getImageLoad() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(App.getContext()));
		}
		return loader;
	}

	private static DisplayImageOptions.Builder cached() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static synchronized DisplayImageOptions getImageOption() {
		if (imageOption == null) {
			imageOption = cached().build();
		}
		return imageOption;
	}

	/** Faces: drawn as a circle. */
	public static synchronized DisplayImageOptions getImageRoundOption() {
		if (roundOption == null) {
			roundOption = cached().displayer(new RoundedBitmapDisplayer(1000)).build();
		}
		return roundOption;
	}

	/** Album covers: rounded corners. */
	public static synchronized DisplayImageOptions getImageRectOption() {
		if (rectOption == null) {
			rectOption = cached().displayer(new RoundedBitmapDisplayer(Util.dpToPx(5))).build();
		}
		return rectOption;
	}

	/** Large pictures: scaled down exactly to the view, kept out of the memory cache. */
	public static synchronized DisplayImageOptions getImageViewPagerOption() {
		if (viewPagerOption == null) {
			viewPagerOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return viewPagerOption;
	}

	/** Shows the view and turns it until it is hidden or cancelImageAnimation. */
	public static void startImageAnimation(final ImageView view) {
		view.setVisibility(View.VISIBLE);
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f) {
			@Override
			public boolean getTransformation(long time, Transformation t) {
				return super.getTransformation(time, t) && view.getVisibility() == View.VISIBLE;
			}
		};
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotate);
	}

	public static void cancelImageAnimation(ImageView view) {
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	/** While the list is empty it shows a running loading spinner. */
	public static void setAnimationEmptyView(Context context, AbsListView listView, boolean center) {
		View loading = View.inflate(context, R.layout.g_view_progress_dialog, null);
		((AnimationDrawable) loading.findViewById(R.id.c_loading_img).getBackground()).start();
		setEmptyView(context, listView, loading, center);
	}

	/** While the list is empty it shows the picture and the text; a tap calls click if given. */
	public static void setNoDataEmptyView(String text, int drawable, Context context, AbsListView listView,
			boolean center, View.OnClickListener click) {
		TextView empty = new TextView(context);
		empty.setText(text);
		empty.setGravity(Gravity.CENTER);
		empty.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		if (click != null) {
			empty.setOnClickListener(click);
		}
		setEmptyView(context, listView, empty, center);
	}

	/** The empty view takes the list's place in its parent, replacing an earlier one. */
	private static void setEmptyView(Context context, AbsListView listView, View content, boolean center) {
		ViewGroup parent = (ViewGroup) listView.getParent();
		View old = listView.getEmptyView();
		if (old != null && parent != null) {
			parent.removeView(old);
		}
		LinearLayout box = new LinearLayout(context);
		box.setGravity(center ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		box.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (parent != null) {
			parent.addView(box, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
		}
		listView.setEmptyView(box);
	}

	/** Sets the adapter; its rows come in with the chosen animation. */
	public static void setAnimationAdapter(BaseAdapter adapter, ListView listView, AnimationAdapterType type) {
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(300);
		listView.setLayoutAnimation(new LayoutAnimationController(in, 0.1f));
		listView.setAdapter(adapter);
	}

	/** Plays the animation resource on the view and reports its start, repeats and end. */
	public static void startAnimation(Context context, View view, int anim, final OnAnimEnd onAnimEnd) {
		Animation animation = AnimationUtils.loadAnimation(context, anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				onAnimEnd.start();
			}

			public void onAnimationRepeat(Animation animation) {
				onAnimEnd.repeat();
			}

			public void onAnimationEnd(Animation animation) {
				onAnimEnd.end();
			}
		});
		view.startAnimation(animation);
	}
}
