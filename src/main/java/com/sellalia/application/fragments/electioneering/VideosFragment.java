/*
 * Shows a list of campaign videos and adds a "new" option button to the host activity's action
 * bar. onCreateView binds an empty list to the adapter and requests the videos, and onVideosResult
 * fills that same list in place. onResume sets the option's image and shows it, onDestroyView
 * hides it, and a tap on it (onOptionClick) opens NewVideoActivity. The other callbacks of the
 * shared service interface only hide the loading indicator.
 */
package com.sellalia.application.fragments.electioneering;

import android.content.Intent;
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
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.NewVideoActivity;
import com.sellalia.application.adapters.VideoListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Download;
import com.sellalia.application.model.DownloadItem;
import com.sellalia.application.model.Reason;
import com.sellalia.application.model.Video;
import com.sellalia.application.webservices.ElectioneeringService;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends BaseFragment implements ElectioneeringService.ElectioneeringServiceCallback {

    /**
     * loadable may be null here. onCreateView then takes it from the host activity.
     */
    public static VideosFragment newInstance(Loadable loadable) {
        VideosFragment fragment = new VideosFragment();
        fragment.title = "Vídeos de campaña";
        fragment.menuTitle = "Vídeos de campaña";
        fragment.rootTitle = "La Campaña";
        fragment.loadable = loadable;
        return fragment;
    }

    private static final String TAG = VideosFragment.class.getSimpleName();

    private ListView            listVideos;
    private VideoListAdapter    adapter;
    private List<Video>         videos;
    private Loadable            loadable;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        // The adapter is given this fragment's own list, so later results are copied into it and
        // the adapter is notified.
        View view = inflater.inflate(R.layout.fragment_only_list, container, false);
        listVideos = (ListView) view.findViewById(R.id.list);

        videos = new ArrayList<Video>();
        adapter = new VideoListAdapter(getActivity(), videos);
        listVideos.setAdapter(adapter);

        ElectioneeringService service = new ElectioneeringService(getActivity(), this);
        service.getVideos();
        // Loading is shown after the request starts. onVideosResult or onElectioneeringError hides
        // it.
        loadable.showLoading(true);
        
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_videos));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // The image and visibility are set again on every resume, because the host activity's
        // option button is shared with other screens.
        super.onResume();
        ((BaseRootActivity) getActivity()).setOptionImage(R.drawable.selector_btt_new);
        ((BaseRootActivity) getActivity()).setOptionVisibility(View.VISIBLE);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        ((BaseRootActivity) getActivity()).setOptionVisibility(View.INVISIBLE);
        // The option button shown in onResume is hidden only when the view is destroyed, not on
        // pause.
        super.onDestroyView();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onOptionClick() {
        // The list is requested only in onCreateView, so coming back from NewVideoActivity does
        // not reload it.
        super.onOptionClick();
        Intent intent = new Intent(getActivity(), NewVideoActivity.class);
        startActivity(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSendVideoResult(int codigo, String descripcion) {
        // This screen requests only videos, so unrelated callbacks just hide the loading
        // indicator.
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
    public void onVideosResult(List<Video> videos) {
        // An empty result keeps the list already shown.
        if (!videos.isEmpty()) {
            this.videos.clear();
            this.videos.addAll(videos);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onElectioneeringError(String error) {
        // Errors are logged at error level, and the current list stays on screen.
        Log.e(TAG, "Error: " + error);
        loadable.showLoading(false);
    }
}
