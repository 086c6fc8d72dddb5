package com.cy666.model;

/**
 * The signed-in user of this run; null means nobody is signed in.
 */
public class UserData {

	private static volatile User user;

	public static User getUser() {
		return user;
	}

	public static void setUser(User user) {
		UserData.user = user;
	}
}
