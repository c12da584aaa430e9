/*
 * Binds Iniciative objects to listitem_iniciative rows showing area, title, an end date and the
 * first image. Image loading goes through ImageLoader with an ImageLoaderAvatar listener built for
 * the same ImageView, so whatever that listener does acts on the row's own avatar.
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
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class IniciativeListAdapter extends ArrayAdapter<Iniciative> {

    private List<Iniciative> iniciatives;
    private Context context;

    public IniciativeListAdapter(Context context, List<Iniciative> Iniciatives) {
        super(context, R.layout.listitem_iniciative, Iniciatives);
        this.iniciatives = Iniciatives;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_iniciative, null);
        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);
        ZappTextView tvDescription = (ZappTextView) rowView.findViewById(R.id.tvDescription);
        ZappTextView tvDate = (ZappTextView) rowView.findViewById(R.id.tvDate);

        ImageView ivAvatar = (ImageView) rowView.findViewById(R.id.ivAvatar);

        Iniciative iniciative = iniciatives.get(position);

        // The date is shown as the literal prefix "Hasta " followed by getDate() unchanged;
        // nothing is parsed or formatted, so the text appears in whatever form the model holds.
        tvDate.setText("Hasta " + iniciative.getDate());
        // The view ids do not match the fields: the title fills tvDescription and the area fills
        // tvTitle, so swapping either view changes what the row shows.
        tvDescription.setText(iniciative.getTitle());

        tvTitle.setText(iniciative.getArea());

        // Only images.get(0) is used; an empty list shows the placeholder drawable instead.
        if (!iniciative.getImages().isEmpty()) {
            ImageLoader.getInstance().displayImage(iniciative.getImages().get(0).getSrc(), ivAvatar, new ImageLoaderAvatar(context, ivAvatar));
        } else {

            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);

        }
        return rowView;
    }
}
