/*
 * Receives one batch of found or checked cameras for each search() or check() call.
 */
package com.szy.register;

import com.utility.SearchResult;

import java.util.LinkedList;

public interface OnSearchListener {
	public void onSearchResult(LinkedList<SearchResult> resultList);
}
