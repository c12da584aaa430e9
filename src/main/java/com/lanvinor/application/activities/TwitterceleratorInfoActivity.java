/*
 * Displays the title, subtitle and description of a TwitterceleratorInfo passed under
 * extra_twitter, then records a fixed analytics screen name. Unlike the detail screen, no per-item
 * text goes into that name.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.model.TwitterceleratorInfo;

import components.ZappTypography.ZappTextView;

public class TwitterceleratorInfoActivity extends BaseDeatilActivity {

	private TwitterceleratorInfo info;
	private ZappTextView tvDescription;
	private ZappTextView tvSubtitle;
	private ZappTextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twittercelerator_info);
		tvDescription = (ZappTextView) findViewById(R.id.tvDescription);
		tvSubtitle = (ZappTextView) findViewById(R.id.tvSubtitle);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		setTitle(getString(R.string.social));
		// A missing extra finishes the activity and returns before the text views are filled,
		// since info would be null.
		if (getIntent().hasExtra("extra_twitter")) {
			info = getIntent().getParcelableExtra("extra_twitter");
		} else {
			finish();
			return;
		}
		tvTitle.setText(info.getTitle());
		tvSubtitle.setText(info.getSubtitle());
		tvDescription.setText(info.getDescription());
		Tracker t = PoliticaApplication.getTracker(this);
		t.setScreenName(getString(R.string.ga_twittercelerator_more));
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
