/*
 * Presents two tappable choices, joining or sympathizing, and opens AffiliateActivity for the one
 * tapped. onCreateView inflates the layout, registers this fragment as click listener on both text
 * views and records a screen view with the application's analytics tracker. onClick then builds an
 * intent whose extras (action-bar title, heading, form address, conditions address, description)
 * all come from the branch of the tapped view.
 */
package com.lanvinor.application.fragments.participate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.AffiliateActivity;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;

import components.ZappTypography.ZappTextView;

public class AffiliateFragment extends BaseFragment implements View.OnClickListener {

    private ZappTextView tvSympathize;
    private ZappTextView tvAffiliate;

    private Loadable loadable;

    /**
     * Builds the fragment and fills the inherited title fields and the Loadable, none of which the
     * no-argument constructor sets.
     */
    public static AffiliateFragment newInstance(Loadable loadable) {
        AffiliateFragment fragment = new AffiliateFragment();
        fragment.title = "Afíliate o Simpatiza";
        fragment.menuTitle = "Afíliate o Simpatiza";
        fragment.rootTitle = "Participa";
        fragment.loadable = loadable;
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_affiliate, container, false);

        tvSympathize = (ZappTextView) view.findViewById(R.id.tvSympathize);
        tvAffiliate = (ZappTextView) view.findViewById(R.id.tvAffiliate);

        // Both views share one listener, and onClick tells them apart by view id.
        tvAffiliate.setOnClickListener(this);
        tvSympathize.setOnClickListener(this);

        // The hit is sent each time the view is created, so coming back to this screen from the
        // back stack counts as a new screen view.
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_affiliate_home));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    @Override public void onClick(View v) {

        Intent intent = new Intent(getActivity(), AffiliateActivity.class);

        // Both branches set the same five extra keys with different values, so AffiliateActivity
        // gets one shape of intent either way. A view matching neither id would start it with no
        // extras.
        if (v.getId() == tvAffiliate.getId()) {

            intent.putExtra("extra_ab_title", getString(R.string.affiliate));
            intent.putExtra("extra_title", getString(R.string.affiliate_title));
            intent.putExtra("extra_url", "https://app.example/api/participa/afiliate");
            intent.putExtra("extra_url_conditions", "http://app.example/api/participa/afiliate/condiciones");
            intent.putExtra("extra_description", getString(R.string.affiliate_description));

        } else if (v.getId() == tvSympathize.getId()) {

            intent.putExtra("extra_ab_title", getString(R.string.sympathize));
            intent.putExtra("extra_title", getString(R.string.sympathize_title));
            intent.putExtra("extra_url", "https://app.example/api/participa/simpatiza");
            intent.putExtra("extra_url_conditions", "http://app.example/api/participa/simpatiza/condiciones");
            intent.putExtra("extra_description", getString(R.string.sympathize_description));

        }

        startActivity(intent);
    }

}
