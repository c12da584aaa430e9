/*
 * Feeds a list of Multimedia items into listitem_links rows; getView looks each item up by
 * position in the constructor's list and sets its title on the row.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellalia.application.R;
import com.sellalia.application.model.Multimedia;

import components.ZappTypography.ZappTextView;

import java.util.List;

/**
 * Lists Multimedia items by title only.
 */
public class LinksListAdapter extends ArrayAdapter<Multimedia> {

    /**
     * Same list given to super, so the adapter's count and these lookups agree.
     */
    private List<Multimedia> multimedias;
    private Context context;

    public LinksListAdapter(Context context, List<Multimedia> multimedias) {
        super(context, R.layout.listitem_links, multimedias);
        this.multimedias = multimedias;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row per call; convertView is not reused, so any other views in listitem_links keep
        // their layout defaults.
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_links, null);
        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);
        Multimedia multimedia = multimedias.get(position);
        tvTitle.setText(multimedia.getTitle());
        return rowView;
    }
}
