/*
 * Shows one Iniciative received as the parcelable intent extra "extra_iniciative". Header texts
 * and a thumbnail are set directly on views. The image list goes to a MultimediaContainerFragment
 * in frmMultimedia. The description, downloads, links and share text go to a DetailFragment in
 * frmDetail. All of this runs once in onCreate and ends with a screen-view hit to the analytics
 * tracker.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.fragments.DetailFragment;
import com.lanvinor.application.fragments.multimedia.MultimediaContainerFragment;
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.model.Multimedia;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IniciativeDetailActivity extends BaseDeatilActivity
{
    private FrameLayout frmDetail;
    private FrameLayout frmMultimedia;

    private ZappTextView tvDate;
    private ZappTextView tvTitle;
    private ZappTextView tvIniciativeArea;
    private ImageView ivIniciativeImage;

    private Iniciative iniciative;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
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

        // The extra is the only source of data. Without it, iniciative stays null, so finish()
        // plus return stop onCreate before any getter below would be called on null.
        if (getIntent().hasExtra("extra_iniciative"))
        {
            iniciative = getIntent().getParcelableExtra("extra_iniciative");
        }
        else
        {
            finish();
            return;
        }

        tvIniciativeArea.setText(iniciative.getArea());
        tvTitle.setText(iniciative.getTitle());

        // The date is shown after the literal prefix "Hasta ", which is not read from a string
        // resource.
        tvDate.setText("Hasta " + iniciative.getDate());

        // Only the first small icon is used, and ImageLoader fetches its source into the
        // ImageView. With an empty list no load starts, and the view keeps what the layout gives
        // it.
        if (!iniciative.getIconSmall().isEmpty())
        {
            ImageLoader.getInstance().displayImage(iniciative.getIconSmall().get(0).getSrc(), ivIniciativeImage);
        }

        List<Multimedia> multimedias = iniciative.getImages();
        MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
        // replace() swaps out whatever fragment the container already holds, so a second pass
        // through onCreate does not stack a second copy.
        getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

        List<Multimedia> links = iniciative.getLinks();

        List<Multimedia> donwloads = iniciative.getDownloads();

        // Keys are section labels from string resources and values are the matching lists. An
        // empty list gets no entry, so DetailFragment receives zero, one or two sections. A
        // HashMap keeps no insertion order, so the order of the puts below does not fix the order
        // of the sections.
        Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();

        if (!donwloads.isEmpty())
        {
            map.put(getString(R.string.downloads),donwloads);
        }

        if (!links.isEmpty())
        {
            map.put(getString(R.string.links),links);
        }

        DetailFragment detailFragment = DetailFragment.newInstance(iniciative.getDescription(), map, getString(R.string.share),iniciative.getShareText());
        getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();

        Tracker tracker = PoliticaApplication.getTracker(this);
        // The resource string is a format pattern that takes the title as its argument. A pattern
        // holding one %s, for example, yields the pattern text with the title in place of %s.
        tracker.setScreenName(String.format(getString(R.string.ga_iniciatives_detail), iniciative.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
