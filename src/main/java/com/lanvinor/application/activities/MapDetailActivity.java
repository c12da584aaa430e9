/*
 * Shows one ImpactMarker received as the parcelable extra "extra_impact_map". Area, title, zone,
 * tags and a thumbnail go straight into views. The image list is hosted by a
 * MultimediaContainerFragment in frmMultimedia. The description, downloads, links and share text
 * go to a DetailFragment in frmDetail. Everything runs once in onCreate and ends with an analytics
 * screen view.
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
import com.lanvinor.application.model.ImpactMarker;
import com.lanvinor.application.model.Multimedia;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDetailActivity extends BaseDeatilActivity
{
    private FrameLayout frmDetail;
    private FrameLayout frmMultimedia;

    private ZappTextView tvTitle;
    private ZappTextView tvMapArea;
    private ZappTextView tvZone;
    private ZappTextView tvTag;

    private ImageView ivMapImage;

    private ImpactMarker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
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

        // marker is the only data source. Finishing and returning when it is absent keeps every
        // getter call below from running on null.
        if (getIntent().hasExtra("extra_impact_map"))
        {
            marker = getIntent().getParcelableExtra("extra_impact_map");
        }
        else
        {
            finish();
            return;
        }


        tvMapArea.setText(marker.getArea());
        tvTitle.setText(marker.getTitle());
        tvZone.setText(marker.getZone());
        tvTag.setText(marker.getTags());

        // Only the first small icon is loaded. An empty list starts no load and leaves the
        // ImageView as the layout defines it.
        if(!marker.getIconSmall().isEmpty()) 
        {
            ImageLoader.getInstance().displayImage(marker.getIconSmall().get(0).getSrc(), ivMapImage);
        }

        List<Multimedia> multimedias = marker.getImages();
        MultimediaContainerFragment multimediasFragment = MultimediaContainerFragment.newInstance(multimedias);
        // replace() clears whatever fragment frmMultimedia already holds, so re-running onCreate
        // does not pile up multimedia fragments.
        getSupportFragmentManager().beginTransaction().replace(frmMultimedia.getId(), multimediasFragment).commit();

        List<Multimedia> links = marker.getLinks();

        List<Multimedia> donwloads = marker.getDownloads();

        // Section label to list. A section is added only when its list has entries, so
        // DetailFragment may get an empty map. HashMap iteration order does not follow the order
        // of the puts.
        Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();

        if (!donwloads.isEmpty())
        {
            map.put(getString(R.string.downloads),donwloads);
        }

        if (!links.isEmpty())
        {
            map.put(getString(R.string.links),links);
        }

        DetailFragment detailFragment = DetailFragment.newInstance(marker.getDescription(), map, getString(R.string.share),marker.getShareText());
        getSupportFragmentManager().beginTransaction().replace(frmDetail.getId(), detailFragment).commit();

        Tracker tracker = PoliticaApplication.getTracker(this);
        // The ga_balance_detail string acts as a format pattern with the marker title as its
        // argument, so the tracked screen name includes the title.
        tracker.setScreenName(String.format(getString(R.string.ga_balance_detail), marker.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
