/*
 * Adapts Poll objects to listitem_poll rows. Each row shows the poll's area in the title view, its
 * title in the description view, and its thumbnail loaded through Universal Image Loader.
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
import com.lanvinor.application.model.Poll;
import com.lanvinor.application.utils.ImageLoaderAvatar;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class PollListAdapter extends ArrayAdapter<Poll> {

	private List<Poll> polls;
	private Context context;

	public PollListAdapter(Context context, List<Poll> polls) {
		super(context, R.layout.listitem_poll, polls);
		// Keeps the same list handed to ArrayAdapter, so getView positions index the caller's
		// list.
		this.polls = polls;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_poll, null);
		ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
		ZappTextView tvDescription = (ZappTextView) view.findViewById(R.id.tvDescription);
		ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
		Poll poll = polls.get(position);
		tvDescription.setText(poll.getTitle());
		tvTitle.setText(poll.getArea());
		// Unlike the other list adapters here, the thumbnail is a single string passed straight to
		// the loader. There is no placeholder branch, so what an absent image looks like is left
		// to the loader and ImageLoaderAvatar.
		ImageLoader.getInstance().displayImage(poll.getImageThumb(), ivAvatar, new ImageLoaderAvatar(context, ivAvatar));
		return view;
	}
}
