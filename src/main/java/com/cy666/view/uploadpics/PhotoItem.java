/*
 * Holds the file path of one picture found by AlbumUtil.
 */
package com.cy666.view.uploadpics;

/**
 * 设备上的一张图片。
 */
public class PhotoItem {
	private String path;

	public PhotoItem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
