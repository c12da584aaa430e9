/*
 * Binds Social entries to listitem_social rows, each showing a title and a logo image loaded from
 * getRrss().
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.R;
import com.sellalia.application.model.Social;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class SocialListAdapter extends ArrayAdapter<Social>{


    private List<Social> socials;
    private Context context;

    public SocialListAdapter(Context context, List<Social> socials) {
        super(context, R.layout.listitem_social, socials);
        this.socials=socials;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row per call; convertView is not reused.
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_social, null);
        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);
        ImageView ivLogo=(ImageView)rowView.findViewById(R.id.ivSocialLogo);
        Social social=socials.get(position);
        tvTitle.setText(social.getTitle());

        // getRrss() serves as the logo's image URI and goes to ImageLoader with no placeholder or
        // listener, so an unset or failing URI shows whatever ImageLoader's default options give.
        ImageLoader.getInstance().displayImage(social.getRrss(),ivLogo);

        return rowView;
    }
}
