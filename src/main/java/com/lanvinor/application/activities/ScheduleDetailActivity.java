/*
 * Shows one schedule entry passed in the launching intent. The address, city, date and title fill
 * text views, and a separator in the action bar is turned on. The images go to a
 * MultimediaContainerFragment, and the description, download and link lists, and share text go to
 * a DetailFragment, each replacing its own FrameLayout. A screen view carrying the entry's title
 * is sent to analytics.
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
import com.lanvinor.application.model.Schedule;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleDetailActivity extends BaseDeatilActivity {

	private FrameLayout frmDetail, frmMultimedia;
	private ZappTextView tvAddress, tvLocation, tvDate, tvTitle;
	private Schedule schedule;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_schedule_detail);
		
		// This screen is set to show the action-bar separator.
		setABSeparatorVisible();
		
		frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
		tvAddress = (ZappTextView) findViewById(R.id.tvAddress);
		tvLocation = (ZappTextView) findViewById(R.id.tvLocation);
		tvDate = (ZappTextView) findViewById(R.id.tvDate);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);
		
		setTitle(getString(R.string.schedule));
		
		if (getIntent().hasExtra("extra_schedule")) {
			
			schedule = getIntent().getParcelableExtra("extra_schedule");
			
		} else {
			
			// The return after finish() keeps onCreate from using a null schedule below.
			finish();
			return;
			
		}
		
		tvAddress.setText(schedule.getAddress());
		// The location view shows the city; the street address goes in its own view above.
		tvLocation.setText(schedule.getCity());
		tvDate.setText(schedule.getDate());
		tvTitle.setText(schedule.getTitle());
		
		List<Multimedia> multimedias = schedule.getImages();
		
		MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
		getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

		List<Multimedia> links = schedule.getLinks();
		List<Multimedia> donwloads = schedule.getDownloads();
		
		// Section title to list; a section is added only when its list has entries, so an entry
		// with no links or downloads passes an empty map.
		Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();
		
		if (!donwloads.isEmpty()) {
			
			map.put(getString(R.string.downloads), donwloads);
			
		}
		
		if (!links.isEmpty()) {
			
			map.put(getString(R.string.links), links);
			
		}
		
		// The localized "share" label and the entry's share text are passed separately, so the
		// fragment gets both the button label and the content.
		DetailFragment detailFragment = DetailFragment.newInstance(schedule.getDescription(), map, 
				getString(R.string.share), schedule.getShareText());
		getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();
		
		Tracker mTracker = PoliticaApplication.getTracker(this);
		// The entry title is put into the analytics format string, giving each schedule entry its
		// own screen name.
		mTracker.setScreenName(String.format(getString(R.string.ga_schedule_detail), schedule.getTitle()));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
}
