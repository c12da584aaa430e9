/*
 * Shows a single Balance passed in as a Parcelable extra: area, title, zone and tags as text, the
 * first small icon loaded with ImageLoader, and its images in a MultimediaContainerFragment. A
 * DetailFragment in a second frame gets the description, downloads and links grouped under
 * headings, and share text. The screen closes at once without the extra, and otherwise records an
 * analytics screen view that includes the balance title.
 */
package com.sellalia.application.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.fragments.DetailFragment;
import com.sellalia.application.fragments.multimedia.MultimediaContainerFragment;
import com.sellalia.application.model.Balance;
import com.sellalia.application.model.Multimedia;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceDetailActivity extends BaseDeatilActivity {

	private Balance balance;
	private ZappTextView tvTitle, tvBalanceArea, tvZone, tvTag;
	private ImageView ivBalanceImage;
	private FrameLayout frmMultimedia, frmDetail;
	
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
		
		// Without the balance nothing below can be filled, so the return stops onCreate after
		// finish().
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
		
		// Only the first small icon is used; with an empty list the image view keeps whatever the
		// layout gives it.
		if(!balance.getIconSmall().isEmpty())
			ImageLoader.getInstance().displayImage(balance.getIconSmall().get(0).getSrc(), ivBalanceImage);
		
		List<Multimedia> multimedias = balance.getImages();
		
		MultimediaContainerFragment mct = MultimediaContainerFragment.newInstance(multimedias);
		// replace() swaps out any fragment already in the frame, and the transaction runs
		// asynchronously after commit.
		getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), mct).commit();
		
		List<Multimedia> links = balance.getLinks();
		List<Multimedia> donwloads = balance.getDownloads();
		
		// Empty groups are left out, so the fragment gets zero to two headings; a HashMap gives no
		// defined order for those headings.
		Map<String, List<Multimedia>> extraInfo = new HashMap<String, List<Multimedia>>();
		
		if(!donwloads.isEmpty())
			extraInfo.put(getString(R.string.downloads), donwloads);
		if(!links.isEmpty())
			extraInfo.put(getString(R.string.links), links);
		
		DetailFragment df = DetailFragment.newInstance(balance.getDescription(),
				extraInfo,
				getString(R.string.share),
				balance.getShareText());
		
		getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), df).commit();

		Tracker tracker = PoliticaApplication.getTracker(this);
		// The balance title is substituted into the format string held in the resource.
		tracker.setScreenName(String.format(getString(R.string.ga_balance_detail), balance.getTitle()));
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

}
