package com.sellalia.application.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;

/**
 * Shows a web page, the conditions of a Participa form, under the given action bar title.
 */
public class WebViewActivity extends BaseDeatilActivity {

    private WebView wvContent;
    private String abTitle, urlConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        wvContent = (WebView) findViewById(R.id.wvContent);

        // Both extras are required. Without them the screen closes.
        if (getIntent().hasExtra("extra_ab_title") && getIntent().hasExtra("extra_url_conditions")) {
            abTitle = getIntent().getStringExtra("extra_ab_title");
            urlConditions = getIntent().getStringExtra("extra_url_conditions");
        } else {
            finish();
            return;
        }

        setTitle(abTitle);
        // Links open inside this view rather than in the browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(PoliticaApplication.serverUrl(urlConditions));

        Tracker tracker = PoliticaApplication.getTracker(this);
        tracker.setScreenName(getString(R.string.ga_legal));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
