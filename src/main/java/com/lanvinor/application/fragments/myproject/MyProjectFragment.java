/*
 * Shows a list of areas fetched through MyProjectService and opens TendersActivity for the area
 * the user taps. onCreateView builds the list and adapter, sends the getAreas request, turns on
 * the loading indicator through loadable and logs an analytics screen view. The service then
 * answers through one of the callback methods. Each callback hides the indicator, and
 * onAreasResult also copies the areas into the list behind the adapter.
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
import com.lanvinor.application.activities.TendersActivity;
import com.lanvinor.application.adapters.AreaListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Area;
import com.lanvinor.application.model.Politician;
import com.lanvinor.application.model.Social;
import com.lanvinor.application.model.Tender;
import com.lanvinor.application.webservices.MyProjectService;

import java.util.ArrayList;
import java.util.List;

public class MyProjectFragment extends BaseFragment implements MyProjectService.MyProjectServiceCallback, AdapterView.OnItemClickListener {

    private ListView listAreas;
    /**
     * Created fresh in each onCreateView and passed to the adapter; onAreasResult refills this
     * same instance rather than reassigning the field.
     */
    private List<Area> areas;
    private AreaListAdapter adapter;
    /**
     * Owner of the loading indicator, switched on when the request starts and off by whichever
     * callback arrives.
     */
    private Loadable loadable;

    /**
     * onCreateView calls loadable; when it is null, as in a fragment that the system recreates, it
     * is taken from the host activity.
     */
    public static MyProjectFragment newInstance(Loadable loadable){
        MyProjectFragment myProjectFragment = new MyProjectFragment();
        myProjectFragment.title = "Mi Proyecto";
        myProjectFragment.menuTitle = "Mi Proyecto";
        myProjectFragment.rootTitle = "Mi Proyecto";

        myProjectFragment.loadable = loadable;
        return myProjectFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_only_list, container, false);

        listAreas = (ListView) view.findViewById(R.id.list);
        areas = new ArrayList<>();
        adapter = new AreaListAdapter(getActivity(), areas);
        listAreas.setAdapter(adapter);

        MyProjectService service = new MyProjectService(getActivity(), this);
        service.getAreas();
        // The indicator is switched on after the request is issued, and every callback below
        // switches it off again.
        loadable.showLoading(true);



        listAreas.setOnItemClickListener(this);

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
    public void onTenderResult(List<Tender> tenders) {
        loadable.showLoading(false);
    }

    @Override
    public void onSocialResult(List<Social> social) {
        loadable.showLoading(false);
    }

    @Override
    public void onAreasResult(List<Area> areas) {
        // An empty result keeps any areas already on screen instead of blanking the list; the
        // indicator is hidden either way.
        if(!areas.isEmpty()){
            this.areas.clear();
            this.areas.addAll(areas);
            adapter.notifyDataSetChanged();
        }
        loadable.showLoading(false);
    }

    @Override
    public void onMyProjectError(String message) {
        loadable.showLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TendersActivity.class);
        // position indexes straight into areas, the list given to the adapter, and TendersActivity
        // receives the Area under the key extra_area; Area has to be Serializable or Parcelable
        // for this putExtra overload.
        intent.putExtra("extra_area", areas.get(position));
        startActivity(intent);
    }
}
