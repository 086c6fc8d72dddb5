/*
 * Plain data record for one banner: an id, a category, an image and an Android URL.
 */
package com.cy666.model;

public class Banner {
	public int id;
	public String cate;
	public String image;
	public String url_android;
}
