/*
 * Detail screen for one initiative passed as "extra_iniciative". It fills the header texts and
 * icon, then hands the content to two fragments. A MultimediaContainerFragment in frmMultimedia
 * gets the image list. A DetailFragment in frmDetail gets the description, a map of titled
 * download and link lists, the share label and the share text. An analytics screen view named
 * after the initiative is sent last, and without the extra the activity finishes before any of
 * this.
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
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.model.Multimedia;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IniciativeDetailActivity extends BaseDeatilActivity {

    private ZappTextView tvDate;
    private ZappTextView tvTitle;
    private ZappTextView tvIniciativeArea;

    private ImageView ivIniciativeImage;

    private FrameLayout frmDetail;
    private FrameLayout frmMultimedia;

    private Iniciative iniciative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iniciative_detail);
        setABSeparatorVisible();

        frmDetail = (FrameLayout) findViewById(R.id.frmDetail);

        tvDate = (ZappTextView) findViewById(R.id.tvDate);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        tvIniciativeArea = (ZappTextView) findViewById(R.id.tvIniciativeArea);

        ivIniciativeImage = (ImageView) findViewById(R.id.ivIniciativeImage);

        frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

        setTitle(getString(R.string.supporting_iniciatives));

        if (getIntent().hasExtra("extra_iniciative")) {
            iniciative = getIntent().getParcelableExtra("extra_iniciative");
        } else {
            finish();
            // The return is needed because finish() does not end onCreate, and iniciative would
            // still be null below.
            return;
        }

        tvIniciativeArea.setText(iniciative.getArea());
        tvTitle.setText(iniciative.getTitle());
        // The date is shown after the fixed word "Hasta ", written in code rather than taken from
        // a resource.
        tvDate.setText("Hasta " + iniciative.getDate());

        // Only the first small icon is shown, and only when the list has one; otherwise the image
        // view keeps its layout default.
        if (!iniciative.getIconSmall().isEmpty()) {
            ImageLoader.getInstance().displayImage(iniciative.getIconSmall().get(0).getSrc(), ivIniciativeImage);
        }

        List<Multimedia> multimedias = iniciative.getImages();
        MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
        getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

        List<Multimedia> links = iniciative.getLinks();
        List<Multimedia> donwloads = iniciative.getDownloads();

        // Keys are the localized section titles, and empty lists are left out, so with no
        // downloads and no links the fragment gets an empty map; a HashMap keeps no insertion
        // order.
        Map<String, List<Multimedia>> map = new HashMap<>();
        if (!donwloads.isEmpty()) {
            map.put(getString(R.string.downloads), donwloads);
        }

        if (!links.isEmpty()) {
            map.put(getString(R.string.links), links);
        }

        DetailFragment detailFragment = DetailFragment.newInstance(iniciative.getDescription(), map, getString(R.string.share), iniciative.getShareText());
        getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();

        // Analytics
        Tracker t = PoliticaApplication.getTracker(this);
        // The screen name comes from a format resource filled in with the initiative title.
        t.setScreenName(String.format(getString(R.string.ga_iniciatives_detail), iniciative.getTitle()));
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
