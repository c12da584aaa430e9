/*
 * Shows a list of polls fetched through ParticipateService and opens a PollActivity for the tapped
 * one. onCreateView builds the list with an adapter over the polls field, starts the fetch and
 * asks the Loadable to show loading. onPollsResult then fills that same list in place and hides
 * loading, while onParticipateError only logs and hides it. The other service callbacks are empty
 * because this screen requests only polls.
 */
package com.sellalia.application.fragments.participate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.PollActivity;
import com.sellalia.application.adapters.PollListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.model.Poll;
import com.sellalia.application.webservices.ParticipateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PollFragment extends BaseFragment 
                          implements ParticipateService.ParticipateServiceCallback, AdapterView.OnItemClickListener {
	
	private static final String TAG = PollFragment.class.getSimpleName();
	
    /**
     * Host that shows or hides the loading state; set by newInstance, or taken from the activity
     * when newInstance was skipped.
     */
    private Loadable loadable;
	
	private ListView listPoll;
	private PollListAdapter adapter;
	/**
	 * The adapter is built over this same list instance. Filling it in place and then calling
	 * notifyDataSetChanged is what updates the rows, so it must not be swapped for a new list.
	 */
	private List<Poll> polls;
	
	public static PollFragment newInstance(Loadable loadable) {
		PollFragment fragment = new PollFragment();
		fragment.title = "Encuestas";
		fragment.menuTitle = "Encuestas";
		fragment.rootTitle = "Participa";
		fragment.loadable = loadable;
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the system (rotation, process restore): no loadable from newInstance
		if (loadable == null) loadable = (Loadable) getActivity();
        View v = inflater.inflate(R.layout.fragment_only_list, null);
        listPoll = (ListView) v.findViewById(R.id.list);
        polls = new ArrayList<>();
        adapter = new PollListAdapter(getActivity(), polls);
        listPoll.setAdapter(adapter);
        listPoll.setOnItemClickListener(this);
        
        ParticipateService service = new ParticipateService(getActivity(), this);
        service.getPolls();
        loadable.showLoading(true);
        
        Tracker t = PoliticaApplication.getTracker(getActivity());
        t.setScreenName(getString(R.string.ga_poll));
        t.send(new HitBuilders.AppViewBuilder().build());
        
        return v;
	}
	
	@Override
	public void onParticipateResult(int code, String result) {
	}

	@Override
	public void onCategoriesResult(Map<Integer, String> categories) {
	}

	@Override
	public void onIniciativesResult(List<Iniciative> iniciatives) {
	}

	@Override
	public void onPollsResult(List<Poll> result) {
		// An empty result keeps whatever is already shown, which on first load is the empty list
		// created in onCreateView.
		if (!result.isEmpty()) {
			polls.clear();
			polls.addAll(result);
			adapter.notifyDataSetChanged();
		}
        // Runs for empty and non-empty results alike, so loading is turned off after every reply
        // of this kind.
        loadable.showLoading(false);
	}

	@Override
	public void onParticipateError(String errorMessage) {
        Log.e(TAG, "error obteniendo encuestas: "+errorMessage);
        loadable.showLoading(false);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), PollActivity.class);
		// position indexes polls directly because the adapter's rows are exactly this list.
		// Sending the Poll as an intent extra requires it to be Serializable or Parcelable.
		intent.putExtra("extra_poll", polls.get(position));
		startActivity(intent);
	}

}
