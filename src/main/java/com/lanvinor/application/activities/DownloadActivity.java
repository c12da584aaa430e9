/*
 * Lists the files of one download group passed in as the extra_download Parcelable. onCreate shows
 * the group's title, binds an empty list to the adapter and asks ElectioneeringService for the
 * group's items, showing the loading overlay until a callback arrives. onDownloadItemsResult fills
 * the shared list in place and refreshes the adapter; each other callback of the service
 * interface, including the error callback, only hides the overlay. Tapping a row tints its title,
 * and a quarter second later the download starts and the row's style is reset.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.adapters.DownloadItemListAdapter;
import com.lanvinor.application.model.Download;
import com.lanvinor.application.model.DownloadItem;
import com.lanvinor.application.model.Reason;
import com.lanvinor.application.model.Video;
import com.lanvinor.application.utils.Util;
import com.lanvinor.application.webservices.ElectioneeringService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseDeatilActivity implements AdapterView.OnItemClickListener,
        ElectioneeringService.ElectioneeringServiceCallback {

    private static final String TAG = DownloadActivity.class.getSimpleName();

    private ZappTextView tvTitle;
    private ListView listDownloads;
    private Download download;

    private List<DownloadItem> downloads;
    private DownloadItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        setTitle(getString(R.string.downloads_));

        listDownloads = (ListView) findViewById(R.id.listDownloads);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);

        // Without the extra the activity closes, and the return stops the lines below from reading
        // a null download.
        if(getIntent().hasExtra("extra_download")){
            download = getIntent().getParcelableExtra("extra_download");
        } else{
            finish();
            return;
        }

        tvTitle.setText(download.getTitle());

        // The adapter is given this same list object, so later results are written into it in
        // place rather than replacing it.
        downloads = new ArrayList<DownloadItem>();
        adapter = new DownloadItemListAdapter(this, downloads);
        listDownloads.setAdapter(adapter);
        listDownloads.setOnItemClickListener(this);

        ElectioneeringService service = new ElectioneeringService(this, this);
        service.getDownload(download.getId());
        showLoading(true);

        Tracker t = PoliticaApplication.getTracker(this);
        // Set screen name.
        t.setScreenName(String.format(getString(R.string.ga_downloads_detail), download.getTitle()));
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // The title is tinted at once for tap feedback; the 250 ms delay lets the color show
        // before the download starts and the row is restyled.
        final ZappTextView tvTitle =(ZappTextView) view.findViewById(R.id.tvTitle);
        tvTitle.setTextColor(getResources().getColor(R.color.blue_dark));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The item is read by position when the runnable runs, from the list the adapter
                // is displaying.
                DownloadItem download = downloads.get(position);
                Util.downloadFile(DownloadActivity.this, download.getTitle(), download.getUrl());
                Util.setTextRegular(DownloadActivity.this, view);
                ((ZappTextView) view.findViewById(R.id.tvTitle)).
                        setTextColor(getResources().getColor(R.color.gray_dark));
            }
        }, 250);
    }

    @Override
    public void onSendVideoResult(int status, String url) {
        showLoading(false);
    }

    @Override
    public void onReasonsResult(List<Reason> reasons) {
        showLoading(false);
    }

    @Override
    public void onDownloadsResult(List<Download> download) {
        showLoading(false);
    }

    @Override
    public void onDownloadItemsResult(List<DownloadItem> downloads) {
        // An empty result keeps the rows already shown, but the loading overlay is still hidden.
        if(!downloads.isEmpty()) {
            this.downloads.clear();
            this.downloads.addAll(downloads);
            adapter.notifyDataSetChanged();
        }
        showLoading(false);
    }

    @Override
    public void onVideosResult(List<Video> videos) {
        showLoading(false);
    }

    @Override
    public void onElectioneeringError(String error) {
        Log.d(TAG, "Error: " + error);
        showLoading(false);
    }
}
