/*
 * Shows one carousel page: a title text over an image loaded by URL through the shared
 * ImageLoader. newInstance sets both values, and onCreate restores them from the saved state
 * before onCreateView puts them into the views.
 */
package com.sellalia.application.fragments.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.R;

import components.ZappTypography.ZappTextView;

public class HomeViewPagerFragment extends Fragment{

	private String imageUrl, text;
	private ZappTextView tvTitle;
	private ImageView ivImage;
	
	/**
	 * Text and URL are kept in plain fields, not an arguments bundle: they are set through this
	 * factory and kept in the saved state, so a page the system recreates keeps them.
	 */
	public static HomeViewPagerFragment newInstance(String text, String imageUrl) {
		HomeViewPagerFragment viewPagerFragment = new HomeViewPagerFragment();
		viewPagerFragment.text = text;
		viewPagerFragment.imageUrl = imageUrl;
		return viewPagerFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a first creation there is no saved bundle, so the values set by the factory stay.
		if (savedInstanceState != null) {
			text = savedInstanceState.getString("text");
			imageUrl = savedInstanceState.getString("imageUrl");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("text", text);
		outState.putString("imageUrl", imageUrl);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_home_view_pager, container, false);
		
		tvTitle = (ZappTextView) v.findViewById(R.id.tvTitle);
		ivImage = (ImageView) v.findViewById(R.id.ivImage);
		
		tvTitle.setText(text);
		// The adapter passes a null URL when the home content has no images.
		ImageLoader.getInstance().displayImage(imageUrl, ivImage);
		
		return v;
	}
}
