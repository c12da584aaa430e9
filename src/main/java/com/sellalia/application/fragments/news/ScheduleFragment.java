/*
 * Lists schedule entries fetched from a url given at creation and opens ScheduleDetailActivity for
 * the tapped one. The url is saved and restored through the instance state under the key "url",
 * and onCreateView passes it to NewsService.getSchedule after binding an empty list to a
 * ScheduleListAdapter. Results come back through NewsServiceCallback: onScheduleResult fills the
 * list, and it and the other callbacks hide the loading indicator. Unlike the other list screens,
 * the three titles are supplied by the caller.
 */
package com.sellalia.application.fragments.news;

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
import com.sellalia.application.activities.ScheduleDetailActivity;
import com.sellalia.application.adapters.ScheduleListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.New;
import com.sellalia.application.model.Schedule;
import com.sellalia.application.webservices.NewsService;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends BaseFragment implements AdapterView.OnItemClickListener, NewsService.NewsServiceCallback{

	private static final String TAG = ScheduleFragment.class.getSimpleName();
	private ListView listSchedule;
	private List<Schedule> schedules;
	private ScheduleListAdapter adapter;
	private Loadable loadable;
	private String url;
	
	/**
	 * url is handed to getSchedule unchanged and kept in the saved state. A loadable left null is
	 * taken from the host activity in onCreateView.
	 */
	public static ScheduleFragment newInstance (Loadable loadable, String title, String menuTitle, String rootTitle, String url) {
		ScheduleFragment fragment = new ScheduleFragment();
		fragment.loadable = loadable;
		fragment.title = title;
		fragment.menuTitle = menuTitle;
		fragment.rootTitle = rootTitle;
		fragment.url = url;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only url is restored here; onCreate runs before onCreateView, so the restored url is the
		// one fetched.
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("url");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", url);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a loadable from newInstance, the host activity must implement Loadable or the
		// cast throws.
		if (loadable == null) loadable = (Loadable) getActivity();
		View view = inflater.inflate(R.layout.fragment_only_list, null);
		listSchedule = (ListView) view.findViewById(R.id.list);
		schedules = new ArrayList<Schedule>();
		adapter = new ScheduleListAdapter(getActivity(), schedules);
		listSchedule.setAdapter(adapter);
		listSchedule.setOnItemClickListener(this);
		NewsService service = new NewsService(getActivity(), this);
		service.getSchedule(url);
		loadable.showLoading(true);
		
		// The screen view is sent under the ga_schedule name whatever url this instance shows.
		Tracker tracker = PoliticaApplication.getTracker(getActivity());
		tracker.setScreenName(getString(R.string.ga_schedule));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ScheduleDetailActivity.class);
		// position indexes the list bound to the adapter, so the tapped Schedule is sent under
		// extra_schedule.
		intent.putExtra("extra_schedule", schedules.get(position));
		startActivity(intent);
	}

	@Override
	public void onNewsResult(List<New> news) {
		loadable.showLoading(false);
	}	

	@Override
	public void onScheduleResult(List<Schedule> schedules) {
		// Non-empty results replace the rows in place and notify the adapter; an empty list leaves
		// them untouched.
		if(!schedules.isEmpty()){
			this.schedules.clear();
			this.schedules.addAll(schedules);
			adapter.notifyDataSetChanged();
		}
		loadable.showLoading(false);
	}

	@Override
	public void onNewsError(String error) {
		// The error is logged as a warning and the indicator hidden; the list is not cleared.
		Log.w(TAG, "Error: " + error);
		loadable.showLoading(false);
	}
}
