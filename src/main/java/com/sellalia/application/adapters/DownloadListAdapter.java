/*
 * Binds Download objects to listitem_download rows, showing only each title and leaving the
 * layout's own text colour as is.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellalia.application.R;
import com.sellalia.application.model.Download;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class DownloadListAdapter extends ArrayAdapter<Download> {

    private List<Download> downloads;
    private Context context;
    /**
     * objects is kept as downloads and also given to super, so getView and the adapter's count
     * read the same list.
     */
    public DownloadListAdapter(Context context, List<Download> objects) {
        super(context, R.layout.listitem_download, objects);
        downloads=objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // No view recycling: a new row is built for each call.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_download, null);
        ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);

        Download download=downloads.get(position);
        tvTitle.setText(download.getTitle());

        return view;
    }
}
