/*
 * Shows a volunteering sign-up form, validates it when the submit text is tapped, sends it through
 * ParticipateService and reports the reply in a dialog. onCreateView binds the fields and routes
 * taps on tvButton and tvConditions to onClick. onClick checks the input in a fixed order and only
 * then sends the form and turns loading on. onParticipateResult or onParticipateError turns
 * loading off and shows the outcome. onResume and onPause hide and restore the host's action bar
 * separator while this screen is visible. The poll, initiative and category callbacks are empty.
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

public class VolunteeringFragment extends BaseFragment 
                              implements View.OnClickListener, ParticipateService.ParticipateServiceCallback {

	private static final String TAG = VolunteeringFragment.class.getSimpleName();
	
    private Loadable loadable;
	/**
	 * Acts as the submit button; a tap on it runs validation and, if everything passes, sends the
	 * form.
	 */
	private ZappTextView tvButton;
	private ZappEditText etAge, etEmail, etPhone;
	private ZappEditText etTwitter, etFacebook, etSurname, etName;
	private ZappCheckBox cbAccept;
	/**
	 * Tappable text that opens the conditions page in a WebViewActivity.
	 */
	private ZappTextView tvConditions;

	public static VolunteeringFragment newInstance(Loadable loadable) {
		VolunteeringFragment fragment = new VolunteeringFragment();
		fragment.title = "Voluntariado";
		fragment.menuTitle = "Voluntariado";
		fragment.rootTitle = "Participa";
        fragment.loadable = loadable; 
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Recreated by the system (rotation, process restore): no loadable from newInstance
		if (loadable == null) loadable = (Loadable) getActivity();
		View v = inflater.inflate(R.layout.fragment_volunteering, container, false);
		
		tvButton = (ZappTextView) v.findViewById(R.id.tvButton);
		etAge = (ZappEditText) v.findViewById(R.id.etAge);
		etEmail = (ZappEditText) v.findViewById(R.id.etEmail);
		etPhone = (ZappEditText) v.findViewById(R.id.etPhone);
		etTwitter = (ZappEditText) v.findViewById(R.id.etTwitter);
		etFacebook = (ZappEditText) v.findViewById(R.id.etFacebook);
		etSurname = (ZappEditText) v.findViewById(R.id.etSurname);
		etName = (ZappEditText) v.findViewById(R.id.etName);
		tvConditions = (ZappTextView) v.findViewById(R.id.tvConditions);
		cbAccept = (ZappCheckBox) v.findViewById(R.id.cbAccept);
		
		tvButton.setOnClickListener(this);
		tvConditions.setOnClickListener(this);

        Tracker t = PoliticaApplication.getTracker(getActivity());
        t.setScreenName(getString(R.string.ga_volunteering));
        t.send(new HitBuilders.AppViewBuilder().build());                    

        return v;
	}

	/**
	 * Hides the host's separator while this screen is shown. The cast requires the host to be a
	 * BaseRootActivity, or it throws ClassCastException.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((BaseRootActivity)getActivity()).setABSeparatorVisibility(View.GONE);
	}
	
	/**
	 * Restores the separator before the base pause runs, undoing what onResume changed, so the two
	 * calls stay paired.
	 */
	@Override
	public void onPause() {
		((BaseRootActivity)getActivity()).setABSeparatorVisibility(View.VISIBLE);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
        // Views are told apart by id; each tap goes to exactly one branch.
        if (v.getId() == tvButton.getId()) {
            String name = etName.getText().toString();
            String surname = etSurname.getText().toString();
            String facebook = etFacebook.getText().toString();
            String twitter = etTwitter.getText().toString();
            String phone = etPhone.getText().toString();
            String email = etEmail.getText().toString();
            String age = etAge.getText().toString();
            TextDialogFragment dialog;
            // Stays false unless every check passes. The checks form an else-if chain that stops
            // at the first failure, so one tap shows at most one error dialog.
            boolean send = false;
            
            // Acceptance is checked first, so an unchecked box is reported even when other fields
            // are also empty.
            boolean accept = cbAccept.isChecked();
            if (!accept) {
                dialog = TextDialogFragment.newInstance(getString(R.string.error), 
                                                        "Debe aceptar las condiciones");
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                
            } else if (name.isEmpty()||surname.isEmpty()) {
                dialog = TextDialogFragment.newInstance(getString(R.string.error), 
                                                        getString(R.string.incomplete_fields));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                
            } else if (email.isEmpty()||!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                dialog = TextDialogFragment.newInstance(getString(R.string.error), 
                                                        getString(R.string.email_not_valid));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                
            } else if (phone.isEmpty()||phone.length()!=9) {
                // Any characters count toward the length, and digits are not enforced. For
                // example, "612 34 567" (10 characters) and "61234567" (8) both fail, while any 9
                // characters pass.
                dialog = TextDialogFragment.newInstance(getString(R.string.error), 
                                                        getString(R.string.phone_not_valid));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                
            } else {
                // Age, Facebook and Twitter are never checked and may be sent empty.
                send = true;
            }
            
            if (send) {
                ParticipateService service = new ParticipateService(getActivity(), this);
                service.sendVolunteering(name, surname, age, facebook, twitter, phone, email);
                // Loading is turned on after the request is issued; either onParticipateResult or
                // onParticipateError turns it off.
                loadable.showLoading(true);
            }
            
        } else if (v.getId()==tvConditions.getId()) {
            // The action bar title and the conditions address travel as extras for WebViewActivity
            // to read.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("extra_ab_title", getString(R.string.conditions));
            intent.putExtra("extra_url_conditions", 
                            "https://app.example/api/participa/voluntariado/condiciones");
            startActivity(intent);
        }
	}

	@Override
	public void onParticipateResult(int code, String result) {
        // Loading is cleared before the early return below, so it never stays on when the dialog
        // is skipped.
        loadable.showLoading(false);
        // A reply that arrives after the user left (fragment detached or its state saved) shows no dialog
        if (!isAdded() || isStateSaved()) return;
        // A code of 200 gives the title "Formulario enviado", and any other code, such as 400,
        // gives the error title. In both cases the server's result text is the message.
        TextDialogFragment dialog = TextDialogFragment.newInstance(code==200?"Formulario enviado":getString(R.string.error), result);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
		Log.d(TAG, code + ", " + result);
	}

	@Override
	public void onIniciativesResult(List<Iniciative> iniciatives) {
	}

	@Override
	public void onCategoriesResult(Map<Integer, String> categories) {
	}

	@Override
	public void onParticipateError(String errorMessage) {
        loadable.showLoading(false);
        // Same guard as in onParticipateResult. Showing a dialog commits a fragment transaction,
        // and doing that after state is saved would throw IllegalStateException.
        if (!isAdded() || isStateSaved()) return;
        TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), errorMessage);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
	}

	@Override
	public void onPollsResult(List<Poll> result) {
	}

}
