/*
 * Fills listitem_download rows with Download titles, reading the caller's list by position. It
 * shares that layout with DownloadItemListAdapter but keeps the layout's own text color.
 */
package com.lanvinor.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvinor.application.R;
import com.lanvinor.application.model.Download;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class DownloadListAdapter extends ArrayAdapter<Download> {

	private List<Download> downloads;
	private Context context;

	public DownloadListAdapter(Context context, List<Download> downloads) {
		super(context, R.layout.listitem_download, downloads);
		this.downloads = downloads;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates its own row, so nothing set on an earlier row carries over.
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_download, null);
		ZappTextView title = (ZappTextView) view.findViewById(R.id.tvTitle);
		Download download = downloads.get(position);
		title.setText(download.getTitle());
		return view;
	}
}
