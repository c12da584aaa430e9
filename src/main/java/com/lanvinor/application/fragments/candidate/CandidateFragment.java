/*
 * Shows one politician: name, position, an image gallery in a child fragment, and one row per
 * trajectory entry, plus four text links that each open a detail activity. The politician comes
 * from the second factory, from saved state in onCreate, or from CandidateService, whose callback
 * onCandidateResult fills the views. On the fetch path the loadable shows a spinner until
 * onCandidateResult or onCandidateError hides it. A politician passed in or restored goes through
 * the same onCandidateResult, so both paths render alike, and each detail activity receives the
 * current politician in the "extra_politician" extra.
 */
package com.lanvinor.application.fragments.candidate;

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
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.EducationActivity;
import com.lanvinor.application.activities.LinksActivity;
import com.lanvinor.application.activities.PersonalInfoActivity;
import com.lanvinor.application.activities.SocialLinksActivity;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.fragments.multimedia.MultimediaContainerFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Politician;
import com.lanvinor.application.webservices.CandidateService;

import components.ZappTypography.ZappTextView;

public class CandidateFragment extends BaseFragment implements CandidateService.CandidateServiceCallback, View.OnClickListener {

    private static final String TAG = CandidateFragment.class.getSimpleName();

    private ZappTextView tvSocial, tvLinks, tvEducation, tvPersonalInfo, tvSubname, tvName;
    private LinearLayout llTrajectoryContainer;
    /**
     * Set by the second factory, restored in onCreate or stored by onCandidateResult; it is saved
     * under "politician" so a recreated fragment can render without fetching.
     */
    private Politician politician;
    private Loadable loadable;

    /**
     * The title becomes "El Candidato" or "La Candidata" depending on R.bool.isFemale. The
     * politician stays null, so onCreateView fetches it; a null loadable is then taken from the
     * host activity.
     */
    public static CandidateFragment newInstance(Context context, Loadable loadable) {
        CandidateFragment fragment = new CandidateFragment();

        boolean isFemale = context.getResources().getBoolean(R.bool.isFemale);
        String text = "El Candidato";
        if (isFemale)
            text = "La Candidata";

        fragment.title = text;
        fragment.menuTitle = text;
        fragment.rootTitle = text;
        fragment.loadable = loadable;

        return fragment;
    }

    /**
     * Sets only title, leaving menuTitle, rootTitle and loadable unset; with a politician present,
     * onCreateView renders it at once and never asks for a loadable.
     */
    public static CandidateFragment newInstance(Politician politician) {
        CandidateFragment fragment = new CandidateFragment();

        fragment.title = "El Candidato";
        fragment.politician = politician;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a bundle; if it held a politician, onCreateView renders
        // it instead of fetching again, while a saved null still leads to a fetch.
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
        View view = inflater.inflate(R.layout.fragment_candidate, container, false);

        llTrajectoryContainer = (LinearLayout) view.findViewById(R.id.llTrajectoryContainer);
        tvSocial = (ZappTextView) view.findViewById(R.id.tvSocial);
        tvLinks = (ZappTextView) view.findViewById(R.id.tvLinks);
        tvEducation = (ZappTextView) view.findViewById(R.id.tvEducation);
        tvPersonalInfo = (ZappTextView) view.findViewById(R.id.tvPersonalInfo);
        tvSubname = (ZappTextView) view.findViewById(R.id.tvSubname);
        tvName = (ZappTextView) view.findViewById(R.id.tvName);

        // With no politician yet, the host activity stands in for a missing loadable (the cast
        // throws if it does not implement Loadable), the fetch starts and the spinner shows;
        // otherwise the known politician is rendered through the result callback.
        if (politician == null) {
            if (loadable == null) loadable = (Loadable) getActivity();
            CandidateService service = new CandidateService(getActivity(), this);
            service.getCandidate();
            loadable.showLoading(true);
        } else
            onCandidateResult(politician);

        tvSocial.setOnClickListener(this);
        tvPersonalInfo.setOnClickListener(this);
        tvEducation.setOnClickListener(this);
        tvLinks.setOnClickListener(this);

        // Set up Google Analytics (the politician is still unknown while it is being loaded)
        if (politician != null) {
            Tracker tracker = PoliticaApplication.getTracker(getActivity());
            // ga_candidate is a format string whose placeholder receives the politician's title,
            // so the screen name includes the candidate.
            tracker.setScreenName(String.format(getString(R.string.ga_candidate), politician.getTitle()));
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }

        return view;
    }

	/*
     * -------------------------------------------
	 * ----- LISTENERS -------------------------------- onCandidateResult
	 * -------------------------------------------
	 */

    @Override
    public void onCandidateResult(Politician candidate) {
        // A null result is routed to the error path so the spinner is still hidden.
        if (candidate == null) {
            onCandidateError("No hay candidato");
            return;
        }
        // Stored first so onClick and onSaveInstanceState see the fetched politician.
        politician = candidate;

        tvName.setText(candidate.getTitle());
        tvSubname.setText(candidate.getPosition());

        MultimediaContainerFragment multimediaFragment = MultimediaContainerFragment.newInstance(candidate.getImages());
        // replace rather than add, so frmMultimedia holds a single gallery fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.frmMultimedia, multimediaFragment).commit();

        // Entries are separated by "|"; split takes a regular expression, where a bare pipe would
        // match the empty string, so it is escaped. For example "Alcalde|Diputado" gives two rows.
        String strTrajectory[] = candidate.getTrajectory().split("\\|");
        View view;
        ZappTextView tvTrajectory;
        for (int i = 0; i < strTrajectory.length; i++) {
            // Inflated without a parent, so the row root's layout attributes are dropped and
            // addView gives it the container's default parameters.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_trajectory, null);
            tvTrajectory = (ZappTextView) view.findViewById(R.id.tvTitle);
            tvTrajectory.setText(strTrajectory[i]);
            llTrajectoryContainer.addView(view);
        }

        // Null only when a politician was passed in or restored, since that path shows no spinner.
        if (loadable != null)
            loadable.showLoading(false);
    }

    @Override
    public void onCandidateError(String error) {
        // The error text itself is not logged; the views stay empty and only the spinner is
        // hidden.
        Log.d(TAG, "No se ha podido cargar el candidato");
        if (loadable != null)
            loadable.showLoading(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Every detail activity receives the same extra; the tapped view's id then picks which one
        // opens.
        intent.putExtra("extra_politician", politician);
        if (v.getId() == tvSocial.getId())
            intent.setClass(getActivity(), SocialLinksActivity.class);
        else if (v.getId() == tvPersonalInfo.getId())
            intent.setClass(getActivity(), PersonalInfoActivity.class);
        else if (v.getId() == tvEducation.getId())
            intent.setClass(getActivity(), EducationActivity.class);
        else if (v.getId() == tvLinks.getId())
            intent.setClass(getActivity(), LinksActivity.class);
        startActivity(intent);
    }

}
