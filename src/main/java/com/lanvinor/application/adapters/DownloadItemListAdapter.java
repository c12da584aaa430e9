/*
 * Fills listitem_download rows with DownloadItem titles, using the caller's list by position.
 */
package com.lanvinor.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvinor.application.R;
import com.lanvinor.application.model.DownloadItem;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class DownloadItemListAdapter extends ArrayAdapter<DownloadItem> {

	private Context context;
	private List<DownloadItem> downloads;

	public DownloadItemListAdapter(Context context, List<DownloadItem> downloads) {
		super(context, R.layout.listitem_download, downloads);
		this.downloads = downloads;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_download, null);
		ZappTextView title = (ZappTextView) view.findViewById(R.id.tvTitle);
		DownloadItem download = downloads.get(position);
		title.setText(download.getTitle());
		// Text color is set in code to gray_dark, which DownloadListAdapter does not do even
		// though it uses the same layout.
		title.setTextColor(context.getResources().getColor(R.color.gray_dark));
		return view;
	}
}
