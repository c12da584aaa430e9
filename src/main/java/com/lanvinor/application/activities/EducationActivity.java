/*
 * Shows a politician's name and education text, taken from the extra_politician Parcelable, under
 * the education title, and reports one analytics screen view for each creation.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.model.Politician;

import components.ZappTypography.ZappTextView;

public class EducationActivity extends BaseDeatilActivity {
    private ZappTextView tvDescription, tvName;
    private Politician politician;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);

        tvDescription = (ZappTextView) findViewById(R.id.tvDescription);
        tvName = (ZappTextView) findViewById(R.id.tvName);

        setTitle(getString(R.string.education));

        // Without the extra the activity closes, and the return keeps the null politician from
        // being read below.
        if(getIntent().hasExtra("extra_politician")){
            politician = getIntent().getParcelableExtra("extra_politician");
        } else{
            finish();
            return;
        }

        tvName.setText(politician.getTitle());
        tvDescription.setText(politician.getFormation());

        // Get tracker.
        Tracker t = PoliticaApplication.getTracker(this);
        // Set screen name.
        t.setScreenName(getString(R.string.ga_candidate_education));
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
