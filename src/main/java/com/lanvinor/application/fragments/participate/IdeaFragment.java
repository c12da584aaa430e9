/*
 * Collects an idea with the sender's name, surname, optional e-mail and Twitter handle, and posts
 * it through ParticipateService. onCreateView wires the send and conditions buttons and records an
 * analytics screen view. onClick validates the form and, on success, calls sendIdeas and shows the
 * host's loading indicator, which onParticipateResult or onParticipateError hides. This screen
 * requests nothing else, so the category, initiative and poll callbacks are left empty.
 */
package com.lanvinor.application.fragments.participate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.activities.WebViewActivity;
import com.lanvinor.application.dialogs.TextDialogFragment;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.model.Poll;
import com.lanvinor.application.webservices.ParticipateService;

import components.ZappTypography.ZappCheckBox;
import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.util.List;
import java.util.Map;

public class IdeaFragment extends BaseFragment implements View.OnClickListener,
        ParticipateService.ParticipateServiceCallback {

    private static final String TAG = IdeaFragment.class.getSimpleName();

    private ZappTextView tvButton;
    private ZappTextView tvConditions;

    private ZappCheckBox cbAccept;

    private ZappEditText etName;
    private ZappEditText etSurname;
    private ZappEditText etEmail;
    private ZappEditText etTwitter;
    private ZappEditText etIdeas;

    private Loadable loadable;

    /**
     * Sets the inherited title fields and the Loadable used to show and hide loading during a
     * send.
     */
    public static IdeaFragment newInstance(Loadable loadable) {
        IdeaFragment fragment = new IdeaFragment();
        fragment.title = "Manda tus ideas";
        fragment.menuTitle = "Manda tus ideas";
        fragment.rootTitle = "Participa";
        fragment.loadable = loadable;
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore): no loadable from newInstance
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_idea, container, false);

        tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        tvConditions = (ZappTextView) view.findViewById(R.id.tvConditions);
        cbAccept = (ZappCheckBox) view.findViewById(R.id.cbAccept);
        etIdeas = (ZappEditText) view.findViewById(R.id.etIdeas);
        etTwitter = (ZappEditText) view.findViewById(R.id.etTwitter);
        etEmail = (ZappEditText) view.findViewById(R.id.etEmail);
        etSurname = (ZappEditText) view.findViewById(R.id.etSurname);
        etName = (ZappEditText) view.findViewById(R.id.etName);

        tvButton.setOnClickListener(this);
        tvConditions.setOnClickListener(this);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_ideas));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    /**
     * Hides the action-bar separator while this screen is showing, and onPause restores it. Both
     * casts require the host to be a BaseRootActivity.
     */
    @Override public void onResume() {
        super.onResume();
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.GONE);
    }

    @Override public void onPause() {
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.VISIBLE);
        super.onPause();
    }


    @Override public void onClick(View v) {

        // The whole form is read on each tap. Twitter is never checked and is sent as typed, even
        // when empty.
        if (v.getId() == tvButton.getId()) {
            String name = etName.getText().toString();
            String surname = etSurname.getText().toString();
            String ideas = etIdeas.getText().toString();
            String twitter = etTwitter.getText().toString();
            boolean conditions = cbAccept.isChecked();
            String email = etEmail.getText().toString();

            // Checks run in order and only the first failure is shown: conditions first, then
            // name, surname and idea text. E-mail is not among the required fields.
            if (!conditions) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error),
                        "Debe aceptar las condiciones");
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else if (name.isEmpty() || surname.isEmpty() || ideas.isEmpty()) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error),
                        getString(R.string.incomplete_fields));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else {
                // E-mail is optional, but must be valid when given
                if (!email.isEmpty()) {
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

                        ParticipateService service = new ParticipateService(getActivity(), this);
                        service.sendIdeas(name, surname, email, twitter, ideas);
                        loadable.showLoading(true);
                    } else {
                        TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error),
                                "Debe indicar un correo electrónico válido");
                        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                    }
                } else {

                    // An empty e-mail reaches sendIdeas as an empty string, not null.
                    ParticipateService service = new ParticipateService(getActivity(), this);
                    service.sendIdeas(name, surname, email, twitter, ideas);
                    loadable.showLoading(true);
                }
            }
        } else if (v.getId() == tvConditions.getId()) {
            // Opens the conditions page in WebViewActivity, passing only a title and the
            // conditions address.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("extra_ab_title", getString(R.string.conditions));
            intent.putExtra("extra_url_conditions", "http://app.example/api/participa/manda_ideas/condiciones");
            startActivity(intent);
        }

    }

    /**
     * Loading is hidden before the lifecycle check, so the indicator clears even when the dialog
     * is skipped. Code 200 picks the success title; any other code shows the server's text under
     * the error title.
     */
    @Override public void onParticipateResult(int code, String text) {
        loadable.showLoading(false);
        // A reply that arrives after the user left the screen (detached, or its state saved)
        // shows no dialog.
        if (!isAdded() || isStateSaved()) return;

        String title = code == 200 ? "Formulario enviado" : getString(R.string.error);

        TextDialogFragment dialog = TextDialogFragment.newInstance(title, text);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);

        Log.d(TAG, code + ", " + text);
    }

    @Override public void onCategoriesResult(Map<Integer, String> categories) {
    }

    @Override public void onIniciativesResult(List<Iniciative> iniciatives) {
    }

    @Override public void onPollsResult(List<Poll> polls) {
    }

    /**
     * A failed request only clears the loading indicator; the user sees no message.
     */
    @Override public void onParticipateError(String message) {
        loadable.showLoading(false);
    }
}
