/*
 * Serializable holder for one post as shown in a list, carrying the author's display data, the
 * text, the joined image list and per-viewer state. Every field has a plain getter and setter with
 * no checks, so nulls and any text pass through unchanged.
 */
package com.cy666.model;

import java.io.Serializable;

/**
 * 一条动态（心情）。files 是图片地址，以 "|,|" 相连；send_type 只在本机待发的动态上有值。
 */
public class UserMessageBoard implements Serializable {
	/**
	 * Fixed at 1, so streams written earlier still deserialize after compatible field changes,
	 * with added fields read back as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String userId;
	private String userFace;
	private String nickName;
	private String userRemark;
	private String city;
	private String createTime;
	private String content;
	/**
	 * A single String that callers split on the separator to get each picture address.
	 */
	private String files;
	private String praise;
	private String comments;
	private String noRead;
	private String praiseState;
	/**
	 * The only primitive field, so it reads 0 rather than null on any instance whose creator never
	 * set it.
	 */
	private int send_type;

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

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserRemark() {
		return userRemark;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFiles() {
		return files;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getNoRead() {
		return noRead;
	}

	public void setNoRead(String noRead) {
		this.noRead = noRead;
	}

	public String getPraiseState() {
		return praiseState;
	}

	public void setPraiseState(String praiseState) {
		this.praiseState = praiseState;
	}

	public int getSend_type() {
		return send_type;
	}

	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}
}
