/*
 * Shows one Twittercelerator item from the launching intent. Its title goes in a text view, its
 * images in a MultimediaContainerFragment, and its description with grouped download and link
 * lists in a DetailFragment. The screen view is then sent to analytics under a name built from the
 * item title.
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
import com.lanvinor.application.model.Twittercelerator;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwitterceleratorDetailActivity extends BaseDeatilActivity {

	private ZappTextView tvTitle;
	private FrameLayout frmMultimedia;
	private FrameLayout frmDetail;
	private Twittercelerator twittercelerator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twittercelerator_detail);
		frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);
		setABSeparatorVisible();
		setTitle(getString(R.string.twittercelerator));
		// Without the extra the activity finishes and returns, so nothing below runs with a null
		// item.
		if (getIntent().hasExtra("extra_twitter")) {
			twittercelerator = getIntent().getParcelableExtra("extra_twitter");
		} else {
			finish();
			return;
		}
		tvTitle.setText(twittercelerator.getTitle());
		List<Multimedia> multimedias = twittercelerator.getImages();
		MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
		getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();
		List<Multimedia> links = twittercelerator.getLinks();
		List<Multimedia> donwloads = twittercelerator.getDownloads();
		// Groups are keyed by localized heading strings and an empty group is left out, so when
		// both lists are empty DetailFragment receives an empty map. A HashMap keeps no fixed
		// order between the two headings.
		Map<String, List<Multimedia>> urls = new HashMap<String, List<Multimedia>>();
		if (!donwloads.isEmpty()) {
			urls.put(getString(R.string.downloads), donwloads);
		}
		if (!links.isEmpty()) {
			urls.put(getString(R.string.links), links);
		}
		// Besides the description and the groups, the fragment receives the tweet_it label and the
		// item title.
		DetailFragment detailFragment = DetailFragment.newInstance(twittercelerator.getDescription(), urls, getString(R.string.tweet_it), twittercelerator.getTitle());
		getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();
		Tracker t = PoliticaApplication.getTracker(this);
		t.setScreenName(String.format(getString(R.string.ga_twittercelerator_detail), twittercelerator.getTitle()));
		t.send(new HitBuilders.AppViewBuilder().build());
	}
}
