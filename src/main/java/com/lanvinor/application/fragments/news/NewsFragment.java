/*
 * Displays news items loaded by NewsService.getNews and opens NewsDetailActivity for the tapped
 * item. onCreateView wires the list, adapter and click listener, sends the request, shows loading
 * through loadable and logs a screen view. NewsServiceCallback methods then deliver the outcome.
 * onNewsResult fills the adapter's list in place when it is non-empty, onScheduleResult only hides
 * the indicator, and onNewsError logs a warning before hiding it.
 */
package com.lanvinor.application.fragments.news;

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
import com.lanvinor.application.activities.NewsDetailActivity;
import com.lanvinor.application.adapters.NewsListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.New;
import com.lanvinor.application.model.Schedule;
import com.lanvinor.application.webservices.NewsService;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener, NewsService.NewsServiceCallback {
    private static final String TAG = NewsFragment.class.getSimpleName();
    private ListView listNews;
    private List<New> news;
    private NewsListAdapter adapter;
    /**
     * Receives showLoading(true) once the news request is sent and showLoading(false) from each
     * callback.
     */
    private Loadable loadable;

    /**
     * onCreateView calls loadable; when it is null, as in a fragment that the system recreates, it
     * is taken from the host activity.
     */
    public static NewsFragment newInstance(Loadable loadable){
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
        news = new ArrayList<>();
        adapter = new NewsListAdapter(getActivity(), news);
        listNews.setAdapter(adapter);
        listNews.setOnItemClickListener(this);

        NewsService newsService = new NewsService(getActivity(), this);
        newsService.getNews();
        // Turned on right after getNews is issued; onNewsResult, onScheduleResult and onNewsError
        // each turn it off.
        loadable.showLoading(true);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_news));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The tapped position indexes news directly, and the New is passed to NewsDetailActivity
        // under the key extra_new.
        intent.putExtra("extra_new", news.get(position));
        startActivity(intent);
    }

    @Override
    public void onNewsResult(List<New> newList) {
        // Only a non-empty list replaces what is shown, so an empty response keeps earlier items
        // visible.
        if(!newList.isEmpty()){
            news.clear();
            news.addAll(newList);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    @Override
    public void onScheduleResult(List<Schedule> scheduleList) {
        loadable.showLoading(false);
    }

    @Override
    public void onNewsError(String message) {
        Log.w(TAG, "Error: " + message);
        loadable.showLoading(false);
    }
}
