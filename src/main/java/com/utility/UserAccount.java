/*
 * An immutable login record. Only the name has a getter, and AppData.getAccount returns it.
 */
package com.utility;

public class UserAccount {

	private final String name;
	private final String password;
	private final boolean remember;

	public UserAccount(String name, String password, boolean remember) {
		this.name = name;
		this.password = password;
		this.remember = remember;
	}

	public String getName() {
		return name;
	}
}
