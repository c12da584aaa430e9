/*
 * Shows each Twittercelerator item as a single-line row containing only its title, inflated from
 * the twitter list item layout.
 */
package com.lanvinor.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvinor.application.R;
import com.lanvinor.application.model.Twittercelerator;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class TwitterceleratorListAdapter extends ArrayAdapter<Twittercelerator> {

    private List<Twittercelerator> twittercelerators;
    private Context context;

    /**
     * The list goes to ArrayAdapter and into the field, so the superclass count and the index used
     * in getView refer to the same items.
     */
    public TwitterceleratorListAdapter(Context context, List<Twittercelerator> twitterceleratos) {
        super(context, R.layout.listitem_twitter, twitterceleratos);
        this.twittercelerators = twitterceleratos;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only tvTitle is looked up, so any other views in the layout keep their XML content.
        View twitterceleratorView = LayoutInflater.from(context).inflate(R.layout.listitem_twitter, null);
        ZappTextView tvTitle = (ZappTextView) twitterceleratorView.findViewById(R.id.tvTitle);

        final Twittercelerator twittercelerator = this.twittercelerators.get(position);

        tvTitle.setText(twittercelerator.getTitle());

        return twitterceleratorView;
    }
}
