/*
 * One access point, as read by TextParser.parseWifiList.
 */
package com.utility;

public class WifiAccessPoint {

	private final String ssid;
	/**
	 * Null when the line had no -wktype field.
	 */
	private final String keyType;

	public WifiAccessPoint(String ssid, String keyType) {
		this.ssid = ssid;
		this.keyType = keyType;
	}

	public String getSsid() {
		return ssid;
	}

	public String getKeyType() {
		return keyType;
	}
}
