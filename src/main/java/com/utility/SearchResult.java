/*
 * Immutable record of one found or checked camera, filled in by CameraSearch.
 */
package com.utility;

/**
 * One camera a search found. Type 0: answered the search; 1: bound to the owner account;
 * 2: online; 3: offline.
 */
public class SearchResult {

	private final String id;
	private final int type;
	/**
	 * Null for type 0. For types 2 and 3 it is the empty string, because check decodes an empty
	 * owner field.
	 */
	private final String ownerAccount;

	public SearchResult(String id, int type, String ownerAccount) {
		this.id = id;
		this.type = type;
		this.ownerAccount = ownerAccount;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}
}
