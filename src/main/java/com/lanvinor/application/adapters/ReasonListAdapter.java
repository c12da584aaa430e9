/*
 * Renders Reason items as list rows that alternate between two layouts by position parity, each
 * row showing a title, a description and an avatar. The avatar comes from the first thumbnail
 * through the shared ImageLoader, or from a fixed placeholder drawable when there is none.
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
import com.lanvinor.application.model.Reason;
import com.lanvinor.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class ReasonListAdapter extends ArrayAdapter<Reason> {

    private List<Reason> reasons;
    private Context context;

    public ReasonListAdapter(Context context, List<Reason> reasons) {
        super(context, R.layout.listitem_reason_pair, reasons);
        this.reasons = reasons;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Pair position
        View singleReasonView;
        // Even positions (0, 2, 4) take the pair layout and odd ones (1, 3) take the odd layout,
        // so both layouts must define tvDescription, tvTitle and ivAvatar for the setText and
        // image calls below to find their views.
        if (position % 2 == 0)
            singleReasonView = LayoutInflater.from(context).inflate(R.layout.listitem_reason_pair, null);
        else
            singleReasonView = LayoutInflater.from(context).inflate(R.layout.listitem_reason_odd, null);

        ZappTextView tvDescription = (ZappTextView) singleReasonView.findViewById(R.id.tvDescription);
        ZappTextView tvTitle = (ZappTextView) singleReasonView.findViewById(R.id.tvTitle);
        ImageView ivAvatar = (ImageView) singleReasonView.findViewById(R.id.ivAvatar);

        final Reason reason = this.reasons.get(position);

        tvTitle.setText(reason.getTitle());
        tvDescription.setText(reason.getDescription());

        // getImagesThumb must be non-null here, since isEmpty is called on it without a null
        // check, unlike the press adapter.
        if (!reason.getImagesThumb().isEmpty()) {
            ImageLoader.getInstance().displayImage(reason.getImagesThumb().get(0).getSrc(), ivAvatar,
                    new ImageLoaderAvatar(context, ivAvatar));
        } else {
            ivAvatar.setImageResource(R.drawable.imagen_no_disponible_itemlist);
        }

        return singleReasonView;
    }
}
