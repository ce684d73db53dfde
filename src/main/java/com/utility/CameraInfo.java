/*
 * A mutable camera record. isOnline decides both the row caption in SearchCameraAdapter and the
 * online-first order of SearchActivity.arrangeCameras.
 */
package com.utility;

public class CameraInfo {

	private String id;
	/**
	 * False until set, so a new record counts as offline.
	 */
	private boolean online;
	/**
	 * 0 until set.
	 */
	private int connectType;
	private String ownerAccount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}

	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}
}
