package com.sellalia.application.fragments.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sellalia.application.model.Multimedia;

import java.util.List;

/**
 * Each page pairs a text with an image, and the page count follows the texts.
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {

	private List<String> texts;
	private List<Multimedia> images;
	
	public HomeViewPagerAdapter(FragmentManager fm, List<String> texts, List<Multimedia> images) {
		super(fm);
		this.texts = texts;
		this.images = images;
	}

	@Override
	public Fragment getItem(int position) {
		// Images repeat when there are fewer of them than texts. With 2 images, page 3 gets image
		// 1. Without images the pages show their texts alone.
		return HomeViewPagerFragment.newInstance(texts.get(position), images.isEmpty() ? null : images.get(position % images.size()).getSrc());
	}

	@Override
	public int getCount() {
		return texts.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Reports every page as changed, so notifyDataSetChanged makes the pager remove and re-add
		// them.
		return POSITION_NONE;
	}
}
