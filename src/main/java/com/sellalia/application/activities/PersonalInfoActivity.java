/*
 * Shows a politician passed in "extra_politician": the title as name, the birth date in the
 * subname line and the info as description. It then reports the screen to the analytics tracker
 * under a fixed name.
 */
package com.sellalia.application.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.model.Politician;

import components.ZappTypography.ZappTextView;

public class PersonalInfoActivity extends BaseDeatilActivity {

    private Politician politician;
    private ZappTextView tvDescription;
    private ZappTextView tvSubname;
    private ZappTextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        tvDescription = (ZappTextView) findViewById(R.id.tvDescription);
        tvSubname = (ZappTextView) findViewById(R.id.tvSubname);
        tvName = (ZappTextView) findViewById(R.id.tvName);

        setTitle(getString(R.string.personal_info));

        // With no extra the activity finishes and returns before any getter runs on a null
        // politician.
        if (getIntent().hasExtra("extra_politician")) {
            politician = getIntent().getParcelableExtra("extra_politician");
        } else {
            finish();
            return;
        }

        tvName.setText(politician.getTitle());
        tvSubname.setText(politician.getBorndate());
        tvDescription.setText(politician.getInfo());

        Tracker tracker = PoliticaApplication.getTracker(this);
        tracker.setScreenName(getString(R.string.ga_candidate_personal));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
