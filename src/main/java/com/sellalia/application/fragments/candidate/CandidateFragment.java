/*
 * Shows a politician's profile: name, position, a multimedia gallery, trajectory entries and links
 * to four detail screens. The politician comes from newInstance(Politician) or from the saved
 * state. When neither supplies one, it comes from CandidateService, whose answer arrives in
 * onCandidateResult. onCandidateResult fills the views and stores the politician, which
 * onSaveInstanceState then keeps so a recreated fragment fills itself without a new request. Each
 * link tap passes the stored politician to the chosen activity.
 */
package com.sellalia.application.fragments.candidate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.EducationActivity;
import com.sellalia.application.activities.LinksActivity;
import com.sellalia.application.activities.PersonalInfoActivity;
import com.sellalia.application.activities.SocialLinksActivity;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.fragments.multimedia.MultimediaContainerFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Politician;
import com.sellalia.application.webservices.CandidateService;

import components.ZappTypography.ZappTextView;

public class CandidateFragment extends BaseFragment implements CandidateService.CandidateServiceCallback, View.OnClickListener{

    private static final String TAG = CandidateFragment.class.getSimpleName();

    /**
     * Set only by the context-based newInstance, or taken from the host when a request is made. It
     * stays null for a preset politician, which is why the showLoading calls are guarded.
     */
    private Loadable loadable;

    private Politician politician;

    private LinearLayout llTrajectoryContainer;
    private ZappTextView tvSocial;
    private ZappTextView tvLinks;
    private ZappTextView tvEducation;
    private ZappTextView tvPersonalInfo;
    private ZappTextView tvSubname;
    private ZappTextView tvName;


    /**
     * The title depends on the isFemale boolean resource. The loadable is kept for the service
     * request made in onCreateView.
     */
    public static CandidateFragment newInstance(Context context, Loadable loadable){
        CandidateFragment fragment = new CandidateFragment();
        String title;
        if (context.getResources().getBoolean(R.bool.isFemale))
            title = "La Candidata";
        else
            title = "El Candidato";

        fragment.title = title;
        fragment.menuTitle = "Carlos Ribera";
        fragment.rootTitle = title;
        fragment.loadable = loadable;
        return fragment;
    }

    /**
     * Used when the politician is already known. onCreateView fills the view from it, and neither
     * a request nor the loading indicator is involved.
     */
    public static CandidateFragment newInstance(Politician politician){
        CandidateFragment fragment = new CandidateFragment();
        fragment.title = "El Candidato";
        fragment.politician = politician;
        return fragment;
    }


    public CandidateFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before onCreateView, makes a recreated fragment take the preset branch
        // there and skip the service request.
        if (savedInstanceState != null) {
            politician = savedInstanceState.getParcelable("politician");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("politician", politician);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_candidate, container, false);
        llTrajectoryContainer = (LinearLayout) v.findViewById(R.id.llTrajectoryContainer);
        tvSocial = (ZappTextView) v.findViewById(R.id.tvSocial);
        tvLinks = (ZappTextView) v.findViewById(R.id.tvLinks);
        tvEducation = (ZappTextView) v.findViewById(R.id.tvEducation);
        tvPersonalInfo = (ZappTextView) v.findViewById(R.id.tvPersonalInfo);
        tvSubname= (ZappTextView) v.findViewById(R.id.tvSubname);
        tvName= (ZappTextView) v.findViewById(R.id.tvName);

        // With no preset politician, the service is queried and the loadable, when left null, is
        // the host activity. Otherwise the view is filled right away, after all views are bound
        // above.
        if (politician == null){
            if (loadable == null) loadable = (Loadable) getActivity();
            CandidateService service = new CandidateService(getActivity(), this);
            service.getCandidate();
            loadable.showLoading(true);
        }else {
            onCandidateResult(politician);
        }

        tvSocial.setOnClickListener(this);
        tvPersonalInfo.setOnClickListener(this);
        tvEducation.setOnClickListener(this);
        tvLinks.setOnClickListener(this);
        return v;
    }

    @Override
    public void onCandidateResult(Politician candidate) {
        // A null answer is handled as a failure, so the loading indicator is still hidden.
        if (candidate == null){
            onCandidateError("No hay candidato");
            return;
        }
        // Stored so that the link taps and the saved state use the latest result.
        politician = candidate;

        tvName.setText(candidate.getTitle());
        tvSubname.setText(candidate.getPosition());

        // The gallery is a child fragment placed in frmMultimedia, replacing any earlier one
        // there.
        MultimediaContainerFragment multimediaFragment = MultimediaContainerFragment.newInstance(candidate.getImages());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frmMultimedia, multimediaFragment)
                .commit();


        // Trajectory entries are separated by '|'
        String [] trajectories = candidate.getTrajectory().split("\\|");

        // Each entry gets its own inflated row, appended to the container in the order the entries
        // appear in the string. For a|b that gives two rows, a then b.
        for (int i = 0; i < trajectories.length; i++){
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_trajectory, null);
            ZappTextView tvTrajectory = (ZappTextView)v.findViewById(R.id.tvTitle);
            tvTrajectory.setText(trajectories[i]);
            llTrajectoryContainer.addView(v);
        }

        if (loadable != null){
            loadable.showLoading(false);
        }

        Tracker mTracker;
        mTracker = PoliticaApplication.getTracker(getActivity());

        // The screen name is the ga_candidate format string with the politician's title filled in.
        mTracker.setScreenName(String.format(getString(R.string.ga_candidate), politician.getTitle()));
        mTracker.send(new HitBuilders.AppViewBuilder().build());

    }

    @Override
    public void onCandidateError(String cause) {
        // The cause passed in is not logged, only this fixed message.
        Log.d(TAG, "No se ha podido cargar el candidato");
        if (loadable != null){
            loadable.showLoading(false);
        }
    }

    @Override
    public void onClick(final View view) {
        Intent i = new Intent();
        i.putExtra("extra_politician", politician);
        // Every tap attaches the stored politician, and the view id picks the destination: social
        // links, personal info, education or links.
        if (view.getId() == tvSocial.getId()){
            i.setClass(getActivity(), SocialLinksActivity.class);
        }else if (view.getId() == tvPersonalInfo.getId()){
            i.setClass(getActivity(), PersonalInfoActivity.class);
        }else if (view.getId() == tvEducation.getId()){
            i.setClass(getActivity(), EducationActivity.class);
        }else if (view.getId() == tvLinks.getId()){
            i.setClass(getActivity(), LinksActivity.class);
        }

        startActivity(i);

    }


}
