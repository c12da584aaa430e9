/*
 * Adapts a list of Area objects to listitem_area rows. Each row shows the area's title and
 * description, plus an image loaded through Universal Image Loader from the area's first icon
 * entry.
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
import com.lanvinor.application.model.Area;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class AreaListAdapter extends ArrayAdapter<Area> {

	private List<Area> areas;
	private Context context;

	public AreaListAdapter(Context context, List<Area> areas) {
		super(context, R.layout.listitem_area, areas);
		// Keeps the same list handed to ArrayAdapter, so positions in getView index the caller's
		// list directly.
		this.areas = areas;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates its own row, so no view state carries over between positions.
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_area, null);
		ZappTextView tvDescription = (ZappTextView) view.findViewById(R.id.tvDescription);
		ZappTextView tvName = (ZappTextView) view.findViewById(R.id.tvName);
		ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
		Area area = areas.get(position);
		tvName.setText(area.getTitle());
		tvDescription.setText(area.getDescription());
		// Only the first icon is used. An area with no icons gets the bundled placeholder drawable
		// instead.
		if (!area.getIcon().isEmpty()) {
			ImageLoader.getInstance().displayImage(area.getIcon().get(0).getSrc(), ivAvatar);
		} else {
			ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
		}
		return view;
	}

}
