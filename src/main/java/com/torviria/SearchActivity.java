/*
 * Runs a local camera search whenever the screen becomes visible or the list is pulled. search()
 * starts the progress animation and CameraSearch's probe, whose results go to a
 * SearchResultCallback built with this activity. The fields are package-private so that callback
 * can reach the views, flags and camera list. BaseActivity.onCreate calls initContent, which wires
 * everything before onStart runs the first search.
 */
package com.torviria;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.szy.adapter.SearchCameraAdapter;
import com.szy.register.CameraSearch;
import com.ui.base.BaseActivity;
import com.utility.CameraInfo;

import java.util.LinkedList;

import newv.szy.widget.RefreshListView;

/**
 * Lists the cameras found on the local network. A search starts each time the screen starts and
 * each time the list is pulled; the intent extra "openCaptureIfEmpty" opens the capture screen
 * when none is found.
 */
public class SearchActivity extends BaseActivity {

	/**
	 * True between onStop and the next onStart.
	 */
	boolean stopped;
	boolean openCaptureIfEmpty;
	LinkedList<CameraInfo> cameraList = new LinkedList<CameraInfo>();
	TextView statusText;
	CameraSearch statusChecker;
	AnimationDrawable searchProgress;
	RefreshListView refreshListView;
	SearchCameraAdapter cameraAdapter;
	View tipLayout;
	View emptyLayout;
	View resultLayout;

	@Override
	protected void initContent() {
		setContentView(R.layout.search);
		statusText = (TextView) findViewById(R.id.search_status_text);
		// The view's background must be an animation drawable, or this cast fails when the screen
		// is created.
		searchProgress = (AnimationDrawable) findViewById(R.id.search_progress).getBackground();
		refreshListView = (RefreshListView) findViewById(R.id.search_list);
		tipLayout = findViewById(R.id.search_tip_layout);
		emptyLayout = findViewById(R.id.search_empty_layout);
		resultLayout = findViewById(R.id.search_result_layout);
		// A pull past the list's threshold starts another search.
		refreshListView.setOnRefreshListener(new Runnable() {
			@Override
			public void run() {
				search();
			}
		});
		openCaptureIfEmpty = getIntent().getBooleanExtra("openCaptureIfEmpty", false);
		// Must exist before search() runs. onCreate finishes before onStart, so creating it here
		// is early enough.
		statusChecker = new CameraSearch(this, new SearchResultCallback(this));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
		// Searches again each time the screen comes back into view, not only on first launch.
		search();
	}

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
	}

	private void search() {
		// Only the animation starts here. The probe runs on its own thread, so this returns at
		// once.
		searchProgress.start();
		statusChecker.search();
	}

	/** The online cameras first, then the others, each in the order found. */
	LinkedList<CameraInfo> arrangeCameras(LinkedList<CameraInfo> cameras) {
		// Two passes keep the found order within each group: [A offline, B online, C offline]
		// becomes [B, A, C]. A new list is returned and the input is left unchanged.
		LinkedList<CameraInfo> arranged = new LinkedList<CameraInfo>();
		for (CameraInfo camera : cameras) {
			if (camera.isOnline()) {
				arranged.add(camera);
			}
		}
		for (CameraInfo camera : cameras) {
			if (!camera.isOnline()) {
				arranged.add(camera);
			}
		}
		return arranged;
	}
}
