/*
 * Binds a list of Area objects to listitem_area rows, each showing the area's title, description
 * and first icon. The constructor's list is handed to ArrayAdapter and also kept in a field that
 * getView indexes by position.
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
import com.sellalia.application.model.Area;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class AreaListAdapter extends ArrayAdapter<Area> {

    /**
     * Same reference passed to super, so the adapter's count and these position lookups read one
     * list.
     */
    private List<Area> areas;
    private Context context;

    public AreaListAdapter(Context context, List<Area> areas) {
        super(context, R.layout.listitem_area, areas);
        this.areas = areas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so no view state
        // carries over between positions.
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_area, null);
        ZappTextView tvDescription = (ZappTextView) rowView.findViewById(R.id.tvDescription);
        ZappTextView tvName = (ZappTextView) rowView.findViewById(R.id.tvName);
        ImageView ivAvatar = (ImageView) rowView.findViewById(R.id.ivAvatar);

        Area area = areas.get(position);
        tvName.setText(area.getTitle());
        tvDescription.setText(area.getDescription());

        // Only the first icon's src is loaded; an empty icon list falls back to the bundled
        // placeholder drawable.
        if(!area.getIcon().isEmpty()){
            ImageLoader.getInstance().displayImage(area.getIcon().get(0).getSrc(),ivAvatar);
        }else{
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }

        return rowView;
    }
}
