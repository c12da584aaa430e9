/*
 * Subscribes an e-mail address to the newsletter through ParticipateService. onCreateView wires
 * the send and conditions buttons and records an analytics screen view. A send tap that passes
 * validation calls sendNewsletter and shows the host's loading indicator. onParticipateResult,
 * onParticipateError or any other service callback hides it.
 */
package com.lanvinor.application.fragments.participate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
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

public class NewsletterFragment extends BaseFragment implements View.OnClickListener,
        ParticipateService.ParticipateServiceCallback {

    private ZappCheckBox cbAccept;
    private ZappTextView tvButton;
    private ZappTextView tvConditions;
    private ZappEditText etEmail;

    private Loadable loadable;

    /**
     * Sets the Loadable used around the send and the inherited title fields shown for this screen.
     */
    public static NewsletterFragment newInstance(Loadable loadable) {
        NewsletterFragment fragment = new NewsletterFragment();
        fragment.loadable = loadable;
        fragment.title = "Recibir boletín";
        fragment.menuTitle = "Recibir boletín";
        fragment.rootTitle = "Participa";
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore): no loadable from newInstance
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_newsletter, container, false);

        tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        cbAccept = (ZappCheckBox) view.findViewById(R.id.cbAccept);
        tvConditions = (ZappTextView) view.findViewById(R.id.tvConditions);
        etEmail = (ZappEditText) view.findViewById(R.id.etEmail);

        tvButton.setOnClickListener(this);
        tvConditions.setOnClickListener(this);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_newsletter));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    @Override public void onClick(View v) {

        if (v.getId() == tvButton.getId()) {

            String email = etEmail.getText().toString();

            // One combined test requires the box to be ticked and the address to be non-empty and
            // well formed. Any failure shows the same message naming both causes, so a ticked box
            // with an address like "abc@" and an unticked box with a valid address get identical
            // dialogs.
            if ((cbAccept.isChecked() && !email.isEmpty()) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

                ParticipateService service = new ParticipateService(getActivity(), this);
                service.sendNewsletter(email);
                loadable.showLoading(true);
            } else {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error),
                        "Debe aceptar las condiciones, o indicar una dirección de correo correcta");
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            }
        } else if (v.getId() == tvConditions.getId()) {
            // Opens the conditions page in WebViewActivity with only a title and the conditions
            // address.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("extra_ab_title", getString(R.string.conditions));
            intent.putExtra("extra_url_conditions", "http://app.example/api/participa/boletin/condiciones");
            startActivity(intent);
        }
    }

    /**
     * Clears loading before checking the lifecycle, so the indicator never stays on when the
     * dialog is skipped. Code 200 selects the success title and anything else the error title,
     * with the server text as the body.
     */
    @Override public void onParticipateResult(int code, String text) {
        loadable.showLoading(false);
        // A reply that arrives after the user left the screen (detached, or its state saved)
        // shows no dialog.
        if (!isAdded() || isStateSaved()) return;

        String title = code == 200 ? "Formulario enviado" : getString(R.string.error);

        TextDialogFragment dialog = TextDialogFragment.newInstance(title, text);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);

    }

    /**
     * This screen never requests categories, initiatives or polls, but each of these callbacks
     * still clears loading.
     */
    @Override public void onCategoriesResult(Map<Integer, String> categories) {
        loadable.showLoading(false);
    }

    @Override public void onIniciativesResult(List<Iniciative> iniciatives) {
        loadable.showLoading(false);
    }

    @Override public void onPollsResult(List<Poll> polls) {
        loadable.showLoading(false);
    }

    /**
     * A failed request only clears the loading indicator; no message is shown.
     */
    @Override public void onParticipateError(String message) {
        loadable.showLoading(false);
    }
}
