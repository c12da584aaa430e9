/*
 * Shows one Balance passed as the Parcelable extra "extra_balance": area, title, zone, tags and a
 * small icon in the header, a MultimediaContainerFragment with its images, and a DetailFragment
 * with the description, links, downloads and share text. Both fragments go into frames of the
 * layout that BaseDeatilActivity inflates into its content area, and an Analytics screen view
 * named after the balance title is sent last.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.fragments.DetailFragment;
import com.lanvinor.application.fragments.multimedia.MultimediaContainerFragment;
import com.lanvinor.application.model.Balance;
import com.lanvinor.application.model.Multimedia;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceDetailActivity extends BaseDeatilActivity {

	private FrameLayout frmDetail, frmMultimedia;
	private ZappTextView tvTitle, tvBalanceArea, tvZone, tvTag;
	private ImageView ivBalanceImage;
	private Balance balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_detail);
		setTitle(getString(R.string.management_balance));
		setABSeparatorVisible();

		frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		tvBalanceArea = (ZappTextView) findViewById(R.id.tvBalanceArea);
		tvZone = (ZappTextView) findViewById(R.id.tvZone);
		tvTag = (ZappTextView) findViewById(R.id.tvTag);
		ivBalanceImage = (ImageView) findViewById(R.id.ivBalanceImage);
		frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

		// Without the extra there is nothing to show, so the screen closes and returns before any
		// balance field is read.
		if (getIntent().hasExtra("extra_balance")) {
			balance = getIntent().getParcelableExtra("extra_balance");
		} else {
			finish();
			return;
		}

		tvBalanceArea.setText(balance.getArea());
		tvTitle.setText(balance.getTitle());
		tvZone.setText(balance.getZone());
		tvTag.setText(balance.getTags());

		// Only the first small icon is loaded, and only when the list has at least one entry.
		if (!balance.getIconSmall().isEmpty()) {
			ImageLoader.getInstance().displayImage(balance.getIconSmall().get(0).getSrc(), ivBalanceImage);
		}

		List<Multimedia> multimedias = balance.getImages();

		MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
		getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

		List<Multimedia> listLinks = balance.getLinks();
		List<Multimedia> listDownloads = balance.getDownloads();

		// Sections are keyed by their localized headings and an empty list adds no key, so a
		// balance with neither links nor downloads passes an empty map; HashMap gives no fixed
		// order between the two keys.
		Map<String, List<Multimedia>> linksAndDownloads = new HashMap<String, List<Multimedia>>();
		if (!listDownloads.isEmpty()) {
			linksAndDownloads.put(getString(R.string.downloads), listDownloads);
		}
		if (!listLinks.isEmpty()) {
			linksAndDownloads.put(getString(R.string.links), listLinks);
		}

		DetailFragment detailFragment = DetailFragment.newInstance(balance.getDescription(), linksAndDownloads, getString(R.string.share),
				balance.getShareText());
		getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();

		// GA : Tracking page
		Tracker tracker = PoliticaApplication.getTracker(this);
		// The ga_balance_detail string is a format pattern filled with the balance title.
		tracker.setScreenName(String.format(getString(R.string.ga_balance_detail), balance.getTitle()));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
}
