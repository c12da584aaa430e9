/*
 * Shows one Twittercelerator entry passed in the launching intent. Its title goes into a text
 * view, its images into a multimedia fragment, and its description, downloads and links into a
 * detail fragment. The detail fragment's share action uses the tweet_it label with the entry's
 * title as the text. onCreate binds the views, reads the extra or finishes, then places both
 * fragments and reports the screen to Analytics, in that order.
 */
package com.sellalia.application.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.fragments.DetailFragment;
import com.sellalia.application.fragments.multimedia.MultimediaContainerFragment;
import com.sellalia.application.model.Multimedia;
import com.sellalia.application.model.Twittercelerator;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwitterceleratorDetailActivity extends BaseDeatilActivity {

    private Twittercelerator twittercelerator;
    private FrameLayout frmDetail, frmMultimedia;
    private ZappTextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twittercelerator_detail);

        frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

        setABSeparatorVisible();
        setTitle(getString(R.string.twittercelerator));

        // Without the extra the activity closes and returns before any view is filled.
        if(getIntent().hasExtra("extra_twitter")) {
            twittercelerator = getIntent().getParcelableExtra("extra_twitter");
        } else {
            finish();
            return;
        }

        tvTitle.setText(twittercelerator.getTitle());

        List<Multimedia> multimedias = twittercelerator.getImages();

        MultimediaContainerFragment multimediasFragment =
                MultimediaContainerFragment.newInstance(multimedias);
        getSupportFragmentManager().beginTransaction()
                .replace(frmMultimedia.getId(), multimediasFragment)
                .commit();

        List<Multimedia> links = twittercelerator.getLinks();
        List<Multimedia> donwloads = twittercelerator.getDownloads();

        // Only non-empty lists get a section under their resource title. When both lists are
        // empty, the fragment receives an empty map.
        Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();
        if(!donwloads.isEmpty()) {
            map.put(getString(R.string.downloads), donwloads);
        }

        if(!links.isEmpty()) {
            map.put(getString(R.string.links), links);
        }

        // The title serves both as the heading and as the text to share.
        DetailFragment detailFragment = DetailFragment
                .newInstance(twittercelerator.getDescription(), map, getString(R.string.tweet_it),
                        twittercelerator.getTitle());

        getSupportFragmentManager().beginTransaction()
                .replace(frmDetail.getId(), detailFragment)
                .commit();

        // Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(this);
        // The screen name is the resource format string with the entry's title filled in.
        tracker.setScreenName(String.format(getString(R.string.ga_twittercelerator_detail),twittercelerator.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());

    }

}
