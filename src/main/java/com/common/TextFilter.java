/*
 * Removes disallowed characters from account and password input rather than rejecting the input.
 */
package com.common;

/**
 * Strips what a user may not type into an account or password field.
 */
public class TextFilter {

	/** Keeps the letters, digits and the characters '@', '.', '_' and '-' of an account name. */
	public static String filterAccount(String text) {
		return text.replaceAll("[^A-Za-z0-9@._-]", "");
	}

	/** Keeps the printable ASCII characters of a password, without spaces. */
	public static String filterPassword(String text) {
		// The class spans '!' to '~', which leaves out the space and every non-ASCII character, so
		// "pa ss" becomes "pass".
		return text.replaceAll("[^!-~]", "");
	}
}
