/*
 * Serializable profile record for one community user, made only of String fields with getters and
 * setters and no other logic. Each field starts as an empty string, and userNo carries the xUtils
 * @Id so the object can also be stored with that value as its key.
 */
package com.cy666.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * Implements Serializable and every field is a String, so the whole object serializes without
 * custom handling.
 */
public class CommunityUserInfo implements Serializable {

	/**
	 * 用户相关的信息
	 */
	private static final long serialVersionUID = -1172207211081764429L;

	/**
	 * Fields default to "" instead of null, so a new object returns empty strings from every
	 * getter; setters store whatever they are given, null included.
	 */
	private String callTime = "";

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	/**
	 * 此用户头像缩略图地址
	 */
	private String userFace_97 = "";

	public String getUserFace_97() {
		return userFace_97;
	}

	public void setUserFace_97(String userFace_97) {
		this.userFace_97 = userFace_97;
	}

	private String ilike = "";

	public String getIlike() {
		return ilike;
	}

	public void setIlike(String ilike) {
		this.ilike = ilike;
	}

	/**
	 * The ihate and userRemark fields used here are declared below these accessors; field order in
	 * a Java class does not limit where they can be used.
	 */
	public String getIhate() {
		return ihate;
	}

	public void setIhate(String ihate) {
		this.ihate = ihate;
	}

	public String getUserRemark() {
		return userRemark;
	}

	public void setUserRemark(String userRemark) {
		this.userRemark = userRemark;
	}

	private String ihate = "";

	private String userRemark = "";

	/**
	 * The flower count is kept as a String, not a number, so callers must parse it before doing
	 * arithmetic.
	 */
	public String getFlowers() {
		return flowers;
	}

	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}

	/**
	 * 鲜花数
	 */
	private String flowers = "";

	@Id
	private String userNo = "";

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getShowLevel() {
		return showLevel;
	}

	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Levels are Strings too, so comparing them as text orders "10" before "9".
	 */
	private String userLevel = "";

	private String showLevel = "";

	private String tag = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * code and message sit beside the profile fields with the same empty default; nothing in this
	 * class reads or checks them.
	 */
	private String code = "";
	private String message = "";
	/**
	 * 性别
	 */
	private String sex = "";
	/**
	 * 生日
	 */
	private String birthday = "";
	/**
	 * 情感状态
	 */
	private String emotion = "";
	/**
	 * 昵称
	 */
	private String nickName = "";
	/**
	 * 性取向
	 */
	private String sexuality = "";
	/**
	 * 城市
	 */
	private String city = "";
	/**
	 * 头像
	 */
	private String userFace = "";
	/**
	 * userId
	 */
	private String userId = "";
	/**
	 * 星座
	 */
	private String constellation = "";
	/**
	 * 正在做的事
	 */
	private String doing = "";
	/**
	 * 拥有的资源
	 */
	private String hasResources = "";
	/**
	 * 需要的资源
	 */
	private String needResources = "";
	/**
	 * 生肖
	 */
	private String zodiac = "";

	/**
	 * 心声
	 */
	private String signature = "";

	/**
	 * Getters return the stored reference unchanged, with no formatting or validation, so sex,
	 * birthday and the rest come back exactly as set.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmotion() {
		return emotion;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSexuality() {
		return sexuality;
	}

	public void setSexuality(String sexuality) {
		this.sexuality = sexuality;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUserFace() {
		return userFace;
	}

	public void setUserFace(String userFace) {
		this.userFace = userFace;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getDoing() {
		return doing;
	}

	public void setDoing(String doing) {
		this.doing = doing;
	}

	public String getHasResources() {
		return hasResources;
	}

	public void setHasResources(String hasResources) {
		this.hasResources = hasResources;
	}

	public String getNeedResources() {
		return needResources;
	}

	public void setNeedResources(String needResources) {
		this.needResources = needResources;
	}

	public String getZodiac() {
		return zodiac;
	}

	public void setZodiac(String zodiac) {
		this.zodiac = zodiac;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
