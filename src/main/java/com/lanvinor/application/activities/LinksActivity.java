/*
 * Lists the links of a Politician received as the parcelable extra "extra_politician" and opens a
 * tapped link in whichever app can view it. onCreate fills the title, binds a LinksListAdapter
 * over the politician's links and registers this activity as the item-click listener. A missing
 * extra closes the screen before anything is bound.
 */
package com.lanvinor.application.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.adapters.LinksListAdapter;
import com.lanvinor.application.model.Multimedia;
import com.lanvinor.application.model.Politician;

import components.ZappTypography.ZappTextView;

public class LinksActivity extends BaseDeatilActivity implements AdapterView.OnItemClickListener
{

    private ListView listSocialLinks;

    private LinksListAdapter adapter;
    private ZappTextView tvTitle;

    private Politician politician;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_links);

        listSocialLinks = (ListView) findViewById(R.id.listSocialLinks);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);

        setTitle(getString(R.string.links_));

        // Without the extra, politician would stay null, so finish() plus return keep the lines
        // below from dereferencing it.
        if (getIntent().hasExtra("extra_politician"))
        {
            politician = getIntent().getParcelableExtra("extra_politician");
        }
        else
        {
            finish();
            return;
        }

        tvTitle.setText(politician.getTitle());

        adapter = new LinksListAdapter(this, politician.getLinks());

        listSocialLinks.setAdapter(adapter);
        listSocialLinks.setOnItemClickListener(this);

        Tracker tracker = PoliticaApplication.getTracker(this);
        tracker.setScreenName(getString(R.string.ga_candidate_links));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes the same getLinks() list handed to the adapter, so this works only
        // while the adapter shows its rows in that list's order.
        Multimedia multimedia = politician.getLinks().get(position);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The link's source string is parsed as a URI, and ACTION_VIEW lets the system pick a
        // handler; an http address, for example, opens in a browser.
        intent.setData(Uri.parse(multimedia.getSrc()));
        startActivity(intent);
    }
}
