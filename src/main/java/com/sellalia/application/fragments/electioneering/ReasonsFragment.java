/*
 * Shows a list of reasons fetched from ElectioneeringService. onCreateView binds an empty list to
 * the adapter, starts the request and shows the loading indicator. onReasonsResult fills that same
 * list in place and hides the indicator. Every other callback of the shared interface, including
 * errors, only hides it.
 */
package com.sellalia.application.fragments.electioneering;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.adapters.ReasonListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Download;
import com.sellalia.application.model.DownloadItem;
import com.sellalia.application.model.Reason;
import com.sellalia.application.model.Video;
import com.sellalia.application.webservices.ElectioneeringService;

import java.util.ArrayList;
import java.util.List;

public class ReasonsFragment extends BaseFragment implements ElectioneeringService.ElectioneeringServiceCallback {

    /**
     * loadable may be null here. onCreateView then uses the host activity, which must implement
     * Loadable.
     */
    public static ReasonsFragment newInstance(Loadable loadable) {
        ReasonsFragment fragment = new ReasonsFragment();
        fragment.title = "Razones para votar";
        fragment.menuTitle = "Razones para votar";
        fragment.rootTitle = "La Campaña";
        fragment.loadable = loadable;
        return fragment;
    }

    private static final String TAG = ReasonsFragment.class.getSimpleName();

    private ListView            listReasons;
    private ReasonListAdapter   adapter;
    private List<Reason>        reasons;
    private Loadable            loadable;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        // With a null root, the layout_* attributes of the layout's root view are not applied.
        View view = inflater.inflate(R.layout.fragment_only_list, null);
        listReasons = (ListView) view.findViewById(R.id.list);

        // The adapter keeps this list, so results are copied into it rather than assigned to the
        // field.
        reasons = new ArrayList<Reason>();
        adapter = new ReasonListAdapter(getActivity(), reasons);
        listReasons.setAdapter(adapter);

        ElectioneeringService service = new ElectioneeringService(getActivity(), this);
        // The request is made on every view creation, so returning from the back stack reloads the
        // reasons.
        service.getReasons();

        loadable.showLoading(true);
        
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_reasons));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSendVideoResult(int codigo, String descripcion) {
        // This screen requests only reasons, so unrelated callbacks just hide the loading
        // indicator.
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReasonsResult(List<Reason> reasons) {
        // An empty result keeps whatever list is already shown.
        if (!reasons.isEmpty()) {
            this.reasons.clear();
            this.reasons.addAll(reasons);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onElectioneeringError(String error) {
        // Errors are only logged, at debug level. The user sees the indicator disappear and no
        // message.
        Log.d(TAG, "Error: " + error);
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownloadsResult(List<Download> downloads) {
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownloadItemsResult(List<DownloadItem> download) {
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideosResult(List<Video> videos) {
        loadable.showLoading(false);
    }
}
