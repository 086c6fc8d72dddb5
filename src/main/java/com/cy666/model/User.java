/*
 * Account fields, all strings with plain getters and setters; the id and md5Pwd pair is what the
 * request code in the community and profile screens sends as credentials. getUserIdNoEncodByUTF8
 * and getUtf8UserId return the id as stored or URL-encoded.
 */
package com.cy666.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The signed-in account as the server returns it.
 */
public class User {

	private String userId;
	private String userNo;
	/**
	 * Sent as the credential in the request parameters.
	 */
	private String md5Pwd;
	private String userFace;
	private String showLevel;
	private String mobilePhone;
	private String zoneId;
	private String shopTypeId;
	private String levelId;
	private String interests;
	private String supplierCredits;
	private String s1;
	private String s2;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** The raw user id, as the server's lists carry it. */
	public String getUserIdNoEncodByUTF8() {
		// Same value as getUserId under another name.
		return userId;
	}

	/** The user id URL-encoded as UTF-8, for links. */
	public String getUtf8UserId() {
		try {
			// URLEncoder uses form encoding, so a space becomes + and non-ASCII characters become
			// percent-encoded UTF-8 bytes; a null id throws.
			return URLEncoder.encode(userId, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so in practice this branch
			// never runs.
			return userId;
		}
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getMd5Pwd() {
		return md5Pwd;
	}

	public void setMd5Pwd(String md5Pwd) {
		this.md5Pwd = md5Pwd;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getShowLevel() {
		return showLevel;
	}

	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getShopTypeId() {
		return shopTypeId;
	}

	public void setShopTypeId(String shopTypeId) {
		this.shopTypeId = shopTypeId;
	}

	public String getLevelId() {
		return levelId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public String getSupplierCredits() {
		return supplierCredits;
	}

	public void setSupplierCredits(String supplierCredits) {
		this.supplierCredits = supplierCredits;
	}

	public String getS1() {
		return s1;
	}

	public void setS1(String s1) {
		this.s1 = s1;
	}

	public String getS2() {
		return s2;
	}

	public void setS2(String s2) {
		this.s2 = s2;
	}
}
