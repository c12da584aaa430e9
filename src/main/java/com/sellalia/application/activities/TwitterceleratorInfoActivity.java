/*
 * Shows a detail screen filled from a TwitterceleratorInfo passed in the launching Intent under
 * the key "extra_twitter", then reports a screen view to Google Analytics. Views are looked up
 * after setContentView, and the screen closes itself at once when the extra is absent.
 */
package com.sellalia.application.activities;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.model.TwitterceleratorInfo;

import components.ZappTypography.ZappTextView;

public class TwitterceleratorInfoActivity extends BaseDeatilActivity {

    private ZappTextView tvDescription;
    private ZappTextView tvSubtitle;
    private ZappTextView tvTitle;
    private TwitterceleratorInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twittercelerator_info);

        tvDescription = (ZappTextView) findViewById(R.id.tvDescription);
        tvSubtitle = (ZappTextView) findViewById(R.id.tvSubtitle);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);

        // The screen title is set from the social string resource, independent of the passed info.
        setTitle(getString(R.string.social));

        // Without the extra there is nothing to show; finish() together with the return keeps the
        // binding lines below from dereferencing a null info.
        if (getIntent().hasExtra("extra_twitter")) {
            info = getIntent().getParcelableExtra("extra_twitter");
        }else{
            finish();
            return;
        }

        tvTitle.setText(info.getTitle());
        tvSubtitle.setText(info.getSubtitle());
        tvDescription.setText(info.getDescription());

        // The tracker runs after the content is bound, so a screen view is sent only when the
        // extra was present.
        Tracker mTracker = PoliticaApplication.getTracker(this);
        mTracker.setScreenName(getString(R.string.ga_twittercelerator_more));
        mTracker.send(new HitBuilders.AppViewBuilder().build());



    }
}
