/*
 * Lists Twittercelerator entries fetched from TwitterceleratorService and opens detail or info
 * screens from them. onCreateView binds the adapter to an empty list, starts the request and shows
 * the Loadable spinner. The service answers through onTwitterceleratorResult or
 * onTwitterceleratorError, and both hide the spinner. A result fills the same list the adapter
 * holds and keeps the TwitterceleratorInfo for the more-info link. Tapping a row opens
 * TwitterceleratorDetailActivity with that entry, and the more-info link opens
 * TwitterceleratorInfoActivity; both use the extra_twitter key.
 */
package com.sellalia.application.fragments.social;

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
import com.sellalia.application.activities.TwitterceleratorDetailActivity;
import com.sellalia.application.activities.TwitterceleratorInfoActivity;
import com.sellalia.application.adapters.TwitterceleratorListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Twittercelerator;
import com.sellalia.application.model.TwitterceleratorInfo;
import com.sellalia.application.webservices.TwitterceleratorService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class TwitterceleratorFragment extends BaseFragment implements
        TwitterceleratorService.TwitterceleratorServiceCallback,
        View.OnClickListener, AdapterView.OnItemClickListener{
    private static final String TAG = TwitterceleratorFragment.class.getSimpleName();
    private ZappTextView tvMoreInfo, tvDescription;
    private ListView listTwitter;
    private Loadable loadable;
    private TwitterceleratorListAdapter adapter;
    /**
     * This list is shared with the adapter and changed in place, never reassigned after
     * onCreateView, so the adapter always sees the current entries.
     */
    private List<Twittercelerator> twittercelerators;
    /**
     * This stays null until a result arrives; onClick checks it before opening the info screen.
     */
    private TwitterceleratorInfo info;
    private View separator1, separator2;

    public static TwitterceleratorFragment newInstance(Loadable loadable){
        TwitterceleratorFragment twitterceleratorFragment = new TwitterceleratorFragment();
        twitterceleratorFragment.title = "Social";
        twitterceleratorFragment.menuTitle = "Twittercelerator";
        twitterceleratorFragment.rootTitle = "Social";
        twitterceleratorFragment.loadable = loadable;
        return twitterceleratorFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment is made without newInstance, the host activity must implement Loadable
        // or this cast throws ClassCastException.
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_twittercelerator, container, false);

        tvMoreInfo = (ZappTextView) view.findViewById(R.id.tvMoreInfo);
        tvDescription = (ZappTextView) view.findViewById(R.id.tvDescription);
        listTwitter = (ListView) view.findViewById(R.id.listTwitter);
        separator1 = view.findViewById(R.id.vSeparator1);
        separator2 = view.findViewById(R.id.vSeparator2);

        twittercelerators = new ArrayList<>();
        adapter = new TwitterceleratorListAdapter(getActivity(), twittercelerators);
        listTwitter.setAdapter(adapter);

        TwitterceleratorService twitterceleratorService = new TwitterceleratorService(getActivity(),
                                                                                      this);
        twitterceleratorService.getTwittercelerator();

        // The spinner is raised after the request starts, and each callback lowers it.
        loadable.showLoading(true);

        tvMoreInfo.setOnClickListener(this);
        listTwitter.setOnItemClickListener(this);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_twittercelerator));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    @Override
    public void onTwitterceleratorResult(TwitterceleratorInfo twitterceleratorInfo,
                                         List<Twittercelerator> twitterceleratorList) {
        // info is stored even when the list is empty, so the more-info link can still work without
        // entries.
        info = twitterceleratorInfo;
        // An empty list leaves the previous entries and the separators as they were. A non-empty
        // one replaces every entry, refreshes the adapter and shows both separators.
        if(!twitterceleratorList.isEmpty()){
            twittercelerators.clear();
            twittercelerators.addAll(twitterceleratorList);
            adapter.notifyDataSetChanged();
            separator1.setVisibility(View.VISIBLE);
            separator2.setVisibility(View.VISIBLE);
        }
        loadable.showLoading(false);
    }

    @Override
    public void onTwitterceleratorError(String error) {
        // A failure only logs; the list stays as it was, which is empty if no result has arrived.
        Log.e(TAG, error);
        loadable.showLoading(false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == tvMoreInfo.getId() && info != null){
            Intent intent = new Intent(getActivity(), TwitterceleratorInfoActivity.class);
            intent.putExtra("extra_twitter",
                            info);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter shows, so it picks the tapped entry.
        Intent intent = new Intent(getActivity(), TwitterceleratorDetailActivity.class);
        intent.putExtra("extra_twitter",
                        twittercelerators.get(position));
        startActivity(intent);
    }
}
