/*
 * Fields are only read here; nothing in this class sets them, and none is parsed from text.
 */
package com.cy666.model;

import java.io.Serializable;

/**
 * 相册，或相册里的一张照片（照片只有 id 和 picture）。mode：0 所有人可见，1 好友可见，2 仅自己可见。
 */
public class AlbumsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String albumsName;
	/**
	 * The visibility level is kept as a digit string, not a number.
	 */
	private String mode;
	private String picture;
	private String createTime;
	private String userId;

	public String getId() {
		return id;
	}

	public String getAlbumsName() {
		return albumsName;
	}

	public String getMode() {
		return mode;
	}

	public String getPicture() {
		return picture;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUserId() {
		return userId;
	}
}
