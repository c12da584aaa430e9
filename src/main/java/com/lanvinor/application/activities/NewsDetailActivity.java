/*
 * Shows one news item received as the parcelable extra "extra_new". Title, subtitle and date go
 * straight into text views. The images go to a MultimediaContainerFragment in frmMultimedia. The
 * description, downloads, links and share text go to a DetailFragment in frmDetail. All of it runs
 * in onCreate, and the last step tracks a screen view named after the item.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.fragments.DetailFragment;
import com.lanvinor.application.fragments.multimedia.MultimediaContainerFragment;
import com.lanvinor.application.model.Multimedia;
import com.lanvinor.application.model.New;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseDeatilActivity
{
    private FrameLayout frmDetail;
    private FrameLayout frmMultimedia;

    private ZappTextView tvDate;
    private ZappTextView tvTitle;
    private ZappTextView tvSubtitle;

    private New aNew;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        setTitle(getString(R.string.news));
        setABSeparatorVisible();

        frmDetail = (FrameLayout) findViewById(R.id.frmDetail);

        tvDate = (ZappTextView) findViewById(R.id.tvDate);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        tvSubtitle = (ZappTextView) findViewById(R.id.tvSubtitle);
        frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

        // aNew is the only data source. Without the extra, finishing and returning keeps the
        // getters below from being called on null.
        if (getIntent().hasExtra("extra_new"))
        {
            aNew = getIntent().getParcelableExtra("extra_new");
        }
        else
        {
            finish();
            return;
        }

        tvTitle.setText(aNew.getTitle());
        tvSubtitle.setText(aNew.getSubtitle());
        // The date string is shown exactly as the model holds it, with no parsing or formatting
        // here.
        tvDate.setText(aNew.getDate());

        List<Multimedia> multimedias = aNew.getImages();
        MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
        // replace() removes any fragment already in frmMultimedia, so running onCreate again
        // leaves one multimedia fragment, not two.
        getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

        List<Multimedia> links = aNew.getLinks();

        List<Multimedia> donwloads = aNew.getDownloads();

        // Section label to list. Empty lists are left out, so DetailFragment gets between zero and
        // two sections. Because this is a HashMap, the order of the puts does not fix the order of
        // the sections.
        Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();

        if (!donwloads.isEmpty())
        {
            map.put(getString(R.string.downloads),donwloads);
        }

        if (!links.isEmpty())
        {
            map.put(getString(R.string.links),links);
        }

        DetailFragment detailFragment = DetailFragment.newInstance(aNew.getDescription(), map, getString(R.string.share), aNew.getShareText());
        getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();

        Tracker tracker = PoliticaApplication.getTracker(this);
        // ga_news is a format pattern and the news title is its argument, so each article is
        // tracked under its own screen name.
        tracker.setScreenName(String.format(getString(R.string.ga_news), aNew.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
