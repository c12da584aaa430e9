/*
 * Collects an idea submission. Name, surname and idea text are required; email is optional but
 * must look valid when given; the Twitter field is passed on as typed. A valid form goes to
 * ParticipateService.sendIdeas with the loading indicator shown, and onParticipateResult clears it
 * and shows the server's message in a dialog titled by the status. Nothing is fetched on view
 * creation, so the categories, initiatives and polls callbacks do nothing. The action bar
 * separator is hidden from onResume to onPause.
 */
package com.sellalia.application.fragments.participate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.BaseRootActivity;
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

public class IdeaFragment extends BaseFragment implements View.OnClickListener, ParticipateService.ParticipateServiceCallback{

    private static final String TAG = IdeaFragment.class.getSimpleName();

    private ZappTextView tvButton, tvConditions;
    private ZappCheckBox cbAccept;
    private ZappEditText etSurname, etName, etIdeas, etEmail, etTwitter;
    private Loadable loadable;

	public static IdeaFragment newInstance(Loadable loadable){
		IdeaFragment fragment = new IdeaFragment();
        fragment.title = "Manda tus ideas";
        fragment.menuTitle = "Manda tus ideas";
        fragment.rootTitle = "Participa";
        fragment.loadable = loadable;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Recreated by the system (rotation, process restore): no loadable from newInstance
        if(loadable == null) loadable = (Loadable) getActivity();
		View view = inflater.inflate(R.layout.fragment_idea, container, false);

        this.tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        this.tvConditions = (ZappTextView) view.findViewById(R.id.tvConditions);
        this.cbAccept = (ZappCheckBox) view.findViewById(R.id.cbAccept);
        this.etIdeas = (ZappEditText) view.findViewById(R.id.etIdeas);
        this.etTwitter = (ZappEditText) view.findViewById(R.id.etTwitter);
        this.etEmail = (ZappEditText) view.findViewById(R.id.etEmail);
        this.etSurname = (ZappEditText) view.findViewById(R.id.etSurname);
        this.etName = (ZappEditText) view.findViewById(R.id.etName);

        // The conditions checkbox gets no listener; its state is read only when the send button is
        // tapped.
        this.tvButton.setOnClickListener(this);
        this.tvConditions.setOnClickListener(this);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(this.getString(R.string.ga_ideas));
        tracker.send(new HitBuilders.AppViewBuilder().build());


		return view;
	}

    /**
     * Hides the host's action bar separator while this form is resumed, and onPause shows it again
     * before calling super. Both casts need a BaseRootActivity host.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseRootActivity)this.getActivity()).setABSeparatorVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        ((BaseRootActivity)this.getActivity()).setABSeparatorVisibility(View.VISIBLE);

        super.onPause();
    }

    @Override
    public void onClick(View view) {

        // All fields are read at tap time; nothing is validated while the user types.
        if(view.getId() == this.tvButton.getId()){
            String name = this.etName.getText().toString();
            String surname = this.etSurname.getText().toString();
            String ideas = this.etIdeas.getText().toString();
            String twitter = this.etTwitter.getText().toString();
            boolean conditions = this.cbAccept.isChecked();
            String email = this.etEmail.getText().toString();


            // Conditions are checked first, then the required fields, then the email, and only the
            // first failure is reported. Fields holding only spaces do not count as empty.
            if(!conditions){
                TextDialogFragment dialog = TextDialogFragment.newInstance(this.getString(R.string.error), "Debe aceptar las condiciones");
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else {
                if(name.isEmpty() || surname.isEmpty() || ideas.isEmpty()){
                    TextDialogFragment dialog = TextDialogFragment.newInstance(this.getString(R.string.error), this.getString(R.string.incomplete_fields));
                    dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                } else {
                    // An empty email skips the format check and is sent as the empty string. Apart
                    // from that, the two sendIdeas calls are the same.
                    if(email.isEmpty()){
                        ParticipateService service = new ParticipateService(this.getActivity(), this);
                        service.sendIdeas(name, surname, email, twitter, ideas);
                        loadable.showLoading(true);
                    } else {
                        // Patterns.EMAIL_ADDRESS must match the whole text, so an address followed
                        // by extra text is rejected.
                        if(Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            ParticipateService service = new ParticipateService(this.getActivity(), this);
                            service.sendIdeas(name, surname, email, twitter, ideas);
                            loadable.showLoading(true);
                        } else {
                            TextDialogFragment dialog = TextDialogFragment.newInstance(this.getString(R.string.error), "Debe indicar un correo electrónico válido");
                            dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                        }
                    }

                }
            }

        } else if(view.getId() == this.tvConditions.getId()){
            // Opens the conditions page in WebViewActivity, passing only the title and the
            // conditions address.
            Intent intent = new Intent(this.getActivity(), WebViewActivity.class);

            intent.putExtra("extra_ab_title", this.getString(R.string.conditions));
            intent.putExtra("extra_url_conditions", "https://app.partido.example/api/participa/manda_ideas/condiciones");
            this.startActivity(intent);

        }


    }

    @Override
    public void onIniciativesResult(List<Iniciative> iniciatives) {
    }

    @Override
    public void onCategoriesResult(Map<Integer, String> categories) {
    }

    @Override
    public void onPollsResult(List<Poll> polls) {
    }

    @Override
    public void onParticipateResult(int status, String message) {
        // The indicator is cleared before the isAdded check, so it goes away even when the dialog
        // is skipped.
        loadable.showLoading(false);
        // A reply that arrives after the user left the screen (detached, or its state saved)
        // shows no dialog.
        if(!isAdded() || isStateSaved()) return;
        String title;
        if(status == 200) {
            title = "Formulario enviado";
        } else {
            title = this.getString(R.string.error);
        }
        TextDialogFragment dialog = TextDialogFragment.newInstance(title, message);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
        Log.d(TAG, status + ", " + message);

    }

    @Override
    public void onParticipateError(String errorMessage) {
        // Clears the indicator that was shown when sendIdeas was called.
        loadable.showLoading(false);

    }
}
