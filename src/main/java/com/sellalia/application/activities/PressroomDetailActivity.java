/*
 * Shows one press release passed in "extra_press". Its title and date go into text views, its
 * images into a MultimediaContainerFragment, and its description, download and link lists and
 * share text into a DetailFragment. The screen is then reported to analytics under a name
 * formatted with the title.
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
import com.sellalia.application.model.PressRelease;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PressroomDetailActivity extends BaseDeatilActivity {

    private PressRelease pressRelease;
    private FrameLayout frmMultimedia;
    private FrameLayout frmDetail;
    private ZappTextView tvDate;
    private ZappTextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressroom_detail);

        frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
        tvDate = (ZappTextView) findViewById(R.id.tvDate);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

        setTitle(getString(R.string.pressroom));

        // Without the extra the activity finishes and returns, so the code below never reads a
        // null pressRelease.
        if (getIntent().hasExtra("extra_press")) {
            pressRelease = getIntent().getParcelableExtra("extra_press");
        } else {
            finish();
            return;
        }

        tvTitle.setText(pressRelease.getTitle());
        tvDate.setText(pressRelease.getDate());

        List<Multimedia> multimedias = pressRelease.getImages();
        MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
        getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

        List<Multimedia> links = pressRelease.getLinks();
        List<Multimedia> donwloads = pressRelease.getDownloads();

        // Sections are added only for non-empty lists, keyed by localized titles. When both lists
        // are empty the fragment gets an empty map, and the HashMap keeps no order.
        Map<String, List<Multimedia>> map = new HashMap<>();
        if (!donwloads.isEmpty()) map.put(getString(R.string.downloads), donwloads);
        if (!links.isEmpty()) map.put(getString(R.string.links), links);

        DetailFragment detailFragment = DetailFragment.newInstance(pressRelease.getDescription(), map, getString(R.string.share), pressRelease.getShareText());
        getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();

        Tracker tracker = PoliticaApplication.getTracker(this);
        // The release title fills the ga_pressroom_notes_detail format pattern to build the
        // tracked screen name.
        tracker.setScreenName(String.format(getString(R.string.ga_pressroom_notes_detail), pressRelease.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
