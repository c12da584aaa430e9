/*
 * Lists a politician's social networks and, on tap, opens the first link of that network in a
 * viewer. The politician comes from the launching intent. Its own socials are shown when present;
 * otherwise an empty list is shown and MyProjectService is asked for the socials by politician id.
 * Every service callback ends the loading state. Only onSocialResult changes the rows, and it
 * copies into the same list that the adapter and the click handler read.
 */
package com.sellalia.application.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.adapters.SocialListAdapter;
import com.sellalia.application.model.Area;
import com.sellalia.application.model.Politician;
import com.sellalia.application.model.Social;
import com.sellalia.application.model.Tender;
import com.sellalia.application.webservices.MyProjectService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class SocialLinksActivity extends BaseDeatilActivity implements AdapterView.OnItemClickListener,
        MyProjectService.MyProjectServiceCallback {

    private static final String TAG =
            SocialLinksActivity.class.getSimpleName();
    private ListView listSocialLinks;
    private SocialListAdapter adapter;
    private List<Social> socials;
    private Politician politician;

    private ZappTextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_links);

        listSocialLinks = (ListView) findViewById(R.id.listSocialLinks);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);

        setTitle(getString(R.string.social_networks));

        // Closes and returns when no politician was passed, so politician is set below.
        if(getIntent().hasExtra("extra_politician")) {
            politician = getIntent().getParcelableExtra("extra_politician");
        }else {
            finish();
            return;
        }

        tvTitle.setText(politician.getTitle());

        // A null list and an empty list both fall back to a new empty list, which also triggers
        // the fetch below.
        if(politician.getSocials() != null && !politician.getSocials().isEmpty()) {
            socials = politician.getSocials();
        }else {
            socials = new ArrayList<Social>();
        }

        adapter = new SocialListAdapter(this, socials);
        listSocialLinks.setAdapter(adapter);
        listSocialLinks.setOnItemClickListener(this);

        // Fetches only when the intent carried no socials. The loading state stays on until a
        // callback ends it.
        if(socials.isEmpty()) {
            MyProjectService myprojectService = new MyProjectService(this, this);
            myprojectService.getRRSS(politician.getId());
            showLoading(true);
        }

        // Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(this);
        tracker.setScreenName(getString(R.string.ga_cadidate_social));
        tracker.send(new HitBuilders.AppViewBuilder().build());

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Social social = socials.get(i);

        // A network with no links ignores the tap. Otherwise only its first link is opened through
        // an ACTION_VIEW intent, and the system chooses the app that handles it.
        if(!social.getLinks().isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(social.getLinks().get(0).getSrc()));
            startActivity(intent);
        }

    }

    /**
     * Team data is not requested here, so this only ends the loading state.
     */
    @Override
    public void onTeamResult(List<Politician> politicians) {
        showLoading(false);
    }

    @Override
    public void onSocialResult(List<Social> socials) {
        // An empty result keeps the list as it is. Otherwise the rows are replaced in place so the
        // adapter sees them.
        if(!socials.isEmpty()) {
            this.socials.clear();
            this.socials.addAll(socials);
            adapter.notifyDataSetChanged();
        }

        showLoading(false);
    }

    @Override
    public void onMyProjectError(String error) {
        // Errors are only logged, with no dialog shown.
        Log.w(TAG, error);
        showLoading(false);
    }

    @Override
    public void onAreasResult(List<Area> areas) {
        showLoading(false);
    }

    @Override
    public void onTenderResult(List<Tender> tenders) {
        showLoading(false);
    }

}
