/*
 * Turns each Twittercelerator in a list into a one-line row showing its title in listitem_twitter.
 * The superclass and the field share the list, so the row count and the item read by position
 * match.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sellalia.application.R;
import com.sellalia.application.model.Twittercelerator;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class TwitterceleratorListAdapter extends ArrayAdapter<Twittercelerator> {
    private List<Twittercelerator> twittercelerators;
    private Context context;

    public TwitterceleratorListAdapter(Context context, List<Twittercelerator> twitterceleratos) {
        super(context, R.layout.listitem_twitter, twitterceleratos);
        this.twittercelerators = twitterceleratos;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates its own row, and only the title is filled in.
        View myView = LayoutInflater.from(context).inflate(R.layout.listitem_twitter, null);
        ZappTextView tvTitle = (ZappTextView) myView.findViewById(R.id.tvTitle);
        final Twittercelerator twittercelerator = this.twittercelerators.get(position);
        tvTitle.setText(twittercelerator.getTitle());
        return myView;
    }
}
