/* Stand-in for ShareSDK's ShareContentCustomizeCallback (sharing services are not rebuilt): changes what is shared. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
