/* Stand-in for ShareSDK's OnekeyShare (sharing services are not rebuilt): hands the title, text and link on to Android's ACTION_SEND chooser. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	private String title;
	private String text;
	private String url;
	private ShareContentCustomizeCallback callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	// The chooser has no notification, image, address, comment, site or silent mode: these take what callers pass and keep nothing.
	public void setNotification(int icon, String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setAddress(String address) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.title = title;
		params.text = text;
		params.url = url;
		if (callback != null) {
			callback.onShare(new Platform(), params);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.title);
		send.putExtra(Intent.EXTRA_TEXT, params.url == null ? params.text : params.text + "\n" + params.url);
		context.startActivity(Intent.createChooser(send, params.title));
	}
}
