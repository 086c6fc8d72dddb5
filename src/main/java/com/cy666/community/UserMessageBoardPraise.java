/*
 * Plain record of one praise: the praising user's id, time and avatar, all strings with getters
 * and setters.
 */
package com.cy666.community;

/**
 * 给动态点赞的一个人。
 */
public class UserMessageBoardPraise {
	private String userId;
	private String createTime;
	private String userFace;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}
}
