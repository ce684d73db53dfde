/*
 * Keeps, in one process-wide instance, whether the user is logged in. It forwards the account to
 * AppData, so both refer to the same stored user.
 */
package com.core;

import com.common.AppData;
import com.utility.UserAccount;

/**
 * The app's login state; the account itself is kept by AppData.
 */
public class AppState {

	private static final AppState instance = new AppState();
	private boolean loggedIn;

	public static AppState getInstance() {
		return instance;
	}

	public void saveAccount(UserAccount account) {
		AppData.getInstance().saveUser(account);
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
}
