/*
 * Shows a politician passed in the launching intent by placing a CandidateFragment in the single
 * frame of a shared layout. It then reports the screen to Analytics under the politician's title.
 */
package com.sellalia.application.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.fragments.candidate.CandidateFragment;
import com.sellalia.application.model.Politician;

public class TeamDetailActivity extends BaseDeatilActivity {

    private Politician politician;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_fragment);

        setTitle(getString(R.string.team));

        // Without the extra the activity closes and returns before the fragment is created.
        if(getIntent().hasExtra("extra_politician")) {
            politician = getIntent().getParcelableExtra("extra_politician");
        }else {
            finish();
            return;
        }

        CandidateFragment fragment = CandidateFragment.newInstance(politician);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frmFragment, fragment).commit();

        // Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(this);
        // The screen name is the resource format string with the politician's title filled in.
        tracker.setScreenName(String.format(getString(R.string.ga_candidate), politician.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());

    }

}
