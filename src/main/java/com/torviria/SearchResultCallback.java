/*
 * Receives a search result list and, unless the activity is stopped, hands it to
 * SearchResultUpdateTask on the UI thread; results arriving after stopping are dropped.
 */
package com.torviria;

import com.szy.register.OnSearchListener;
import com.utility.SearchResult;

import java.util.LinkedList;

class SearchResultCallback implements OnSearchListener {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity search) {
        activity = search;
    }

    @Override
    public void onSearchResult(LinkedList<SearchResult> resultList) {
        if (!activity.stopped)
            activity.runOnUiThread(new SearchResultUpdateTask(this, resultList));
    }
}
