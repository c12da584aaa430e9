/*
 * Presents the two ways to join, affiliating or sympathizing, and opens AffiliateActivity for
 * whichever text view is tapped. newInstance sets the screen, menu and root titles on BaseFragment
 * fields and stores the Loadable. onCreateView inflates the layout, routes both text views to the
 * single onClick handler and sends one screen-view hit to the analytics tracker. onClick fills the
 * intent with the chosen option's strings and its two endpoint addresses, then starts the
 * activity.
 */
package com.sellalia.application.fragments.participate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.AffiliateActivity;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;

import components.ZappTypography.ZappTextView;

public class AffiliateFragment extends BaseFragment implements View.OnClickListener{

    private ZappTextView tvSympathize, tvAffiliate;
    private Loadable loadable;

	/**
	 * The titles and the Loadable are assigned straight to instance fields; no arguments Bundle is
	 * set.
	 */
	public static AffiliateFragment newInstance(Loadable loadable){
		AffiliateFragment fragment = new AffiliateFragment();
        fragment.title = "Afíliate o Simpatiza";
        fragment.menuTitle = "Afíliate o Simpatiza";
        fragment.rootTitle = "Participa";
        fragment.loadable = loadable;
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_affiliate, container, false);
		
		this.tvSympathize = (ZappTextView) view.findViewById(R.id.tvSympathize);
        this.tvAffiliate = (ZappTextView) view.findViewById(R.id.tvAffiliate);

        // Both views share this fragment as listener, and onClick tells them apart by comparing
        // view ids.
        this.tvAffiliate.setOnClickListener(this);
        this.tvSympathize.setOnClickListener(this);


        // A screen-view hit is sent each time onCreateView runs, so a view rebuilt after coming
        // back from the back stack is counted again.
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(this.getString(R.string.ga_affiliate_home));
        tracker.send(new HitBuilders.AppViewBuilder().build());

		return view;
	}


    @Override
    public void onClick(View view) {
        // The intent is created before the id checks. Each branch writes the same five extra keys
        // and differs only in its string resources and its two endpoint addresses.
        Intent intent = new Intent(this.getActivity(), AffiliateActivity.class);
        String abTitle, title, description, url, urlConditions;

        if(view.getId() == this.tvAffiliate.getId()){
            abTitle = this.getString(R.string.affiliate);
            title = this.getString(R.string.affiliate_title);
            description = this.getString(R.string.affiliate_description);
            url = "https://app.partido.example/api/participa/afiliate";
            urlConditions = "https://app.partido.example/api/participa/afiliate/condiciones";

            intent.putExtra("extra_ab_title", abTitle);
            intent.putExtra("extra_title", title);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_url_conditions", urlConditions);
            intent.putExtra("extra_description", description);

        } else if(view.getId() == this.tvSympathize.getId()) {
            abTitle = this.getString(R.string.sympathize);
            title = this.getString(R.string.sympathize_title);
            description = this.getString(R.string.sympathize_description);
            url = "https://app.partido.example/api/participa/simpatiza";
            urlConditions = "https://app.partido.example/api/participa/simpatiza/condiciones";


            intent.putExtra("extra_ab_title", abTitle);
            intent.putExtra("extra_title", title);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_url_conditions", urlConditions);
            intent.putExtra("extra_description", description);

        }
        this.startActivity(intent);

    }
}
