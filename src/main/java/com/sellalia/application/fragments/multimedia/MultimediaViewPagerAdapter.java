/*
 * Supplies one MultimediaContentFragment per item of the list it is given, letting the pager
 * create and discard page fragments as the user swipes.
 */
package com.sellalia.application.fragments.multimedia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sellalia.application.model.Multimedia;

import java.util.List;

public class MultimediaViewPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<Multimedia> multimedias;

	public MultimediaViewPagerAdapter(FragmentManager fm, List<Multimedia> multimedias) {
		super(fm);
		this.multimedias = multimedias;
	}

	@Override
	public Fragment getItem(int position) {
		return MultimediaContentFragment.newInstance(multimedias.get(position));
	}

	@Override
	public int getCount() {
		return multimedias.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
		// is called.
		return POSITION_NONE;
	}

}
