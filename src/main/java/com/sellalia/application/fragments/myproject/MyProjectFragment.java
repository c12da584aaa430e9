/*
 * Lists the project's areas and opens TendersActivity for the tapped one. onCreateView builds an
 * empty list bound to an AreaListAdapter, asks MyProjectService for the areas, shows the
 * Loadable's loading indicator and records a screen view. The service answers through the callback
 * methods, each of which hides the loading indicator; only onAreasResult fills the list.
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
import com.sellalia.application.activities.TendersActivity;
import com.sellalia.application.adapters.AreaListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Area;
import com.sellalia.application.model.Politician;
import com.sellalia.application.model.Social;
import com.sellalia.application.model.Tender;
import com.sellalia.application.webservices.MyProjectService;

import java.util.ArrayList;
import java.util.List;

public class MyProjectFragment extends BaseFragment implements MyProjectService.MyProjectServiceCallback, AdapterView.OnItemClickListener{
	
	private ListView listAreas;
	private List<Area> areas;
	private AreaListAdapter adapter;
	private Loadable loadable;
	
	/**
	 * The Loadable passed here may be null; onCreateView then falls back to the host activity.
	 */
	public static MyProjectFragment newInstance (Loadable loadable) {
		MyProjectFragment fragment = new MyProjectFragment();
		fragment.title = "Mi Proyecto";
		fragment.menuTitle = "Mi Proyecto";
		fragment.rootTitle = "Mi Proyecto";
		fragment.loadable = loadable;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fallback cast requires the host activity to implement Loadable, otherwise it throws
		// ClassCastException.
		if (loadable == null) loadable = (Loadable) getActivity();
		View view = inflater.inflate(R.layout.fragment_only_list, container, false);
		listAreas = (ListView) view.findViewById(R.id.list);
		areas = new ArrayList<Area>();
		adapter = new AreaListAdapter(getActivity(), areas);
		listAreas.setAdapter(adapter);
		MyProjectService service = new MyProjectService(getActivity(), this);
		service.getAreas();
		loadable.showLoading(true);
		listAreas.setOnItemClickListener(this);
		
		// A screen view is sent each time the view is created, named by the ga_my_project string.
		Tracker tracker = PoliticaApplication.getTracker(getActivity());
		tracker.setScreenName(getString(R.string.ga_my_project));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		return view;
	}

	@Override
	public void onTeamResult(List<Politician> politicians) {
		loadable.showLoading(false);
	}

	@Override
	public void onSocialResult(List<Social> socials) {
		loadable.showLoading(false);
	}

	@Override
	public void onAreasResult(List<Area> areas) {
		// The list handed to the adapter is refilled in place, not replaced, before
		// notifyDataSetChanged; an empty result leaves the current rows as they are.
		if(!areas.isEmpty()){
			this.areas.clear();
			this.areas.addAll(areas);
			adapter.notifyDataSetChanged();
		}
		loadable.showLoading(false);
	}

	@Override
	public void onMyProjectError(String error) {
		loadable.showLoading(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), TendersActivity.class);
		// position indexes the same list the adapter was given, so the tapped row's Area is sent
		// under the extra_area key; Area must be a type putExtra accepts, such as Parcelable or
		// Serializable.
		intent.putExtra("extra_area", areas.get(position));
		startActivity(intent);
	}

	@Override
	public void onTenderResult(List<Tender> tenders) {
		loadable.showLoading(false);
	}
}
