/*
 * Lists initiatives fetched through ParticipateService and opens IniciativeDetailActivity for the
 * tapped one. onCreateView wires an adapter over the iniciatives field, starts the fetch and turns
 * loading on. onIniciativesResult copies the reply into that shared list and refreshes it.
 * onParticipateResult, onCategoriesResult and onParticipateError turn loading off. onPollsResult
 * does nothing.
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
import com.sellalia.application.activities.IniciativeDetailActivity;
import com.sellalia.application.adapters.IniciativeListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.model.Poll;
import com.sellalia.application.webservices.ParticipateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SupportingIniciativesFragment extends BaseFragment 
                                           implements AdapterView.OnItemClickListener, ParticipateService.ParticipateServiceCallback {

	private static final String TAG = SupportingIniciativesFragment.class.getSimpleName();
	
    private Loadable loadable;
	private ListView listIniciatives;
	private IniciativeListAdapter adapter;
	/**
	 * The adapter holds this same instance, so it is only ever cleared and refilled, never
	 * reassigned, or the list would stop reflecting updates.
	 */
	private List<Iniciative> iniciatives;

	public static SupportingIniciativesFragment newInstance(Loadable loadable) {
		SupportingIniciativesFragment fragment = new SupportingIniciativesFragment();
		fragment.title = "Apoya iniciativas";
		fragment.menuTitle = "Apoya iniciativas";
		fragment.rootTitle = "Participa";
		fragment.loadable = loadable; 
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the system (rotation, process restore): no loadable from newInstance
		if (loadable == null) loadable = (Loadable) getActivity();
        // Passing the container with attach set to false gives the root its parent's layout params
        // without adding it; the fragment manager attaches the view itself.
        View v = inflater.inflate(R.layout.fragment_only_list, container, false);
        listIniciatives = (ListView) v.findViewById(R.id.list);
        iniciatives = new ArrayList<>();
        adapter = new IniciativeListAdapter(getActivity(), iniciatives);
        listIniciatives.setAdapter(adapter);
        listIniciatives.setOnItemClickListener(this);
        
        ParticipateService service = new ParticipateService(getActivity(), this);
        service.getIniciatives();
        loadable.showLoading(true);
        
        Tracker t = PoliticaApplication.getTracker(getActivity());
        t.setScreenName(getString(R.string.ga_iniciatives));
        t.send(new HitBuilders.AppViewBuilder().build());                    

        return v;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), IniciativeDetailActivity.class);
		// position maps straight into iniciatives since the adapter shows that list one row per
		// item; the extra must be Serializable or Parcelable to be put on the intent.
		intent.putExtra("extra_iniciative", iniciatives.get(position));
		startActivity(intent);
	}

	@Override
	public void onParticipateResult(int code, String result) {
        // This screen only requests initiatives, yet a reply of this kind still clears loading
        // rather than leaving it on.
        loadable.showLoading(false);
	}

	@Override
	public void onIniciativesResult(List<Iniciative> iniciatives) {
		// The parameter shadows the field, so this. is needed for the shared list. An empty reply
		// leaves the current rows in place.
		if (!iniciatives.isEmpty()) {
			this.iniciatives.clear();
			this.iniciatives.addAll(iniciatives);
			adapter.notifyDataSetChanged();
		}
        loadable.showLoading(false);
	}

	@Override
	public void onCategoriesResult(Map<Integer, String> categories) {
        loadable.showLoading(false);
	}

	@Override
	public void onParticipateError(String errorMessage) {
        // Logged at debug level only; the user sees no message, only the loading state ending.
        Log.d(TAG, "Error obteniendo iniciativas: "+errorMessage);
        loadable.showLoading(false);
	}

	@Override
	public void onPollsResult(List<Poll> result) {
	}

}
