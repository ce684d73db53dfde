/*
 * Turns a search result list into the activity's camera list on the UI thread. When any result has
 * type 0, their ids go to statusChecker and the list view is left as it is. Otherwise the list is
 * arranged and shown through SearchCameraAdapter, and the result layout is made visible. A null or
 * empty list ends the refresh and either opens CaptureActivity or shows a not-found message,
 * depending on openCaptureIfEmpty.
 */
package com.torviria;

import android.content.Intent;
import android.view.View;

import com.common.AppData;
import com.szy.adapter.SearchCameraAdapter;
import com.szy.register.CaptureActivity;
import com.utility.CameraInfo;
import com.utility.SearchResult;

import java.util.Iterator;
import java.util.LinkedList;

class SearchResultUpdateTask implements Runnable {
    final SearchResultCallback callback;
    private final LinkedList resultList;

    SearchResultUpdateTask(SearchResultCallback searchResultCallback, LinkedList linkedlist) {
        callback = searchResultCallback;
        resultList = linkedlist;
    }

    @Override
    public void run() {
        if (resultList != null && resultList.size() > 0) {
            // The old list is cleared first so each search replaces earlier results instead of
            // adding to them.
            callback.activity.cameraList.clear();
            LinkedList tempList = new LinkedList();
            Iterator iterator = resultList.iterator();
            while (iterator.hasNext()) {

                SearchResult result = (SearchResult) iterator.next();
                CameraInfo camera = new CameraInfo();
                camera.setId(result.getId());
                if (result.getType() == 0) {
                    tempList.add(result.getId());
                } else if (result.getType() == 1) {
                    camera.setOnline(true);
                    camera.setConnectType(1);
                    camera.setOwnerAccount(result.getOwnerAccount());
                } else if (result.getType() == 2) {
                    camera.setOnline(true);
                    camera.setConnectType(0);
                } else if (result.getType() == 3) {
                    camera.setOnline(false);
                }
                // For example, results of a type 2 camera and a type 1 camera owned by another
                // account leave only the type 2 camera, since a connect type 1 camera is kept only
                // when its owner matches the AppData account.
                if (camera.getConnectType() == 1) {
                    if (camera.getOwnerAccount().equals(AppData.getInstance().getAccount())) {
                        callback.activity.cameraList.add(camera);
                    }
                } else {
                    callback.activity.cameraList.add(camera);
                }

            }
            // With type 0 ids present, the refresh is not completed here and the adapter is not
            // updated; the list as built so far stays in cameraList.
            if (tempList.size() > 0) {
                callback.activity.statusText.setText(R.string.search_checking_status);
                callback.activity.statusChecker.check(tempList);
            } else {
                if (callback.activity.searchProgress != null) {
                    callback.activity.searchProgress.stop();
                }
                callback.activity.refreshListView.onRefreshComplete();
                // The arranged order is copied back into the same list object, which the adapter
                // copies when it is given it.
                LinkedList temp = callback.activity.arrangeCameras(callback.activity.cameraList);
                callback.activity.cameraList.clear();
                callback.activity.cameraList.addAll(temp);
                // The adapter is created on the first result and reused afterwards, given the new
                // list and told to redraw.
                if (callback.activity.cameraAdapter == null) {
                    callback.activity.cameraAdapter = new SearchCameraAdapter(callback.activity, callback.activity.cameraList);
                    callback.activity.refreshListView.setAdapter(callback.activity.cameraAdapter);
                } else {
                    callback.activity.cameraAdapter.setCameras(callback.activity.cameraList);
                    callback.activity.cameraAdapter.notifyDataSetChanged();
                }
                callback.activity.tipLayout.setVisibility(View.GONE);
                callback.activity.emptyLayout.setVisibility(View.GONE);
                callback.activity.resultLayout.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            callback.activity.refreshListView.onRefreshComplete();
            callback.activity.searchProgress.stop();
            // With openCaptureIfEmpty set, an empty search replaces this screen with
            // CaptureActivity instead of showing a message.
            if (callback.activity.openCaptureIfEmpty) {
                Intent i = new Intent(callback.activity, CaptureActivity.class);
                callback.activity.startActivity(i);
                callback.activity.finish();
            } else {
                callback.activity.showMessage(callback.activity.getString(R.string.toast_camera_not_found));
            }
        }
    }
}
