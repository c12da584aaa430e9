/*
 * Shows each Social item as a row with its title and a logo image, which the shared ImageLoader
 * loads from the string the item returns for getRrss.
 */
package com.lanvinor.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.application.R;
import com.lanvinor.application.model.Social;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class SocialListAdapter extends ArrayAdapter<Social> {

    private List<Social> socials;
    private Context context;

    /**
     * The list is passed to ArrayAdapter and also kept in socials, which getView indexes by
     * position.
     */
    public SocialListAdapter(Context context, List<Social> socials) {
        super(context, R.layout.listitem_social, socials);
        this.socials = socials;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        rowView = LayoutInflater.from(context).inflate(R.layout.listitem_social, null);
        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);
        ImageView ivLogo = (ImageView) rowView.findViewById(R.id.ivSocialLogo);

        final Social social = this.socials.get(position);

        tvTitle.setText(social.getTitle());

        // The string is passed unchanged as the image URI, with no fallback drawable or listener
        // set here.
        ImageLoader.getInstance().displayImage(social.getRrss(), ivLogo);

        return rowView;
    }
}
