/*
 * Binds Reason objects to rows that alternate between two layouts by position: even positions use
 * listitem_reason_pair and odd ones listitem_reason_odd. Both layouts must hold tvTitle,
 * tvDescription and ivAvatar, since the same lookups run on either.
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
import com.sellalia.application.model.Reason;
import com.sellalia.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class ReasonListAdapter extends ArrayAdapter<Reason> {

    private List<Reason> reasons;
    private Context context;

    public ReasonListAdapter(Context context, List<Reason> reasons) {
        // The layout given to super is the even-row one; getView ignores it and picks a layout per
        // position itself.
        super(context, R.layout.listitem_reason_pair, reasons);
        this.reasons=reasons;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = null;

        // position % 2 is 0 for positions 0, 2, 4, giving the pair layout, and 1 for positions 1,
        // 3, giving the odd layout. Because convertView is ignored, a row is never reused under
        // the other layout.
        if((position%2)==0){
            rowView = LayoutInflater.from(context).inflate(R.layout.listitem_reason_pair, null);
        }else{
            rowView = LayoutInflater.from(context).inflate(R.layout.listitem_reason_odd, null);
        }

        ZappTextView tvDescription = (ZappTextView) rowView.findViewById(R.id.tvDescription);
        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);
        ImageView ivAvatar = (ImageView) rowView.findViewById(R.id.ivAvatar);

        Reason reason = reasons.get(position);
        tvTitle.setText(reason.getTitle());
        tvDescription.setText(reason.getDescription());

        // The first thumbnail is loaded through ImageLoaderAvatar when present, otherwise the
        // shared placeholder is set.
        if(!reason.getImagesThumb().isEmpty()){
            ImageLoader.getInstance().displayImage(reason.getImagesThumb().get(0).getSrc(),ivAvatar,new ImageLoaderAvatar(context, ivAvatar));
        }else{
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }

        return rowView;
    }
}
