/*
 * Lists the team's politicians fetched with MyProjectService.getTeam and opens TeamDetailActivity
 * for a tapped row. onCreateView sets up the list, adapter and click listener, shows the loading
 * indicator via loadable before requesting the team, and records an analytics screen view. Results
 * come back through the MyProjectServiceCallback methods. onTeamResult replaces the list contents
 * when it is non-empty, the tender, areas and error callbacks only hide the indicator, and
 * onSocialResult does nothing.
 */
package com.lanvinor.application.fragments.myproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.TeamDetailActivity;
import com.lanvinor.application.adapters.TeamListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Area;
import com.lanvinor.application.model.Politician;
import com.lanvinor.application.model.Social;
import com.lanvinor.application.model.Tender;
import com.lanvinor.application.webservices.MyProjectService;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends BaseFragment implements AdapterView.OnItemClickListener, MyProjectService.MyProjectServiceCallback{

    private static final String TAG = TeamFragment.class.getSimpleName();
    private ListView listPoliticians;
    /**
     * Backing list for the adapter; reassigned only in onCreateView, otherwise filled in place by
     * onTeamResult so the instance passed to TeamListAdapter stays the one that changes.
     */
    private List<Politician> politicians;
    private TeamListAdapter adapter;
    private Loadable loadable;

    /**
     * onCreateView calls loadable; when it is null, as in a fragment that the system recreates, it
     * is taken from the host activity.
     */
    public static TeamFragment newInstance(Loadable loadable){
        TeamFragment fragment = new TeamFragment();
        fragment.title = "Equipo";
        fragment.menuTitle = "Equipo";
        fragment.rootTitle = "Mi proyecto";
        fragment.loadable = loadable;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_only_list, container, false);

        listPoliticians = (ListView) view.findViewById(R.id.list);
        politicians = new ArrayList<>();
        adapter = new TeamListAdapter(getActivity(), politicians);
        listPoliticians.setAdapter(adapter);
        listPoliticians.setOnItemClickListener(this);
        // Unlike the areas screen, the indicator comes on before getTeam is called; it goes off
        // again in onTeamResult or one of the other callbacks.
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
        // position is used directly as an index into politicians, and TeamDetailActivity gets the
        // chosen Politician under the key extra_politician.
        intent.putExtra("extra_politician",  politicians.get(position));
        startActivity(intent);
    }

    @Override
    public void onTeamResult(List<Politician> politicians) {
        // A non-empty result replaces the rows by clear then addAll on the same list and tells the
        // adapter to redraw; an empty one leaves earlier rows in place.
        if(!politicians.isEmpty()){
            this.politicians.clear();
            this.politicians.addAll(politicians);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    @Override
    public void onTenderResult(List<Tender> tenders) {
        loadable.showLoading(false);
    }

    /**
     * Leaves the loading indicator as it is, unlike the other callbacks in this class.
     */
    @Override
    public void onSocialResult(List<Social> socials) {

    }

    @Override
    public void onAreasResult(List<Area> areas) {
        loadable.showLoading(false);
    }

    @Override
    public void onMyProjectError(String message) {
        loadable.showLoading(false);
    }
}
