/*
 * Lists a politician's social network profiles and opens the tapped one. It first uses the socials
 * that came with the politician in the intent. Only when those are missing or empty does it ask
 * MyProjectService for them, showing a loading indicator. The results are copied into the list the
 * adapter already holds. Of the MyProjectService callbacks, only onSocialResult uses its data; the
 * rest just hide the loading indicator.
 */
package com.lanvinor.application.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.adapters.SocialListAdapter;
import com.lanvinor.application.model.Area;
import com.lanvinor.application.model.Politician;
import com.lanvinor.application.model.Social;
import com.lanvinor.application.model.Tender;
import com.lanvinor.application.webservices.MyProjectService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class SocialLinksActivity extends BaseDeatilActivity 
	implements AdapterView.OnItemClickListener, MyProjectService.MyProjectServiceCallback {

	private final static String TAG = SocialLinksActivity.class.getSimpleName();
	private ListView listSocialLinks;
	private ZappTextView tvTitle;
	private Politician politician;
	/**
	 * Shared with the adapter, so onSocialResult fills it in place and notifies the adapter.
	 */
	private List<Social> socials;
	private SocialListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_social_links);
		
		listSocialLinks = (ListView) findViewById(R.id.listSocialLinks);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		
		setTitle(getString(R.string.social_networks));
		
		if (getIntent().hasExtra("extra_politician")) {
			
			politician = getIntent().getParcelableExtra("extra_politician");
			
		} else {
			
			finish();
			return;
			
		}
		
		tvTitle.setText(politician.getTitle());
		
		// A null or empty list from the intent is replaced with a new empty list, so the code
		// below never has to handle null.
		if (politician.getSocials() != null && !politician.getSocials().isEmpty()) {
			
			socials = politician.getSocials();
			
		} else {
			
			socials = new ArrayList<Social>();
			
		}
		
		adapter = new SocialListAdapter(this, socials);
		listSocialLinks.setAdapter(adapter);
		listSocialLinks.setOnItemClickListener(this);
		
		// A fetch happens only when the intent had no socials; otherwise the list shows at once
		// with no network call.
		if (socials.isEmpty()) {
			
			MyProjectService service = new MyProjectService(this, this);
			// The politician's id selects whose social networks are requested.
			service.getRRSS(politician.getId());
			showLoading(true);
			
		}
		
		Tracker mTracker = PoliticaApplication.getTracker(this);
		mTracker.setScreenName(getString(R.string.ga_cadidate_social));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Social social = socials.get(position);

		// Only the first link of a network is opened; a network with no links ignores the tap.
		if (!social.getLinks().isEmpty()) {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// ACTION_VIEW with the link as data lets the system pick an app that handles that
			// address.
			intent.setData(Uri.parse(social.getLinks().get(0).getSrc()));
			startActivity(intent);
			
		}
		
	}

	/**
	 * Areas, team and tender results do not apply to this screen; they only end loading.
	 */
	@Override
	public void onAreasResult(List<Area> areas) {
		
		showLoading(false);
		
	}

	@Override
	public void onTeamResult(List<Politician> politicians) {
		
		showLoading(false);
		
	}

	@Override
	public void onTenderResult(List<Tender> tenders) {
		
		showLoading(false);
		
	}

	@Override
	public void onSocialResult(List<Social> socials) {
		
		// An empty reply keeps the current (empty) list and only stops the loading indicator.
		if (!socials.isEmpty()) {
			
			this.socials.clear();
			this.socials.addAll(socials);
			adapter.notifyDataSetChanged();
			
		}
		
		showLoading(false);
		
	}
	@Override
	public void onMyProjectError(String error) {
		
		// Errors are only logged, with no dialog, so the user sees an empty list.
		Log.w(TAG, error);
		showLoading(false);
		
	}
	
}
