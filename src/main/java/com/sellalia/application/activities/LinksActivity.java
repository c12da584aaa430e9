/*
 * Lists a politician's links from the "extra_politician" extra and opens the tapped one with an
 * ACTION_VIEW intent, so whichever app handles that URI shows it. An analytics screen view is sent
 * once the list is set up.
 */
package com.sellalia.application.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.adapters.LinksListAdapter;
import com.sellalia.application.model.Multimedia;
import com.sellalia.application.model.Politician;

import components.ZappTypography.ZappTextView;

public class LinksActivity extends BaseDeatilActivity implements AdapterView.OnItemClickListener {

    private ListView listSocialLinks;
    private ZappTextView tvTitle;

    private Politician politician;

    private LinksListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_links);

        listSocialLinks = (ListView) findViewById(R.id.listSocialLinks);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);

        setTitle(getString(R.string.links_));

        if (getIntent().hasExtra("extra_politician")) {
            politician = getIntent().getParcelableExtra("extra_politician");
        } else {
            finish();
            // Leaving onCreate here keeps politician, which is still null, from being read below.
            return;
        }

        tvTitle.setText(politician.getTitle());

        // Adapter rows follow the order of politician.getLinks(), the same list that onItemClick
        // indexes by position.
        adapter = new LinksListAdapter(this, politician.getLinks());
        listSocialLinks.setAdapter(adapter);

        listSocialLinks.setOnItemClickListener(this);

        Tracker t = PoliticaApplication.getTracker(this);
        t.setScreenName(getString(R.string.ga_candidate_links));
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into getLinks(), and the link's src is parsed as the URI to
        // view; for example, the third row opens the src of the element at index 2.
        Multimedia link = politician.getLinks().get(position);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link.getSrc()));
        startActivity(intent);
    }
}
