/*
 * Lists initiatives fetched from the participation service and opens the tapped one in a detail
 * screen. onCreateView binds an empty list to the adapter, requests the initiatives, turns the
 * host's loading indicator on and records a screen view. onIniciativesResult copies the results
 * into that list. Every service callback except onPollsResult turns the indicator off, so it
 * clears whichever of them arrives.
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
import com.lanvinor.application.activities.IniciativeDetailActivity;
import com.lanvinor.application.adapters.IniciativeListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.model.Poll;
import com.lanvinor.application.webservices.ParticipateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SupportingIniciativesFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, ParticipateService.ParticipateServiceCallback {

	private static final String TAG = SupportingIniciativesFragment.class
			.getSimpleName();
	private ListView listIniciatives;
	private IniciativeListAdapter adapter;
	private List<Iniciative> iniciatives;
	private Loadable loadable;

	/**
	 * The loadable passed here is lost when the system recreates the fragment. onCreateView then
	 * casts the host activity instead, so that activity must implement Loadable or the cast
	 * throws.
	 */
	public static SupportingIniciativesFragment newInstance(Loadable loadable) {
		SupportingIniciativesFragment fragment = new SupportingIniciativesFragment();
		fragment.title = "Apoya iniciativas";
		fragment.menuTitle = "Apoya iniciativas";
		fragment.rootTitle = "Participa";
		fragment.loadable = loadable;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Recreated by the system (rotation, process restore): no loadable from newInstance
		if (loadable == null) loadable = (Loadable) getActivity();
		View v = inflater.inflate(R.layout.fragment_only_list, container, false);

		listIniciatives = (ListView) v.findViewById(R.id.list);
		// This list is shared with the adapter by reference. Results are copied into it in place
		// and the adapter is notified, so the field must not be reassigned.
		iniciatives = new ArrayList<Iniciative>();
		adapter = new IniciativeListAdapter(getActivity(), iniciatives);
		listIniciatives.setAdapter(adapter);
		listIniciatives.setOnItemClickListener(this);

		ParticipateService participateService = new ParticipateService(
				getActivity(), this);
		participateService.getIniciatives();
		loadable.showLoading(true);
		
		Tracker tracker = PoliticaApplication.getTracker(getActivity());
		tracker.setScreenName(getString(R.string.ga_iniciatives));
		tracker.send(new HitBuilders.AppViewBuilder().build());

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(getActivity(), IniciativeDetailActivity.class);
		// Rows and list entries share indices, so position picks the tapped initiative, which
		// travels to the detail screen under the key "extra_iniciative".
		i.putExtra("extra_iniciative",
				iniciatives.get(position));
		startActivity(i);
	}

	@Override
	public void onParticipateResult(int status, String text) {
		loadable.showLoading(false);
	}

	@Override
	public void onCategoriesResult(Map<Integer, String> categories) {
		loadable.showLoading(false);
	}

	@Override
	public void onIniciativesResult(List<Iniciative> iniciatives) {
		// Only a non-empty result replaces the current entries; an empty one leaves them in place.
		if (!iniciatives.isEmpty()) {
			this.iniciatives.clear();
			this.iniciatives.addAll(iniciatives);
			adapter.notifyDataSetChanged();
		}
		loadable.showLoading(false);
	}

	@Override
	public void onPollsResult(List<Poll> polls) {
		// no-op
	}

	@Override
	public void onParticipateError(String error) {
		// Failures are only logged at debug level, and the list keeps its previous contents.
		Log.d(TAG, "Error obteniendo iniciativas: " + error);
		loadable.showLoading(false);
	}

}
