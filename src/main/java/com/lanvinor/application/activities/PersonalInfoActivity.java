/*
 * Shows a Politician's name, birth date and info text, read from the parcelable extra
 * "extra_politician", then sends an analytics screen view. All of it runs once in onCreate.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.model.Politician;

import components.ZappTypography.ZappTextView;

public class PersonalInfoActivity extends BaseDeatilActivity
{
    private ZappTextView tvDescription;
    private ZappTextView tvSubname;
    private ZappTextView tvName;

    private Politician politician;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);

        tvDescription = (ZappTextView) findViewById(R.id.tvDescription);
        tvSubname = (ZappTextView) findViewById(R.id.tvSubname);
        tvName = (ZappTextView) findViewById(R.id.tvName);

        setTitle(getString(R.string.personal_info));

        // Without the extra, politician stays null. Finishing and returning stop onCreate before
        // the setText calls would dereference it.
        if (getIntent().hasExtra("extra_politician"))
        {
            politician = getIntent().getParcelableExtra("extra_politician");
        }
        else
        {
            finish();
            return;
        }

        tvName.setText(politician.getTitle());
        // The subname view shows the birth date string exactly as the model returns it.
        tvSubname.setText(politician.getBorndate());
        tvDescription.setText(politician.getInfo());

        Tracker tracker = PoliticaApplication.getTracker(this);
        tracker.setScreenName(getString(R.string.ga_candidate_personal));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
