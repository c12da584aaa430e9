/*
 * Fetches the download list with ElectioneeringService, lets the user filter it by title from a
 * search box, and opens DownloadActivity for the tapped entry. downloadsOriginal holds the full
 * list from the last non-empty result, and downloadsShow is what the adapter displays; a search
 * rebuilds downloadsShow from downloadsOriginal. The callback interface is shared with other
 * screens, so every callback hides the loading indicator and only onDownloadsResult uses its data.
 */
package com.lanvinor.application.fragments.electioneering;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.DownloadActivity;
import com.lanvinor.application.adapters.DownloadListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Download;
import com.lanvinor.application.model.DownloadItem;
import com.lanvinor.application.model.Reason;
import com.lanvinor.application.model.Video;
import com.lanvinor.application.webservices.ElectioneeringService;

import components.ZappTypography.ZappEditText;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BaseFragment implements ElectioneeringService.ElectioneeringServiceCallback, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private ListView listDownloads;
    private DownloadListAdapter adapter;
    /**
     * downloadsShow is the adapter's backing list, so it is only changed in place with clear and
     * addAll; downloadsOriginal may instead be replaced by the service's list.
     */
    private List<Download> downloadsOriginal, downloadsShow;
    private Loadable loadable;
    private ZappEditText etSearch;

    public static DownloadFragment newInstance(Loadable loadable) {
        DownloadFragment fragment = new DownloadFragment();

        fragment.title = "Descargas";
        fragment.menuTitle = "Descargas";
        // rootTitle groups this screen under "La Campaña" together with ReasonsFragment and
        // VideosFragment.
        fragment.rootTitle = "La Campaña";
        fragment.loadable = loadable;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_download, container, false);

        listDownloads = (ListView) view.findViewById(R.id.listDownloads);
        etSearch = (ZappEditText) view.findViewById(R.id.etSearch);

        // New lists on each view creation, so a view rebuilt from the back stack starts empty and
        // fetches again.
        downloadsOriginal = new ArrayList<>();
        downloadsShow = new ArrayList<>();
        adapter = new DownloadListAdapter(getActivity(), downloadsShow);
        listDownloads.setAdapter(adapter);
        listDownloads.setOnItemClickListener(this);
        etSearch.setOnEditorActionListener(this);
        // Shown before the request; one of the callbacks below hides it.
        loadable.showLoading(true);

        ElectioneeringService service = new ElectioneeringService(getActivity(), this);
        service.getDownloads();

        // Set up Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_downloads));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

	/*
     * -------------------------------------------
	 * ----- LISTENERS -------------------------------- onSendVideoResult
	 * -------------------------------------------
	 */

    @Override
    public void onSendVideoResult(int code, String result) {
        // Only downloads are requested here, so the other callbacks just hide the spinner.
        loadable.showLoading(false);
    }

    @Override
    public void onReasonsResult(List<Reason> reasons) {
        loadable.showLoading(false);
    }

    @Override
    public void onDownloadsResult(List<Download> downloads) {
        // An empty result leaves both lists untouched, so on first load the list stays empty.
        // downloadsOriginal keeps the service's list itself, while downloadsShow gets a copy of
        // its entries.
        if (!downloads.isEmpty()) {
            downloadsOriginal = downloads;
            downloadsShow.clear();
            downloadsShow.addAll(downloads);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    @Override
    public void onDownloadItemsResult(List<DownloadItem> download) {
        loadable.showLoading(false);
    }

    @Override
    public void onVideosResult(List<Video> videos) {
        loadable.showLoading(false);
    }

    @Override
    public void onElectioneeringError(String error) {
        loadable.showLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes downloadsShow, the filtered list the adapter shows, not
        // downloadsOriginal.
        Download download = downloadsShow.get(position);

        Intent intent = new Intent(getActivity(), DownloadActivity.class);
        intent.putExtra("extra_download", download);
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // True only for the search action, which is then consumed; any other action is left to the
        // default handling.
        boolean processed = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            downloadsShow.clear();
            String stringSearch = etSearch.getText().toString();

            // An empty query restores the whole list; otherwise an entry matches when the query is
            // a case-insensitive substring of its title, so "prog" finds "Programa electoral".
            if (stringSearch.isEmpty()) {
                downloadsShow.addAll(downloadsOriginal);
            } else {
                for (Download download : downloadsOriginal) {
                    if (download.getTitle().toLowerCase().contains(stringSearch.toLowerCase())) {
                        downloadsShow.add(download);
                    }
                }
            }

            adapter.notifyDataSetChanged();

            // Hides the keyboard once the results are shown.
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

            processed = true;
        }
        return processed;
    }
}
