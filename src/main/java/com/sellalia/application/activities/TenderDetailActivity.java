/*
 * Shows one tender of an area, with both passed in the launching intent. The area title and small
 * icon and the tender title go into views, the tender images into a multimedia fragment, and its
 * description, downloads, links and share text into a detail fragment. onCreate runs the same
 * fixed order as the other detail screens: views, extras or finish, texts and icon, fragments,
 * then Analytics. TendersActivity in this document starts it with both extras.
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
import com.sellalia.application.model.Area;
import com.sellalia.application.model.Multimedia;
import com.sellalia.application.model.Tender;

import components.ZappTypography.ZappTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenderDetailActivity extends BaseDeatilActivity {

    private Tender tender;
    private Area area;
    private FrameLayout frmDetail, frmMultimedia;
    private ZappTextView tvTitle, tvAreaTitle;
    private ImageView ivAreaImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tender_detail);

        setTitle(getString(R.string.my_project));

        frmDetail = (FrameLayout) findViewById(R.id.frmDetail);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
        tvAreaTitle = (ZappTextView) findViewById(R.id.tvAreaTitle);
        ivAreaImage = (ImageView) findViewById(R.id.ivAreaImage);
        frmMultimedia = (FrameLayout) findViewById(R.id.frmMultimedia);

        // Both the area and the tender are required. If either is missing, the activity closes and
        // returns before any view is filled.
        if(getIntent().hasExtra("extra_area")
                && getIntent().hasExtra("extra_tender")) {
            area = getIntent().getParcelableExtra("extra_area");
            tender = getIntent().getParcelableExtra("extra_tender");
        } else {
            finish();
            return;
        }

        tvAreaTitle.setText(area.getTitle());
        tvTitle.setText(tender.getTitle());
        // The icon is loaded only when the area has at least one small icon. The first icon's src
        // goes to the shared ImageLoader instance, which shows it in the image view.
        if(!area.getIconSmall().isEmpty()) {
            ImageLoader.getInstance().displayImage(area.getIconSmall().get(0).getSrc(), ivAreaImage);
        }

        List<Multimedia> multimedias = tender.getImages();

        MultimediaContainerFragment multimediasFragment =
                MultimediaContainerFragment.newInstance(multimedias);
        getSupportFragmentManager().beginTransaction()
                .replace(frmMultimedia.getId(), multimediasFragment)
                .commit();

        List<Multimedia> links = tender.getLinks();
        List<Multimedia> donwloads = tender.getDownloads();

        // Only non-empty lists get a section under their resource title, and a HashMap keeps no
        // insertion order.
        Map<String, List<Multimedia>> map = new HashMap<String, List<Multimedia>>();
        if(!donwloads.isEmpty()) {
            map.put(getString(R.string.downloads), donwloads);
        }

        if(!links.isEmpty()) {
            map.put(getString(R.string.links), links);
        }

        DetailFragment detailFragment = DetailFragment
                .newInstance(tender.getDescription(), map, getString(R.string.share),
                        tender.getShareText());

        getSupportFragmentManager().beginTransaction()
                .replace(frmDetail.getId(), detailFragment)
                .commit();

        // Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(this);
        // The screen name uses the tender title. TendersActivity uses the same format string with
        // the area title.
        tracker.setScreenName(String.format(getString(R.string.ga_my_project_detail), tender.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());

    }

}
