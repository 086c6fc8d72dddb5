/* Stand-in for ShareSDK's Platform (sharing services are not rebuilt): the share target handed to ShareContentCustomizeCallback. */
package cn.sharesdk.framework;

public class Platform {

	/** What is shared; a ShareContentCustomizeCallback may change it before it goes out. */
	public static class ShareParams {
		public String title;
		public String text;
		public String url;
	}
}
