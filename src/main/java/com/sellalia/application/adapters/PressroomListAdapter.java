/*
 * Binds Press items to listitem_pressroom rows with date, title, first thumbnail and an optional
 * type badge. Both the fallback image and the badge drawable come from the Press object itself as
 * resource ids, so each item can choose its own artwork.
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
import com.sellalia.application.model.Press;
import com.sellalia.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class PressroomListAdapter extends ArrayAdapter<Press> {



    private List<Press> presses;
    private Context context;

    public PressroomListAdapter(Context context, List<Press> Presses) {
        super(context, R.layout.listitem_pressroom, Presses);
        this.presses = Presses;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_pressroom, null);
        ZappTextView tvSubtitle = (ZappTextView) rowView.findViewById(R.id.tvSubtitle);
        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);

        ImageView ivAvatartype = (ImageView) rowView.findViewById(R.id.ivAvatarType);
        ImageView ivAvatar = (ImageView) rowView.findViewById(R.id.ivAvatar);

        Press press = presses.get(position);

        // The date goes in tvTitle and the title in tvSubtitle, as in the news rows.
        tvTitle.setText(press.getDate());
        tvSubtitle.setText(press.getTitle());

        // Both a null and an empty thumbnail list fall back to
        // press.getImageNotAvailableResourceId(), a per-item placeholder rather than the shared
        // drawable the other adapters use.
        if(press.getImagesThumb()!=null&&!press.getImagesThumb().isEmpty()){
            ImageLoader.getInstance().displayImage(press.getImagesThumb().get(0).getSrc(),ivAvatar,new ImageLoaderAvatar(context, ivAvatar));
        }else{
            ivAvatar.setImageResource(press.getImageNotAvailableResourceId());
        }


        // getImageType() is treated as a drawable resource id; any value above 0 shows the badge
        // with that drawable, while 0 or less leaves ivAvatarType as the layout defines it, which
        // stays consistent because rows are never recycled from convertView.
        if(press.getImageType()>0){
            ivAvatartype.setImageResource(press.getImageType());
            ivAvatartype.setVisibility(View.VISIBLE);
        }



        return rowView;
    }
}
