/*
 * Shows each Poll's area, title and thumbnail in listitem_poll rows, building a new row for every
 * position.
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
import com.sellalia.application.model.Poll;
import com.sellalia.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class PollListAdapter  extends ArrayAdapter<Poll> {

    private List<Poll> polls;
    private Context context;

    public PollListAdapter(Context context, List<Poll> polls) {
        super(context, R.layout.listitem_poll, polls);
        this.polls = polls;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.listitem_poll, null);
        ZappTextView tvTitle = (ZappTextView) rowView.findViewById(R.id.tvTitle);
        ZappTextView tvDescription = (ZappTextView)rowView.findViewById(R.id.tvDescription);

        ImageView ivAvatar = (ImageView) rowView.findViewById(R.id.ivAvatar);

        Poll poll = polls.get(position);
        // The title fills tvDescription and the area fills tvTitle, the same pairing
        // IniciativeListAdapter uses.
        tvDescription.setText(poll.getTitle());
        tvTitle.setText(poll.getArea());

        // getImageThumb() is a single URI string rather than a list, and it goes to ImageLoader as
        // is; what shows for a null or empty value is left to ImageLoader and the
        // ImageLoaderAvatar listener.
        ImageLoader.getInstance().displayImage(poll.getImageThumb(),ivAvatar,new ImageLoaderAvatar(context, ivAvatar));

        return rowView;
    }
}
