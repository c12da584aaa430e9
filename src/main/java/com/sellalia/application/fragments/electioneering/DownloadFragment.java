/*
 * Lists downloadable items fetched from ElectioneeringService and lets the user filter them by
 * title. The adapter is bound once to downloadsShow, and every change is made in place on that
 * list followed by notifyDataSetChanged. downloadsOriginal keeps the last non-empty result, and a
 * search action rebuilds downloadsShow from it with a case-insensitive substring match on the
 * title. Tapping a row opens DownloadActivity with that Download. The remaining callbacks of the
 * shared service interface only hide the loading indicator.
 */
package com.sellalia.application.fragments.electioneering;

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
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.DownloadActivity;
import com.sellalia.application.adapters.DownloadListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Download;
import com.sellalia.application.model.DownloadItem;
import com.sellalia.application.model.Reason;
import com.sellalia.application.model.Video;
import com.sellalia.application.webservices.ElectioneeringService;

import components.ZappTypography.ZappEditText;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BaseFragment implements ElectioneeringService.ElectioneeringServiceCallback, 
    AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * loadable may be left null here. onCreateView then falls back to the host activity.
     */
    public static DownloadFragment newInstance(Loadable loadable) {
        DownloadFragment fragment = new DownloadFragment();
        fragment.title = "Descargas";
        fragment.menuTitle = "Descargas";
        fragment.rootTitle = "La Campaña";
        fragment.loadable = loadable;
        return fragment;
    }

    private ListView    listDownloads;
    private DownloadListAdapter adapter;
    /**
     * Null until the first non-empty result arrives. It holds the service's list itself and is the
     * source every search filters from.
     */
    private List<Download>      downloadsOriginal;
    /**
     * The same instance is given to the adapter, so it is only ever cleared and refilled, never
     * replaced.
     */
    private List<Download>      downloadsShow;
    private ZappEditText              etSearch;
    private Loadable            loadable;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        listDownloads = (ListView) view.findViewById(R.id.listDownloads);
        etSearch = (ZappEditText) view.findViewById(R.id.etSearch);

        // A new list and adapter are built, and the downloads requested again, each time the view
        // is created.
        downloadsShow = new ArrayList<Download>();
        adapter = new DownloadListAdapter(getActivity(), downloadsShow);
        listDownloads.setAdapter(adapter);

        listDownloads.setOnItemClickListener(this);
        etSearch.setOnEditorActionListener(this);

        loadable.showLoading(true);

        ElectioneeringService service = new ElectioneeringService(getActivity(), this);
        service.getDownloads();
        
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_downloads));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSendVideoResult(int codigo, String descripcion) {
        // This screen requests only downloads, so this and the other unrelated callbacks only hide
        // the loading indicator.
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReasonsResult(List<Reason> razones) {
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownloadsResult(List<Download> downloads) {
        // An empty result leaves both the displayed list and downloadsOriginal as they were.
        if (!downloads.isEmpty()) {
            downloadsOriginal = downloads;
            downloadsShow.clear();
            downloadsShow.addAll(downloads);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownloadItemsResult(List<DownloadItem> descarga) {
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onElectioneeringError(String error) {
        // On error only the indicator is hidden, and whatever list is on screen stays.
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the filtered list, which is the one the adapter displays, so the tapped
        // row and the item always match.
        Download download = downloadsShow.get(position);
        Intent intent = new Intent(getActivity(), DownloadActivity.class);
        intent.putExtra("extra_download", download);
        startActivity(intent);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        // Only the keyboard's search action is handled. Any other action returns false and gets
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The list is cleared first, so a search before any download has arrived leaves it
            // empty.
            downloadsShow.clear();
            String searchText = etSearch.getText().toString();
            
            // Nothing to filter until a non-empty download list has arrived
            if (downloadsOriginal != null) {
                if (searchText.isEmpty()) {
                    downloadsShow.addAll(downloadsOriginal);
                } else {
                    for (Download download : downloadsOriginal) {
                        // Both sides are lowercased. For example, the search "cart" matches a
                        // title "Cartel Oficial", while an empty search restores the full list.
                        if (download.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                            downloadsShow.add(download);
                        }
                    }
                }
            }
            
            adapter.notifyDataSetChanged();
            
            // The keyboard is closed once the search has run, so the filtered list is not covered.
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                  Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            // Returning true tells the editor the search action was handled here.
            consumed = true;
        }
        return consumed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideosResult(List<Video> videos) {
        loadable.showLoading(false);
    }
}
