/*
 * Lists schedule entries downloaded from a caller-given url through NewsService.getSchedule and
 * opens ScheduleDetailActivity for a tapped entry. newInstance stores the titles, loadable and
 * url. onSaveInstanceState writes url to the bundle and onCreate reads it back, so a fragment
 * recreated by the system still has it when onCreateView, which runs after onCreate, issues the
 * request. A non-empty result replaces the list contents, and every callback hides the loading
 * indicator.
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
import com.lanvinor.application.activities.ScheduleDetailActivity;
import com.lanvinor.application.adapters.ScheduleListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.New;
import com.lanvinor.application.model.Schedule;
import com.lanvinor.application.webservices.NewsService;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment extends BaseFragment implements AdapterView.OnItemClickListener, NewsService.NewsServiceCallback {
    private static final String TAG = ScheduleFragment.class.getSimpleName();
    private ListView listSchedule;
    private List<Schedule> schedules;
    private ScheduleListAdapter adapter;
    private Loadable loadable;
    /**
     * Address handed to getSchedule; it outlives recreation only through the "url" bundle key
     * written in onSaveInstanceState.
     */
    private String url;

    /**
     * url goes straight to getSchedule and is kept in the saved state. loadable is called in
     * onCreateView; when it is null, it is taken from the host activity.
     */
    public static ScheduleFragment newInstance(Loadable loadable, String title, String menuTitle, String rootTitle, String url){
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
        // On first creation the bundle is null and the url set by newInstance is kept; on
        // recreation the value saved under "url" takes its place.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "url" key that onCreate reads, so the two strings must stay equal.
        outState.putString("url", url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();

        View view = inflater.inflate(R.layout.fragment_only_list, null);
        listSchedule = (ListView) view.findViewById(R.id.list);
        schedules = new ArrayList<>();
        adapter = new ScheduleListAdapter(getActivity(), schedules);
        listSchedule.setAdapter(adapter);
        listSchedule.setOnItemClickListener(this);

        NewsService newsService = new NewsService(getActivity(), this);
        // Uses the url from newInstance or, after recreation, the one restored in onCreate, which
        // has already run by this point.
        newsService.getSchedule(url);
        loadable.showLoading(true);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_schedule));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ScheduleDetailActivity.class);
        // position indexes schedules directly, and ScheduleDetailActivity receives the entry under
        // the key extra_schedule.
        intent.putExtra("extra_schedule", schedules.get(position));
        startActivity(intent);
    }

    @Override
    public void onNewsResult(List<New> newList) {
        loadable.showLoading(false);
    }

    @Override
    public void onScheduleResult(List<Schedule> scheduleList) {
        // An empty list leaves the current entries on screen; otherwise the same list is cleared,
        // refilled and the adapter notified.
        if(!scheduleList.isEmpty()){
            schedules.clear();
            schedules.addAll(scheduleList);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    @Override
    public void onNewsError(String message) {
        // The error is logged with this class's TAG and the list is left unchanged.
        Log.w(TAG, "Error: " + message);
        loadable.showLoading(false);
    }
}
