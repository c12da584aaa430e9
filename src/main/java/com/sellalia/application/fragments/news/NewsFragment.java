/*
 * Lists news items and opens NewsDetailActivity for the tapped one. onCreateView binds an empty
 * list to a NewsListAdapter, calls NewsService.getNews, shows the loading indicator and sends a
 * screen view. NewsService answers through NewsServiceCallback, where onNewsResult fills the list
 * and every callback hides the indicator. The same interface also carries schedule results, which
 * this screen ignores apart from hiding the indicator.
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
import com.sellalia.application.activities.NewsDetailActivity;
import com.sellalia.application.adapters.NewsListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.New;
import com.sellalia.application.model.Schedule;
import com.sellalia.application.webservices.NewsService;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener, NewsService.NewsServiceCallback{

	private static final String TAG = NewsFragment.class.getSimpleName();
	private ListView listNews;
	private List<New> news;
	private NewsListAdapter adapter;
	private Loadable loadable;
	
	/**
	 * loadable may be null; onCreateView then takes the host activity, which must implement
	 * Loadable.
	 */
	public static NewsFragment newInstance (Loadable loadable) {
		NewsFragment fragment = new NewsFragment();
		fragment.loadable = loadable;
		fragment.title = "Noticias";
		fragment.menuTitle = "Noticias";
		fragment.rootTitle = "Actualidad";
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (loadable == null) loadable = (Loadable) getActivity();
		View view = inflater.inflate(R.layout.fragment_only_list, null);
		listNews = (ListView) view.findViewById(R.id.list);
		// A fresh list and adapter are made on every view creation, so earlier results are not
		// kept when the view is rebuilt.
		news = new ArrayList<New>();
		adapter = new NewsListAdapter(getActivity(), news);
		listNews.setAdapter(adapter);
		listNews.setOnItemClickListener(this);
		NewsService service = new NewsService(getActivity(), this);
		service.getNews();
		loadable.showLoading(true);
		
		Tracker tracker = PoliticaApplication.getTracker(getActivity());
		tracker.setScreenName(getString(R.string.ga_news));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		// The tapped New is read from the list bound to the adapter and sent under extra_new.
		intent.putExtra("extra_new", news.get(position));
		startActivity(intent);
	}

	@Override
	public void onNewsResult(List<New> news) {
		// An empty result leaves the current rows; a non-empty one replaces them in place.
		if(!news.isEmpty()){
			this.news.clear();
			this.news.addAll(news);
			adapter.notifyDataSetChanged();
		}
		loadable.showLoading(false);
	}

	@Override
	public void onScheduleResult(List<Schedule> schedules) {
		loadable.showLoading(false);
	}

	@Override
	public void onNewsError(String error) {
		// The error text is only logged; the list keeps whatever it showed.
		Log.w(TAG, "Error: " + error);
		loadable.showLoading(false);
	}
}
