/*
 * Fetches the reasons to vote with ElectioneeringService.getReasons and shows them in a ListView.
 * reasons is the adapter's backing list, and onReasonsResult refills it in place. Every callback
 * of the shared interface hides the loading indicator, and only onReasonsResult uses its data.
 */
package com.lanvinor.application.fragments.electioneering;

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
import com.lanvinor.application.adapters.ReasonListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Download;
import com.lanvinor.application.model.DownloadItem;
import com.lanvinor.application.model.Reason;
import com.lanvinor.application.model.Video;
import com.lanvinor.application.webservices.ElectioneeringService;

import java.util.ArrayList;
import java.util.List;

public class ReasonsFragment extends BaseFragment implements ElectioneeringService.ElectioneeringServiceCallback {

    private static final String TAG = ReasonsFragment.class.getSimpleName();

    private ListView listReasons;
    private ReasonListAdapter adapter;
    /**
     * Created in onCreateView and handed to the adapter, so results replace its contents instead
     * of the reference.
     */
    private List<Reason> reasons;
    private Loadable loadable;

    public static ReasonsFragment newInstance(Loadable loadable) {
        ReasonsFragment fragment = new ReasonsFragment();
        String title = "Razones para votar";

        fragment.title = title;
        fragment.menuTitle = title;
        fragment.rootTitle = "La Campaña";
        fragment.loadable = loadable;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        // Inflated without a parent, so the XML root's layout attributes are ignored and the
        // container applies its own parameters when the view is attached.
        View view = inflater.inflate(R.layout.fragment_only_list, null);
        listReasons = (ListView) view.findViewById(R.id.list);

        reasons = new ArrayList<>();
        adapter = new ReasonListAdapter(getActivity(), reasons);
        listReasons.setAdapter(adapter);

        ElectioneeringService service = new ElectioneeringService(getActivity(), this);
        service.getReasons();
        // The spinner shows once the request is started and is hidden by whichever callback
        // arrives.
        loadable.showLoading(true);

        // Set up Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_reasons));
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
        // Only reasons are requested here, so the other callbacks just hide the spinner.
        loadable.showLoading(false);
    }

    @Override
    public void onReasonsResult(List<Reason> reasons) {
        // The parameter shadows the field, hence this.reasons; an empty result keeps the current
        // list, which is empty on first load.
        if (!reasons.isEmpty()) {
            this.reasons.clear();
            this.reasons.addAll(reasons);
            adapter.notifyDataSetChanged();
        }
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
        loadable.showLoading(false);
    }

    @Override
    public void onElectioneeringError(String error) {
        // Logged at debug level only; the user sees an empty list, not a message.
        Log.d(TAG, "Error: " + error);
        loadable.showLoading(false);
    }
}
