/*
 * Shows one news item passed in the "extra_new" extra. Title, subtitle and date go into text
 * views, its images into a MultimediaContainerFragment, and its description, download and link
 * lists and share text into a DetailFragment. The screen view is then reported to the analytics
 * tracker under a name formatted with the title.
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
import com.sellalia.application.model.New;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseDeatilActivity {

    private FrameLayout frmMultimedia;
    private FrameLayout frmDetail;
    private ZappTextView tvDate;
    private ZappTextView tvTitle;
    private ZappTextView tvSubtitle;
    private New aNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setTitle(getString(R.string.news));
        setABSeparatorVisible();

        frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
        tvDate = (ZappTextView) findViewById(R.id.tvDate);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        tvSubtitle = (ZappTextView) findViewById(R.id.tvSubtitle);
        frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

        // Without the extra the activity finishes and returns, so nothing below reads a null aNew.
        if (getIntent().hasExtra("extra_new")) {
            aNew = getIntent().getParcelableExtra("extra_new");
        } else {
            finish();
            return;
        }

        tvTitle.setText(aNew.getTitle());
        tvSubtitle.setText(aNew.getSubtitle());
        tvDate.setText(aNew.getDate());

        List<Multimedia> multimedias = aNew.getImages();
        MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
        // Each replace fills its own container, so the multimedia and detail areas are set up
        // independently.
        getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

        List<Multimedia> links = aNew.getLinks();
        List<Multimedia> donwloads = aNew.getDownloads();

        // Only non-empty lists get a section, keyed by localized section titles. With no downloads
        // and no links the fragment receives an empty map. A HashMap keeps no insertion order.
        Map<String, List<Multimedia>> map = new HashMap<>();
        if (!donwloads.isEmpty()) map.put(getString(R.string.downloads), donwloads);
        if (!links.isEmpty()) map.put(getString(R.string.links), links);

        DetailFragment detailFragment = DetailFragment.newInstance(aNew.getDescription(), map, getString(R.string.share), aNew.getShareText());
        getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();

        Tracker tracker = PoliticaApplication.getTracker(this);
        // The ga_news string is a format pattern that the news title fills.
        tracker.setScreenName(String.format(getString(R.string.ga_news), aNew.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
