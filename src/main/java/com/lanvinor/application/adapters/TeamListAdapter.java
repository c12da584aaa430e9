/*
 * Renders Politician items as rows with name, birth date and education text, plus an avatar. The
 * avatar loads from the first thumbnail through the shared ImageLoader, with an ImageLoaderAvatar
 * built on the same view. When the thumbnail list is empty, it shows a fixed placeholder drawable
 * instead.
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
import com.lanvinor.application.model.Politician;
import com.lanvinor.application.utils.ImageLoaderAvatar;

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
        View singlePoliticianView = LayoutInflater.from(context).inflate(R.layout.listitem_team, null);
        ZappTextView tvEducation = (ZappTextView) singlePoliticianView.findViewById(R.id.tvEducation);
        ZappTextView tvAge = (ZappTextView) singlePoliticianView.findViewById(R.id.tvAge);
        ZappTextView tvName = (ZappTextView) singlePoliticianView.findViewById(R.id.tvName);
        ImageView ivAvatar = (ImageView) singlePoliticianView.findViewById(R.id.ivAvatar);

        final Politician politician = this.politicians.get(position);

        // Title goes into tvName, born date into tvAge and formation into tvEducation. The
        // born-date string is shown as given, and no age is computed from it.
        tvName.setText(politician.getTitle());
        tvAge.setText(politician.getBorndate());
        tvEducation.setText(politician.getFormation());

        // An empty thumbnail list selects the placeholder. The list must not be null, because
        // isEmpty is called on it directly.
        if (!politician.getImagesThumb().isEmpty()) {
            ImageLoader.getInstance().displayImage(politician.getImagesThumb().get(0).getSrc(), ivAvatar,
                    new ImageLoaderAvatar(context, ivAvatar));
        } else {
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }

        return singlePoliticianView;
    }
}
