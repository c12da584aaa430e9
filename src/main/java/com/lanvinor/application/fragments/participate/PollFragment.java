/*
 * Shows a list of polls fetched from the participation service and opens the tapped poll in its
 * own screen. onCreateView binds an empty list to the adapter, starts the request, turns the
 * host's loading indicator on and records a screen view. onPollsResult later fills that same list
 * and turns the indicator off, and onParticipateError also turns it off. The other service
 * callbacks do nothing here.
 */
package com.lanvinor.application.fragments.participate;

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
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.PollActivity;
import com.lanvinor.application.adapters.PollListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.model.Poll;
import com.lanvinor.application.webservices.ParticipateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PollFragment extends BaseFragment implements
		ParticipateService.ParticipateServiceCallback, AdapterView.OnItemClickListener {

	private static final String TAG = PollFragment.class.getSimpleName();
	private ListView listPoll;
	private List<Poll> polls;
	private PollListAdapter adapter;
	private Loadable loadable;

	/**
	 * Takes the loading host directly. When the system recreates the fragment without this
	 * factory, the field is null and onCreateView falls back to the activity.
	 */
	public static PollFragment newInstance(Loadable loadable) {
		PollFragment fragment = new PollFragment();
		fragment.title = "Encuestas";
		fragment.menuTitle = "Encuestas";
		fragment.rootTitle = "Participa";
		fragment.loadable = loadable;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Recreated by the system (rotation, process restore): no loadable from newInstance
		if (loadable == null) loadable = (Loadable) getActivity();
		View v = inflater.inflate(R.layout.fragment_only_list, null);

		listPoll = (ListView) v.findViewById(R.id.list);
		// The adapter keeps this list instance, so later results are copied into it rather than
		// replacing the field; a new list would leave the adapter showing the old one.
		polls = new ArrayList<Poll>();
		adapter = new PollListAdapter(getActivity(), polls);
		listPoll.setAdapter(adapter);
		listPoll.setOnItemClickListener(this);

		ParticipateService participateService = new ParticipateService(
				getActivity(), this);
		participateService.getPolls();
		loadable.showLoading(true);
		
		Tracker t = PoliticaApplication.getTracker(getActivity());
		t.setScreenName(getString(R.string.ga_poll));
		t.send(new HitBuilders.AppViewBuilder().build());

		return v;
	}

	@Override
	public void onParticipateResult(int status, String text) {
		// no-op
	}

	@Override
	public void onCategoriesResult(Map<Integer, String> categories) {
		// no-op
	}

	@Override
	public void onIniciativesResult(List<Iniciative> iniciatives) {
		// no-op
	}

	@Override
	public void onPollsResult(List<Poll> polls) {
		// An empty result keeps whatever is already shown, while the indicator is still turned off
		// below.
		if (!polls.isEmpty()) {
			this.polls.clear();
			this.polls.addAll(polls);
			adapter.notifyDataSetChanged();
		}
		loadable.showLoading(false);
	}

	@Override
	public void onParticipateError(String error) {
		Log.e(TAG, "error obteniendo encuestas: " + error);
		loadable.showLoading(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), PollActivity.class);
		// The position indexes the same list the adapter renders, so each row maps to its own
		// poll.
		i.putExtra("extra_poll", polls.get(position));
		startActivity(i);
	}

}
