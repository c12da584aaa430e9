/*
 * Subscribes an email address to the newsletter. The send button calls
 * ParticipateService.sendNewsletter only when the conditions box is ticked and the address matches
 * Patterns.EMAIL_ADDRESS; otherwise it shows one combined error dialog. Every service callback
 * clears the loading indicator raised on sending, and onParticipateResult also shows the server's
 * message titled by the status. The conditions link opens WebViewActivity.
 */
package com.sellalia.application.fragments.participate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.WebViewActivity;
import com.sellalia.application.dialogs.TextDialogFragment;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.model.Poll;
import com.sellalia.application.webservices.ParticipateService;

import components.ZappTypography.ZappCheckBox;
import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.util.List;
import java.util.Map;

public class NewsletterFragment extends BaseFragment implements View.OnClickListener, ParticipateService.ParticipateServiceCallback{

    private ZappTextView tvButton, tvConditions;
    private ZappCheckBox cbAccept;
    private ZappEditText etEmail;
    private Loadable loadable;

	public static NewsletterFragment newInstance(Loadable loadable){
		NewsletterFragment fragment = new NewsletterFragment();
        // loadable is set on the instance, not in arguments: a fragment the system recreates takes
        // its host activity instead (onCreateView).
        fragment.loadable = loadable;
        fragment.title = "Recibir boletín";
        fragment.menuTitle = "Recibir boletín";
        fragment.rootTitle = "Participa";
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        if(this.loadable == null) this.loadable = (Loadable) getActivity();
		View view = inflater.inflate(R.layout.fragment_newsletter, container, false);

        this.tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        this.cbAccept = (ZappCheckBox) view.findViewById(R.id.cbAccept);
        this.tvConditions = (ZappTextView) view.findViewById(R.id.tvConditions);
        this.etEmail = (ZappEditText) view.findViewById(R.id.etEmail);

        // Only the button and the conditions link get listeners; the checkbox is read when
        // sending.
        this.tvButton.setOnClickListener(this);
        this.tvConditions.setOnClickListener(this);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(this.getString(R.string.ga_newsletter));
        tracker.send(new HitBuilders.AppViewBuilder().build());

		return view;
	}

    @Override
    public void onClick(View view) {

        if(view.getId() == this.tvButton.getId()){
            String email = this.etEmail.getText().toString();

            // All three tests must pass. Any failure, for example an unticked box with a valid
            // address, gives the same message. An empty address would also fail the pattern test.
            if(this.cbAccept.isChecked() && !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                ParticipateService service = new ParticipateService(this.getActivity(), this);
                service.sendNewsletter(email);
                this.loadable.showLoading(true);
            } else {
                TextDialogFragment dialog = TextDialogFragment.newInstance(this.getString(R.string.error), "Debe aceptar las condiciones, o indicar una dirección de correo correcta");
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);

            }

        } else if(view.getId() == this.tvConditions.getId()){
            // Passes only the title and the conditions address, under the same keys the other
            // participate forms use.
            Intent intent = new Intent(this.getActivity(), WebViewActivity.class);
            intent.putExtra("extra_ab_title", this.getString(R.string.conditions));
            intent.putExtra("extra_url_conditions", "https://app.partido.example/api/participa/boletin/condiciones");
            this.startActivity(intent);
        }

    }

    @Override
    public void onParticipateResult(int status, String message) {
        // A reply that arrives after the user left the screen (detached, or its state saved)
        // shows no dialog.
        this.loadable.showLoading(false);
        if(!isAdded() || isStateSaved()) return;
        // A 200 status titles the dialog as sent; any other status shows the error title above the
        // server's message.
        String title = status == 200 ? "Formulario enviado" : this.getString(R.string.error);
        TextDialogFragment dialog = TextDialogFragment.newInstance(title, message);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
    }

    @Override
    public void onParticipateError(String errorMessage) {
        // Clears the indicator; no dialog is shown for the error.
        this.loadable.showLoading(false);
    }

    /**
     * sendNewsletter is the only request this form makes, yet these three callbacks still clear
     * the indicator if they are called.
     */
    @Override
    public void onIniciativesResult(List<Iniciative> iniciatives) {
        this.loadable.showLoading(false);
    }

    @Override
    public void onCategoriesResult(Map<Integer, String> categories) {
        this.loadable.showLoading(false);

    }

    @Override
    public void onPollsResult(List<Poll> polls) {
        this.loadable.showLoading(false);
    }
}
