/*
 * Fetches Twittercelerator entries from a web service, shows them in a list, and opens a detail
 * screen for a tapped item or an info screen from the "more info" link. onCreateView starts with
 * an empty list that the adapter wraps, sends the service request and shows the loading view.
 * Either service callback hides that loading view again. The result callback refills the shared
 * list in place and keeps the info object. The "more info" click depends on that info object, so
 * it does nothing until a result has arrived.
 */
package com.lanvinor.application.fragments.social;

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
import com.lanvinor.application.activities.TwitterceleratorDetailActivity;
import com.lanvinor.application.activities.TwitterceleratorInfoActivity;
import com.lanvinor.application.adapters.TwitterceleratorListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Twittercelerator;
import com.lanvinor.application.model.TwitterceleratorInfo;
import com.lanvinor.application.webservices.TwitterceleratorService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment que muestra la seccion twittercelerator.
 */
public class TwitterceleratorFragment extends BaseFragment implements TwitterceleratorService.TwitterceleratorServiceCallback,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = TwitterceleratorFragment.class.getSimpleName();
    private ListView listTwitter;
    private ZappTextView tvMoreInfo;
    private ZappTextView tvDescription;
    private Loadable loadable;
    /**
     * This is the same list instance the adapter wraps, so results are copied into it rather than
     * assigned; a new list here would leave the adapter showing the old one.
     */
    private List<Twittercelerator> twittercelerators;
    private TwitterceleratorListAdapter adapter;
    /**
     * Stays null until onTwitterceleratorResult runs, and onClick checks for that before opening
     * the info screen.
     */
    private TwitterceleratorInfo info;
    private View separator1;
    private View separator2;

    public static TwitterceleratorFragment newInstance(Loadable loadable) {
        TwitterceleratorFragment fragment = new TwitterceleratorFragment();

        fragment.title = "Social";
        fragment.menuTitle = "Twittercelerator";
        fragment.rootTitle = "Social";

        fragment.loadable = loadable;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fallback cast assumes the host activity implements Loadable; otherwise it throws
        // ClassCastException.
        if (loadable == null) loadable = (Loadable) getActivity();
        View v = inflater.inflate(R.layout.fragment_twittercelerator, container, false);

        tvMoreInfo = (ZappTextView) v.findViewById(R.id.tvMoreInfo);
        tvDescription = (ZappTextView) v.findViewById(R.id.tvDescription);
        listTwitter = (ListView) v.findViewById(R.id.listTwitter);
        separator1 = v.findViewById(R.id.vSeparator1);
        separator2 = v.findViewById(R.id.vSeparator2);

        twittercelerators = new ArrayList<Twittercelerator>();
        adapter = new TwitterceleratorListAdapter(getActivity(), twittercelerators);

        listTwitter.setAdapter(adapter);

        // The outcome arrives through onTwitterceleratorResult or onTwitterceleratorError, and
        // both hide the loader that is shown just below.
        TwitterceleratorService service = new TwitterceleratorService(getActivity(), this);
        service.getTwittercelerator();

        loadable.showLoading(true);

        tvMoreInfo.setOnClickListener(this);
        listTwitter.setOnItemClickListener(this);

        // iniciamos el envío de eventos a Google Analytics cargando el tracker de la aplicación.
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_twittercelerator));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return v;
    }

    @Override
    public void onTwitterceleratorResult(TwitterceleratorInfo info, List<Twittercelerator> twittercelerators) {
        // The info is stored even when the list is empty, so "more info" can still work with no
        // rows.
        this.info = info;

        // With an empty result the earlier rows stay in place and the separators keep their layout
        // visibility; only a non-empty result replaces the rows and shows both separators.
        if (!twittercelerators.isEmpty()) {
            this.twittercelerators.clear();
            this.twittercelerators.addAll(twittercelerators);
            adapter.notifyDataSetChanged();

            separator1.setVisibility(View.VISIBLE);
            separator2.setVisibility(View.VISIBLE);
        }

        loadable.showLoading(false);
    }

    @Override
    public void onTwitterceleratorError(String message) {
        Log.e(TAG, message);
        loadable.showLoading(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvMoreInfo.getId() && info != null) {
            Intent intent = new Intent(getActivity(), TwitterceleratorInfoActivity.class);
            intent.putExtra("extra_twitter", info);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TwitterceleratorDetailActivity.class);
        // position indexes straight into the shared list, which matches the adapter's row order
        // because the adapter was built on this list.
        intent.putExtra("extra_twitter", twittercelerators.get(position));
        startActivity(intent);
    }
}
