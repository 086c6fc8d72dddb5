/*
 * Plain comment record with getters and setters for its id, commenter id, display name, time, text
 * and avatar, all held as strings.
 */
package com.cy666.community;

/**
 * 动态的一条评论；exp2 是评论者的显示名。
 */
public class MessageBoardCommentModel {
	private String id;
	private String userId;
	private String exp2;
	/**
	 * Kept as the string received; nothing here parses or formats the time.
	 */
	private String createTime;
	private String message;
	private String userFace;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getExp2() {
		return exp2;
	}

	public void setExp2(String exp2) {
		this.exp2 = exp2;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}
}
