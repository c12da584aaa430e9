/*
 * Fetches supporting videos with ElectioneeringService.getVideos and lists them, and while the
 * view exists shows the host activity's option button, whose click opens NewVideoActivity. videos
 * is the adapter's backing list, refilled in place by onVideosResult. The button is shown in
 * onResume and hidden in onDestroyView. Every callback hides the loading indicator, and only
 * onVideosResult uses its data.
 */
package com.lanvinor.application.fragments.electioneering;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.activities.NewVideoActivity;
import com.lanvinor.application.adapters.VideoListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Download;
import com.lanvinor.application.model.DownloadItem;
import com.lanvinor.application.model.Reason;
import com.lanvinor.application.model.Video;
import com.lanvinor.application.webservices.ElectioneeringService;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends BaseFragment implements ElectioneeringService.ElectioneeringServiceCallback {

    private static final String TAG = VideosFragment.class.getSimpleName();

    private ListView listVideos;
    private VideoListAdapter adapter;
    /**
     * Handed to the adapter, so results change its contents, never the reference.
     */
    private List<Video> videos;
    private Loadable loadable;

    public static VideosFragment newInstance(Loadable loadable) {
        VideosFragment fragment = new VideosFragment();
        String title = "Vídeos de apoyo";

        fragment.title = title;
        fragment.menuTitle = title;
        fragment.rootTitle = "La Campaña";
        fragment.loadable = loadable;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        // The container supplies layout parameters, while false leaves attaching to the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragment_only_list, container, false);
        listVideos = (ListView) view.findViewById(R.id.list);

        videos = new ArrayList<>();
        adapter = new VideoListAdapter(getActivity(), videos);
        listVideos.setAdapter(adapter);

        ElectioneeringService service = new ElectioneeringService(getActivity(), this);
        service.getVideos();
        // Shown after the request starts; any callback below hides it.
        loadable.showLoading(true);

        // Set up Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_videos));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    @Override
    public void onResume() {
        // Visibility and image are set on every resume and undone only in onDestroyView, so a
        // paused screen keeps the button.
        super.onResume();
        ((BaseRootActivity) getActivity()).setOptionVisibility(View.VISIBLE);
        ((BaseRootActivity) getActivity()).setOptionImage(R.drawable.selector_btt_new);
    }

    /**
     * INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
     */
    @Override
    public void onDestroyView() {
        ((BaseRootActivity) getActivity()).setOptionVisibility(View.INVISIBLE);
        super.onDestroyView();
    }

    @Override
    public void onOptionClick() {
        // The base handling runs first, then the new-video screen opens.
        super.onOptionClick();

        Intent intent = new Intent(getActivity(), NewVideoActivity.class);
        startActivity(intent);
    }

	/*
     * -------------------------------------------
	 * ----- LISTENERS -------------------------------- onSendVideoResult
	 * -------------------------------------------
	 */

    @Override
    public void onSendVideoResult(int code, String result) {
        // Only videos are requested here, so the other callbacks just hide the spinner.
        loadable.showLoading(false);
    }

    @Override
    public void onReasonsResult(List<Reason> reasons) {
        loadable.showLoading(false);
    }

    @Override
    public void onDownloadsResult(List<Download> downloads) {
        loadable.showLoading(false);
    }

    @Override
    public void onDownloadItemsResult(List<DownloadItem> download) {
        loadable.showLoading(false);
    }

    @Override
    public void onVideosResult(List<Video> videos) {
        // The parameter shadows the field, hence this.videos; an empty result keeps the current
        // list, which is empty on first load.
        if (!videos.isEmpty()) {
            this.videos.clear();
            this.videos.addAll(videos);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    @Override
    public void onElectioneeringError(String error) {
        // Logged as an error only; the list stays as it was and no message is shown.
        Log.e(TAG, "Error: " + error);
        loadable.showLoading(false);
    }
}
