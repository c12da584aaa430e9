/*
 * Shows a politician's name and education text, taken from the "extra_politician" intent extra,
 * and records an analytics screen view; without the extra the activity finishes before it reads
 * any politician data.
 */
package com.sellalia.application.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.model.Politician;

import components.ZappTypography.ZappTextView;

public class EducationActivity extends BaseDeatilActivity {

    private ZappTextView tvDescription;
    private ZappTextView tvName;

    private Politician politician;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_education);

        tvDescription = (ZappTextView) findViewById(R.id.tvDescription);
        tvName = (ZappTextView) findViewById(R.id.tvName);

        setTitle(getString(R.string.education));

        if (getIntent().hasExtra("extra_politician")) {
            politician = getIntent().getParcelableExtra("extra_politician");
        } else {
            finish();
            // Returning after finish() keeps politician from being dereferenced while it is still
            // null.
            return;
        }

        tvName.setText(politician.getTitle());
        tvDescription.setText(politician.getFormation());

        Tracker t = PoliticaApplication.getTracker(this);
        // The screen name is a fixed string resource, unlike the detail screens, which format a
        // title into theirs.
        t.setScreenName(getString(R.string.ga_candidate_education));
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
