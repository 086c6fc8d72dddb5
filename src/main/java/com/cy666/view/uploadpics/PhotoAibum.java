/*
 * Holds a folder name and the mutable list of its pictures, which AlbumUtil fills through
 * getBitList().
 */
package com.cy666.view.uploadpics;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备上的一个相册（一个放图片的文件夹）。
 */
public class PhotoAibum {
	private String name;
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public PhotoAibum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}
}
