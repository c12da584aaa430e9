/*
 * Displays a single Multimedia item: its src image is loaded into an ImageView through the shared
 * ImageLoader, and when the item has a url a play icon opens that url in whatever app handles it.
 * The item arrives through newInstance and is written to and read back from the saved state under
 * the key "multimedia", so Multimedia must be Parcelable.
 */
package com.sellalia.application.fragments.multimedia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.R;
import com.sellalia.application.model.Multimedia;

public class MultimediaContentFragment extends Fragment implements View.OnClickListener {
	
	private ImageView ivPlayMultimedia;
	private ImageView ivMultimedia;
	private Multimedia multimedia;
	
	/**
	 * onCreateView dereferences the item without a null check, so it must be set here before the
	 * view is built. It is kept in the saved state for a fragment that the system recreates.
	 */
	public static MultimediaContentFragment newInstance (Multimedia multimedia) {
		MultimediaContentFragment fragment =  new MultimediaContentFragment();
		fragment.multimedia = multimedia;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so a recreated fragment has its item back before the
		// view reads it.
		if (savedInstanceState != null) {
			multimedia = savedInstanceState.getParcelable("multimedia");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("multimedia", multimedia);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_multimedia_content, container, false);
		ivPlayMultimedia = (ImageView) view.findViewById(R.id.ivPlayMultimedia);
		ivMultimedia = (ImageView) view.findViewById(R.id.ivMultimedia);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(multimedia.getSrc(), ivMultimedia);
		// The click listener is attached only when url is non-null, which is what lets onClick
		// parse it without a check.
		if (multimedia.getUrl() != null) {
			ivPlayMultimedia.setOnClickListener(this);
		} else {
			ivPlayMultimedia.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// ACTION_VIEW leaves the choice of app to the system; if no activity handles the URI,
		// startActivity throws.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(multimedia.getUrl())));
	}
}
