/*
 * Typed getters over the map; each cast throws ClassCastException if the stored value has another
 * type, and a missing key returns null.
 */
package com.cy666.model;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * 收藏的一行，按 "pic"（Bitmap）、"title"、"content" 取值
 */
public class FavoriteData extends HashMap<String, Object> {
	private static final long serialVersionUID = -3391844529013578421L;

	public Bitmap getPic() {
		return (Bitmap) get("pic");
	}

	public String getTitle() {
		return (String) get("title");
	}

	public String getContent() {
		return (String) get("content");
	}
}
