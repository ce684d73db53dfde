/*
 * Holds app-wide values as public static fields that can be changed at run time.
 */
package com.config;

public class AppConfig {

	/** The maker id sent with each registration. */
	public static String oemId = "1";
}
