/*
 * Shows one team member's profile by giving the Politician from the intent to a CandidateFragment
 * placed in the single-fragment layout, then sends a screen view with the member's title to
 * analytics.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.fragments.candidate.CandidateFragment;
import com.lanvinor.application.model.Politician;

public class TeamDetailActivity extends BaseDeatilActivity {
	
	private Politician politician;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_only_fragment);
		setTitle(getString(R.string.team));
		
		if (getIntent().hasExtra("extra_politician")) {
			
			politician = getIntent().getParcelableExtra("extra_politician");
			
		} else {
			
			// finish() does not halt onCreate; the return keeps the fragment from being built with
			// a null politician.
			finish();
			return;
			
		}
		
		// All of the profile content is drawn by the fragment; this activity only supplies the
		// data and sets the title.
		CandidateFragment fragment = CandidateFragment.newInstance(politician);
		// R.id.frmFragment comes from activity_only_fragment, so the layout must be set before
		// this transaction.
		getSupportFragmentManager().beginTransaction().replace(R.id.frmFragment, fragment).commit();
		
		Tracker mTracker = PoliticaApplication.getTracker(this);
		mTracker.setScreenName(String.format(getString(R.string.ga_candidate), politician.getTitle()));
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
}
