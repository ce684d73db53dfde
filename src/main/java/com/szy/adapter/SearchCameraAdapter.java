/*
 * Feeds a ListView from a private copy of the found cameras and draws each row with the platform's
 * two-line item layout: the id on the first line, an online or offline caption on the second. The
 * SearchActivity it is built with supplies the inflater that makes the rows.
 */
package com.szy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviria.R;
import com.torviria.SearchActivity;
import com.utility.CameraInfo;

import java.util.LinkedList;

/**
 * Lists the cameras a search found: each one's id and whether it is online. It keeps its own copy
 * of the list, so a change reaches the list view only through setCameras.
 */
public class SearchCameraAdapter extends BaseAdapter {

	private final SearchActivity activity;
	private LinkedList<CameraInfo> cameras;

	public SearchCameraAdapter(SearchActivity activity, LinkedList<CameraInfo> cameras) {
		this.activity = activity;
		// Copying means later changes to the caller's list neither show up here nor disturb
		// iteration.
		this.cameras = new LinkedList<CameraInfo>(cameras);
	}

	public void setCameras(LinkedList<CameraInfo> cameras) {
		// This swaps the copy only. The list view redraws after the caller calls
		// notifyDataSetChanged.
		this.cameras = new LinkedList<CameraInfo>(cameras);
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setCameras reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled and a passed view is reused. Both texts are set every time, so no old
		// row's text stays behind.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		CameraInfo camera = cameras.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(camera.getId());
		((TextView) convertView.findViewById(android.R.id.text2))
				.setText(camera.isOnline() ? R.string.camera_online : R.string.camera_offline);
		return convertView;
	}
}
