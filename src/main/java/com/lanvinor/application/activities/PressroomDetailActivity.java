/*
 * Shows one press release passed in the launching intent. The title and date go into text views,
 * the images go to a MultimediaContainerFragment, and the description, download and link lists,
 * and share text go to a DetailFragment. Each fragment replaces the contents of its own
 * FrameLayout, and a screen view naming the release is sent to analytics.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.fragments.DetailFragment;
import com.lanvinor.application.fragments.multimedia.MultimediaContainerFragment;
import com.lanvinor.application.model.Multimedia;
import com.lanvinor.application.model.PressRelease;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PressroomDetailActivity extends BaseDeatilActivity {

	private PressRelease pressRelease;
	private FrameLayout frmDetail, frmMultimedia;
	private ZappTextView tvDate, tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pressroom_detail);
		frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
		tvDate = (ZappTextView) findViewById(R.id.tvDate);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);
		
		setTitle(getString(R.string.pressroom));
		
		if (getIntent().hasExtra("extra_press")) {
			
			pressRelease = getIntent().getParcelableExtra("extra_press");
			
		} else {
			
			// The return stops onCreate after finish(), so the code below never runs with a null
			// pressRelease.
			finish();
			return;
			
		}
		
		tvTitle.setText(pressRelease.getTitle());
		tvDate.setText(pressRelease.getDate());

		List<Multimedia> multimedias = pressRelease.getImages();
		
		MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
		getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

		List<Multimedia> links = pressRelease.getLinks();
		List<Multimedia> donwloads = pressRelease.getDownloads();
		
		// Keys are localized section names. Because this is a HashMap, DetailFragment gets the two
		// sections in no set order.
		Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();
		
		// An empty list adds no key, so a release with neither downloads nor links passes an empty
		// map.
		if (!donwloads.isEmpty()) {
			
			map.put(getString(R.string.downloads), donwloads);
			
		}
		
		if (!links.isEmpty()) {
			
			map.put(getString(R.string.links), links);
			
		}
		
		DetailFragment detailFragment = DetailFragment.newInstance(pressRelease.getDescription(), map, 
				getString(R.string.share), pressRelease.getShareText());
		getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();
		
		Tracker mTracker = PoliticaApplication.getTracker(this);
		// The release title is put into the screen-name format string, so each release is tracked
		// under its own name.
		mTracker.setScreenName(String.format(getString(R.string.ga_pressroom_notes_detail), pressRelease.getTitle()));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
}
