/*
 * Adapts Iniciative objects to listitem_iniciative rows. Each row shows the area, the title, a
 * date line and the first image loaded through Universal Image Loader. The views are filled
 * crosswise from what their ids suggest: the title view holds the area and the description view
 * holds the title.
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
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class IniciativeListAdapter extends ArrayAdapter<Iniciative> {

	private List<Iniciative> iniciatives;
	private Context context;

	public IniciativeListAdapter(Context context, List<Iniciative> iniciatives) {
		super(context, R.layout.listitem_iniciative, iniciatives);
		this.iniciatives = iniciatives;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_iniciative, null);
		ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
		ZappTextView tvDescription = (ZappTextView) view.findViewById(R.id.tvDescription);
		ZappTextView tvDate = (ZappTextView) view.findViewById(R.id.tvDate);
		ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
		Iniciative iniciative = iniciatives.get(position);
		// The date is shown exactly as getDate returns it, after the fixed prefix "Hasta ".
		tvDate.setText("Hasta " + iniciative.getDate());
		tvDescription.setText(iniciative.getTitle());
		tvTitle.setText(iniciative.getArea());
		if (!iniciative.getImages().isEmpty()) {
			// Only the first image is loaded, together with an ImageLoaderAvatar built for the
			// same view. An empty image list gets the placeholder drawable instead.
			ImageLoader.getInstance().displayImage(iniciative.getImages().get(0).getSrc(), ivAvatar, new ImageLoaderAvatar(context, ivAvatar));
		} else {
			ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
		}
		return view;
	}
}
