/*
 * Shows one schedule entry passed in the launching intent. Its address, city, date and title go
 * into text views, its images into a multimedia fragment, and its description, downloads, links
 * and share text into a detail fragment. onCreate runs everything in a fixed order: bind the
 * views, read the extra or finish, fill the texts, place both fragments, then report the screen to
 * Analytics.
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
import com.sellalia.application.model.Schedule;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleDetailActivity extends BaseDeatilActivity {

    private Schedule schedule;
    private FrameLayout frmDetail, frmMultimedia;
    private ZappTextView tvAddress, tvLocation, tvDate, tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);

        setABSeparatorVisible();

        frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
        tvAddress = (ZappTextView) findViewById(R.id.tvAddress);
        tvLocation = (ZappTextView) findViewById(R.id.tvLocation);
        tvDate = (ZappTextView) findViewById(R.id.tvDate);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

        setTitle(getString(R.string.schedule));

        // Without the extra the activity closes and returns at once, so schedule is never null
        // below.
        if(getIntent().hasExtra("extra_schedule")) {
            schedule = getIntent().getParcelableExtra("extra_schedule");
        } else {
            finish();
            return;
        }

        tvAddress.setText(schedule.getAddress());
        tvLocation.setText(schedule.getCity());
        tvDate.setText(schedule.getDate());
        tvTitle.setText(schedule.getTitle());

        List<Multimedia> multimedias = schedule.getImages();


        // The image list goes to the container fragment as it is, and the transaction replaces
        // whatever is already in that frame.
        MultimediaContainerFragment multimediasFragment =
                MultimediaContainerFragment.newInstance(multimedias);
        getSupportFragmentManager().beginTransaction()
                .replace(frmMultimedia.getId(), multimediasFragment)
                .commit();

        List<Multimedia> links = schedule.getLinks();
        List<Multimedia> donwloads = schedule.getDownloads();

        // Maps section titles to lists. An empty downloads or links list gets no entry, so the
        // detail fragment receives only sections with content, or an empty map when both are
        // empty. A HashMap keeps no insertion order.
        Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();
        if(!donwloads.isEmpty()) {
            map.put(getString(R.string.downloads), donwloads);
        }

        if(!links.isEmpty()) {
            map.put(getString(R.string.links), links);
        }

        // The share label comes from resources, and the text to share is the schedule's own share
        // text.
        DetailFragment detailFragment = DetailFragment
                .newInstance(schedule.getDescription(), map, getString(R.string.share),
                        schedule.getShareText());

        getSupportFragmentManager().beginTransaction()
                .replace(frmDetail.getId(), detailFragment)
                .commit();

        // Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(this);
        // The screen name is the resource format string with the schedule title filled in.
        tracker.setScreenName(String.format(getString(R.string.ga_schedule_detail), schedule.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());

    }

}
