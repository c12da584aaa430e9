/*
 * Backed by the caller's Multimedia list, so row positions index that list directly. Each call
 * inflates its own listitem_links row.
 */
package com.lanvinor.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvinor.application.R;
import com.lanvinor.application.model.Multimedia;

import components.ZappTypography.ZappTextView;

import java.util.List;

/**
 * One row per Multimedia link, showing only its title.
 */
public class LinksListAdapter extends ArrayAdapter<Multimedia> {

	private List<Multimedia> multimedias;
	private Context context;

	public LinksListAdapter(Context context, List<Multimedia> multimedias) {
		super(context, R.layout.listitem_links, multimedias);
		this.multimedias = multimedias;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_links, null);
		ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
		Multimedia multimedia = multimedias.get(position);
		tvTitle.setText(multimedia.getTitle());
		return view;
	}
}
