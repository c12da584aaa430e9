/*
 * Shows the items of one download passed in the launching intent, fetches them through
 * ElectioneeringService, and lets the user tap a row to save that file. onCreate reads the extra,
 * binds an initially empty list to the adapter, starts the request and shows the loading state.
 * The service then calls back into the ElectioneeringServiceCallback methods, and each of them
 * hides the loading state. Only onDownloadItemsResult changes data, by refilling the list the
 * adapter shares. A tap tints the row, waits 250 ms, then starts the file download and restores
 * the row's look.
 */
package com.sellalia.application.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.adapters.DownloadItemListAdapter;
import com.sellalia.application.model.Download;
import com.sellalia.application.model.DownloadItem;
import com.sellalia.application.model.Reason;
import com.sellalia.application.model.Video;
import com.sellalia.application.utils.Util;
import com.sellalia.application.webservices.ElectioneeringService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseDeatilActivity implements AdapterView.OnItemClickListener,
        ElectioneeringService.ElectioneeringServiceCallback {

    private static final String TAG = DownloadActivity.class.getSimpleName();

    private ListView listDownloads;
    private ZappTextView tvTitle;

    private Download download;
    /**
     * This is the same list instance handed to the adapter; it is cleared and refilled in place,
     * so the adapter shows the new items after notifyDataSetChanged.
     */
    private List<DownloadItem> downloads;

    private DownloadItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download);
        setTitle(getString(R.string.downloads_));

        listDownloads = (ListView) findViewById(R.id.listDownloads);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);

        if (getIntent().hasExtra("extra_download")) {
            download = getIntent().getParcelableExtra("extra_download");
        } else {
            finish();
            // The return ends onCreate after finish(), which by itself does not; without it
            // download would be null when the title is set.
            return;
        }

        tvTitle.setText(download.getTitle());

        downloads = new ArrayList<>();
        adapter = new DownloadItemListAdapter(this, downloads);
        listDownloads.setAdapter(adapter);

        listDownloads.setOnItemClickListener(this);

        ElectioneeringService service = new ElectioneeringService(this, this);
        service.getDownload(download.getId());

        // Loading is shown once the request has been started, and every callback below turns it
        // off again.
        showLoading(true);

        Tracker t = PoliticaApplication.getTracker(this);
        t.setScreenName(String.format(getString(R.string.ga_downloads_detail), download.getTitle()));
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // This is the tapped row's own title view, which shadows the header field; it turns dark
        // blue at once as tap feedback.
        final ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
        tvTitle.setTextColor(getResources().getColor(R.color.blue_dark));
        // After 250 ms the item at the tapped position is downloaded, and the row is reset to
        // regular text in dark gray.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                DownloadItem item = downloads.get(position);
                Util.downloadFile(DownloadActivity.this, item.getTitle(), item.getUrl());
                Util.setTextRegular(DownloadActivity.this, view);
                ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
                tvTitle.setTextColor(getResources().getColor(R.color.gray_dark));
            }
        }, 250);
    }

    @Override
    public void onSendVideoResult(int code, String message) {
        showLoading(false);
    }

    @Override
    public void onReasonsResult(List<Reason> reasons) {
        showLoading(false);
    }

    @Override
    public void onDownloadsResult(List<Download> downloads) {
        showLoading(false);
    }

    @Override
    public void onDownloadItemsResult(List<DownloadItem> items) {
        // An empty result leaves the current rows untouched, so on the first load the list stays
        // empty.
        if (!items.isEmpty()) {
            downloads.clear();
            downloads.addAll(items);
            adapter.notifyDataSetChanged();
        }
        showLoading(false);
    }

    @Override
    public void onVideosResult(List<Video> videos) {
        showLoading(false);
    }

    @Override
    public void onElectioneeringError(String message) {
        Log.d(TAG, "Error: " + message);
        showLoading(false);
    }
}
