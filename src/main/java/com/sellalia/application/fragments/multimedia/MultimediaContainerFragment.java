/*
 * Shows a list of Multimedia items as swipeable pages with a dot indicator, or a placeholder image
 * when there is nothing to show. The list is given through newInstance and read once in
 * onCreateView. There it goes to a MultimediaViewPagerAdapter on the child fragment manager, so
 * each page becomes a nested MultimediaContentFragment.
 */
package com.sellalia.application.fragments.multimedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellalia.application.R;
import com.sellalia.application.model.Multimedia;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class MultimediaContainerFragment extends Fragment {
	
	private CirclePageIndicator cpiMultimedia;
	private ViewPager vpMultimedia;
	private ImageView ivNotAvailable;
	private List<Multimedia> multimedias;
	private MultimediaViewPagerAdapter adapter;
	
	/**
	 * The list is kept only in this field, not in the arguments or the saved state.
	 */
	public static MultimediaContainerFragment newInstance (List<Multimedia> multimedias) {
		MultimediaContainerFragment fragment = new MultimediaContainerFragment();
		fragment.multimedias = multimedias;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_multimedia_container, container, false);
		cpiMultimedia = (CirclePageIndicator) view.findViewById(R.id.cpiMultimedia);
		vpMultimedia = (ViewPager) view.findViewById(R.id.vpMultimedia);
		ivNotAvailable = (ImageView) view.findViewById(R.id.ivNotAvailable);
		if (multimedias != null && !multimedias.isEmpty()) {
			adapter = new MultimediaViewPagerAdapter(getChildFragmentManager(), multimedias);
			vpMultimedia.setAdapter(adapter);
			cpiMultimedia.setViewPager(vpMultimedia);
			// With a single item the indicator is made INVISIBLE rather than GONE, so it keeps its
			// space in the layout; with three items it would show three dots.
			if (multimedias.size() == 1) {
				cpiMultimedia.setVisibility(View.INVISIBLE);
			}
		} else {
			vpMultimedia.setVisibility(View.GONE);
			cpiMultimedia.setVisibility(View.GONE);
			ivNotAvailable.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
