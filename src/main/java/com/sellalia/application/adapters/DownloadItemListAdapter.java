/*
 * Shows DownloadItem titles in listitem_download rows, the same row layout DownloadListAdapter
 * uses, but recolours the title text to gray_dark.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellalia.application.R;
import com.sellalia.application.model.DownloadItem;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class DownloadItemListAdapter extends ArrayAdapter<DownloadItem> {

    private Context context;
    private List<DownloadItem> downloads;

    public DownloadItemListAdapter(Context context, List<DownloadItem> objects) {
        super(context, R.layout.listitem_download, objects);
        downloads = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each row is freshly inflated; nothing is recycled from convertView.
        View view=LayoutInflater.from(context).inflate(R.layout.listitem_download,null);
        ZappTextView tvTitle=(ZappTextView)view.findViewById(R.id.tvTitle);

        DownloadItem downloadItem=downloads.get(position);
        tvTitle.setText(downloadItem.getTitle());

        // The colour is applied after the text and overrides whatever the layout sets, so item
        // rows look different from Download rows that share this layout.
        tvTitle.setTextColor(context.getResources().getColor(R.color.gray_dark));

        return view;
    }
}
