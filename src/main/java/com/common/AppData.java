/*
 * Holds the signed-in user for the whole process in one eagerly made instance.
 * AppState.saveAccount writes to it, and getAccount reads the name back.
 */
package com.common;

import com.utility.UserAccount;

/**
 * The signed-in user of the running app.
 */
public class AppData {

	private static final AppData instance = new AppData();
	private UserAccount user;

	public static AppData getInstance() {
		return instance;
	}

	/**
	 * Replaces any earlier user. Passing null makes getAccount return null again.
	 */
	public void saveUser(UserAccount user) {
		this.user = user;
	}

	/** The signed-in user's account name, or null before one is saved. */
	public String getAccount() {
		return user == null ? null : user.getName();
	}
}
