/*
 * Turns each Politician in a list into a ListView row. Its title, birth date and formation go into
 * three text views. The avatar is loaded asynchronously through Universal Image Loader from the
 * first thumbnail, or set to a placeholder drawable when there are none. The superclass and the
 * politicians field hold the same list, so the row count and the item read by position stay in
 * step.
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
import com.sellalia.application.model.Politician;
import com.sellalia.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class TeamListAdapter extends ArrayAdapter<Politician> {
    private List<Politician> politicians;
    private Context context;

    public TeamListAdapter(Context context, List<Politician> politicians) {
        super(context, R.layout.listitem_team, politicians);
        this.politicians = politicians;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates its own row view from listitem_team.
        View myView = LayoutInflater.from(context).inflate(R.layout.listitem_team, null);
        ZappTextView tvEducation = (ZappTextView) myView.findViewById(R.id.tvEducation);
        ZappTextView tvAge = (ZappTextView) myView.findViewById(R.id.tvAge);
        ZappTextView tvName = (ZappTextView) myView.findViewById(R.id.tvName);
        ImageView ivAvatar = (ImageView) myView.findViewById(R.id.ivAvatar);
        final Politician politician = this.politicians.get(position);
        tvName.setText(politician.getTitle());
        tvAge.setText(politician.getBorndate());
        tvEducation.setText(politician.getFormation());
        // getImagesThumb must not be null. Only its first entry is shown, with ImageLoaderAvatar
        // as the load listener for this avatar view.
        if (!politician.getImagesThumb().isEmpty()) {
            ImageLoader.getInstance().displayImage(politician.getImagesThumb().get(0).getSrc(), ivAvatar, new ImageLoaderAvatar(context, ivAvatar));
        } else {
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }
        return myView;
    }
}
