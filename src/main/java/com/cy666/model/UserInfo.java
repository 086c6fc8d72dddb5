/*
 * A member row with id, sex, name, level, shop type, date and phone, all strings with plain
 * getters and setters.
 */
package com.cy666.model;

/** 会员列表里的一个会员（/getAllUser）。 */
public class UserInfo {
	/**
	 * Spelled userid in lower case, unlike userId in User.
	 */
	private String userid;
	private String sex;
	private String name;
	private String level;
	private String shopType;
	private String date;
	private String phone;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
