/*
 * Shows one tender together with the area it belongs to, both read from the launching intent. The
 * area title and first small icon head the screen. The tender's images go to a
 * MultimediaContainerFragment, and its description, download and link lists, and share text go to
 * a DetailFragment, each replacing a FrameLayout. Analytics records a screen view named from the
 * tender title.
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
import com.lanvinor.application.model.Area;
import com.lanvinor.application.model.Multimedia;
import com.lanvinor.application.model.Tender;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenderDetailActivity extends BaseDeatilActivity {

	private FrameLayout frmMultimedia, frmDetail;
	private ImageView ivAreaImage;
	private ZappTextView tvAreaTitle, tvTitle;
	/**
	 * The tender fills the title, media and detail sections.
	 */
	private Tender tender;
	/**
	 * The area supplies only the heading text and the small icon shown above the tender.
	 */
	private Area area;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tender_detail);
		setTitle(getString(R.string.my_project));
		
		frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		tvAreaTitle = (ZappTextView) findViewById(R.id.tvAreaTitle);
		ivAreaImage = (ImageView) findViewById(R.id.ivAreaImage);
		frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);
		
		// Both extras must be present; if either is missing the activity closes, and the return
		// keeps area and tender from being used as null.
		if (getIntent().hasExtra("extra_area") && getIntent().hasExtra("extra_tender")) {
			
			area = getIntent().getParcelableExtra("extra_area");
			tender = getIntent().getParcelableExtra("extra_tender");
			
		} else {
			
			finish();
			return;
			
		}
		
		tvAreaTitle.setText(area.getTitle());
		tvTitle.setText(tender.getTitle());

		// Only the first small icon is shown, loaded through the Universal Image Loader singleton;
		// with no icons, the image view stays as the layout leaves it.
		if (!area.getIconSmall().isEmpty()) {
			
			ImageLoader.getInstance().displayImage(area.getIconSmall().get(0).getSrc(), ivAreaImage);
			
		}
		
		List<Multimedia> multimedias = tender.getImages();
		
		MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
		getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

		List<Multimedia> links = tender.getLinks();
		List<Multimedia> donwloads = tender.getDownloads();
		
		// Section title to list, with empty lists left out, as on the other detail screens; the
		// HashMap gives the two sections no fixed order.
		Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();
		
		if (!donwloads.isEmpty()) {
			
			map.put(getString(R.string.downloads), donwloads);
			
		}
		
		if (!links.isEmpty()) {
			
			map.put(getString(R.string.links), links);
			
		}
		
		DetailFragment detailFragment = DetailFragment.newInstance(tender.getDescription(), map, 
				getString(R.string.share), tender.getShareText());
		getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();
		
		Tracker mTracker = PoliticaApplication.getTracker(this);
		// The analytics name comes from the tender title, not the area, so tenders in one area are
		// told apart.
		mTracker.setScreenName(String.format(getString(R.string.ga_my_project_detail), tender.getTitle()));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
}
