/*
 * Lists the team's politicians and opens TeamDetailActivity for the tapped one. It shares
 * MyProjectService and its callback interface with the project screen: onCreateView shows the
 * loading indicator and calls getTeam, and onTeamResult fills the list. Of the other callbacks,
 * all but onSocialResult hide the loading indicator; onSocialResult does nothing.
 */
package com.sellalia.application.fragments.myproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.TeamDetailActivity;
import com.sellalia.application.adapters.TeamListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Area;
import com.sellalia.application.model.Politician;
import com.sellalia.application.model.Social;
import com.sellalia.application.model.Tender;
import com.sellalia.application.webservices.MyProjectService;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends BaseFragment implements AdapterView.OnItemClickListener, MyProjectService.MyProjectServiceCallback{
	
	private static final String TAG = TeamFragment.class.getSimpleName();
	private ListView listPoliticians;
	private List<Politician> politicians;
	private TeamListAdapter adapter;
	private Loadable loadable;
	
	/**
	 * rootTitle differs from title and menuTitle here; a null loadable is replaced by the host
	 * activity in onCreateView.
	 */
	public static TeamFragment newInstance (Loadable loadable) {
		TeamFragment teamFragment = new TeamFragment();
		teamFragment.title = "Equipo";
		teamFragment.menuTitle = "Equipo";
		teamFragment.rootTitle = "Mi proyecto";
		teamFragment.loadable = loadable;
		return teamFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity must implement Loadable when none was passed in, or the cast throws.
		if (loadable == null) loadable = (Loadable) getActivity();
		View view = inflater.inflate(R.layout.fragment_only_list, container, false);
		listPoliticians = (ListView) view.findViewById(R.id.list);		
		politicians = new ArrayList<Politician>();
		adapter = new TeamListAdapter(getActivity(), politicians);
		listPoliticians.setAdapter(adapter);
		listPoliticians.setOnItemClickListener(this);
		// Loading is shown before getTeam is called, so even a result delivered at once ends with
		// the indicator hidden.
		loadable.showLoading(true);
		MyProjectService service = new MyProjectService(getActivity(), this);
		service.getTeam();
		
		Tracker tracker = PoliticaApplication.getTracker(getActivity());
		tracker.setScreenName(getString(R.string.ga_team));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), TeamDetailActivity.class);
		// politicians is the list bound to the adapter, so position maps straight to the tapped
		// Politician, sent under extra_politician.
		intent.putExtra("extra_politician", politicians.get(position));
		startActivity(intent);
	}

	@Override
	public void onTeamResult(List<Politician> politicians) {
		// An empty list from the service keeps the rows already shown; otherwise the adapter's
		// list is refilled in place and the adapter notified.
		if(!politicians.isEmpty()){
			this.politicians.clear();
			this.politicians.addAll(politicians);
			adapter.notifyDataSetChanged();
		}
		loadable.showLoading(false);
	}

	@Override
	public void onSocialResult(List<Social> socials) {
	}

	@Override
	public void onAreasResult(List<Area> areas) {
		loadable.showLoading(false);
	}

	@Override
	public void onMyProjectError(String error) {
		// On error the list is left unchanged; only the loading indicator is cleared.
		loadable.showLoading(false);
	}

	@Override
	public void onTenderResult(List<Tender> tenders) {
		loadable.showLoading(false);
	}
}
