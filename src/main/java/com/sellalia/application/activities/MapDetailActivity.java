/*
 * Detail screen for one impact map marker taken from "extra_impact_map", laid out like the
 * initiative detail. It fills header texts for area, title, zone and tags and shows the first
 * small icon. A MultimediaContainerFragment in frmMultimedia gets the images, and a DetailFragment
 * in frmDetail gets the description, titled download and link lists and the share text. An
 * analytics view named after the marker ends setup. The title and separator are set before the
 * extra is checked, so they are applied even when it is missing and the activity finishes.
 */
package com.sellalia.application.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.fragments.DetailFragment;
import com.sellalia.application.fragments.multimedia.MultimediaContainerFragment;
import com.sellalia.application.model.ImpactMarker;
import com.sellalia.application.model.Multimedia;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDetailActivity extends BaseDeatilActivity {

    private ZappTextView tvTitle;
    private ZappTextView tvMapArea;
    private ZappTextView tvZone;
    private ZappTextView tvTag;

    private ImageView ivMapImage;

    private FrameLayout frmDetail;
    private FrameLayout frmMultimedia;

    private ImpactMarker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_detail);

        setTitle(getString(R.string.impact_map));
        setABSeparatorVisible();

        frmDetail = (FrameLayout) findViewById(R.id.frmDetail);

        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        tvMapArea = (ZappTextView) findViewById(R.id.tvMapArea);
        tvZone = (ZappTextView) findViewById(R.id.tvZone);
        tvTag = (ZappTextView) findViewById(R.id.tvTag);

        ivMapImage = (ImageView) findViewById(R.id.ivMapImage);

        frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

        if (getIntent().hasExtra("extra_impact_map")) {
            marker = getIntent().getParcelableExtra("extra_impact_map");
        } else {
            finish();
            // Without this return, marker would be null at the setText calls below.
            return;
        }

        tvMapArea.setText(marker.getArea());
        tvTitle.setText(marker.getTitle());
        tvZone.setText(marker.getZone());
        tvTag.setText(marker.getTags());

        // The image loads only when there is at least one small icon, and the one at index 0 is
        // used.
        if (!marker.getIconSmall().isEmpty()) {
            ImageLoader.getInstance().displayImage(marker.getIconSmall().get(0).getSrc(), ivMapImage);
        }

        List<Multimedia> multimedias = marker.getImages();
        MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
        getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

        List<Multimedia> links = marker.getLinks();
        List<Multimedia> donwloads = marker.getDownloads();

        // A section appears only when its list is non-empty, keyed by its localized title; with
        // both lists empty the fragment gets an empty map.
        Map<String, List<Multimedia>> map = new HashMap<>();
        if (!donwloads.isEmpty()) {
            map.put(getString(R.string.downloads), donwloads);
        }

        if (!links.isEmpty()) {
            map.put(getString(R.string.links), links);
        }

        DetailFragment detailFragment = DetailFragment.newInstance(marker.getDescription(), map, getString(R.string.share), marker.getShareText());
        // Each fragment transaction commits on its own, and replace swaps out whatever fragment
        // the container with that id held.
        getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();

        Tracker t = PoliticaApplication.getTracker(this);
        // The balance-detail format resource takes the marker title as its argument to build the
        // screen name.
        t.setScreenName(String.format(getString(R.string.ga_balance_detail), marker.getTitle()));
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
