/*
 * Collects a volunteer sign-up form, checks it, sends it through the participation service, and
 * reports the server's reply in a dialog. onCreateView binds the fields and the two clickable
 * views and records a screen view. onClick either validates and submits the form or opens the
 * conditions page in a web view. Submitting turns the host's loading indicator on, and
 * onParticipateResult or onParticipateError turns it off and shows the outcome unless the fragment
 * has left the screen. While the fragment is resumed, the host's action bar separator is hidden.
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

public class VolunteeringFragment extends BaseFragment implements
		View.OnClickListener, ParticipateService.ParticipateServiceCallback {

	private static final String TAG = VolunteeringFragment.class
			.getSimpleName();
	private ZappTextView tvButton;
	private ZappEditText etName;
	private ZappEditText etSurname;
	private ZappEditText etAge;
	private ZappEditText etFacebook;
	private ZappEditText etTwitter;
	private ZappEditText etPhone;
	private ZappEditText etEmail;
	private ZappCheckBox cbAccept;
	private ZappTextView tvConditions;
	private Loadable loadable;

	/**
	 * When the system recreates the fragment this loadable is not set, so onCreateView falls back
	 * to the host activity.
	 */
	public static VolunteeringFragment newInstance(Loadable loadable) {
		VolunteeringFragment fragment = new VolunteeringFragment();
		fragment.title = "Voluntariado";
		fragment.menuTitle = "Voluntariado";
		fragment.rootTitle = "Participa";
		fragment.loadable = loadable;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Recreated by the system (rotation, process restore): no loadable from newInstance
		if (loadable == null) loadable = (Loadable) getActivity();
		View v = inflater
				.inflate(R.layout.fragment_volunteering, container, false);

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
		
		Tracker tracker = PoliticaApplication.getTracker(getActivity());
		tracker.setScreenName(getString(R.string.ga_volunteering));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
		return v;
	}

	/**
	 * Hides the host's action bar separator while this form is showing, and onPause restores it.
	 * Both cast the activity to BaseRootActivity, so the host must be one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((BaseRootActivity)getActivity()).setABSeparatorVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		((BaseRootActivity)getActivity()).setABSeparatorVisibility(View.VISIBLE);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == tvButton.getId()) {
			String name = etName.getText().toString();
			String surname = etSurname.getText().toString();
			String facebook = etFacebook.getText().toString();
			String twitter = etTwitter.getText().toString();
			String phone = etPhone.getText().toString();
			String email = etEmail.getText().toString();
			String age = etAge.getText().toString();
			boolean cbAccepted = cbAccept.isChecked();

			// Checks run in a fixed order and only the first failure is shown as a dialog:
			// conditions accepted, then name and surname, then email, then phone. Age, Facebook
			// and Twitter are sent as typed, even when empty.
			boolean goodToGo = false;

			if (!cbAccepted) {
				TextDialogFragment fragment = TextDialogFragment.newInstance(
						getString(R.string.error),
						"Debe aceptar las condiciones");
				fragment.show(getChildFragmentManager(),
						TextDialogFragment.DIALOG_TAG);
			} else if (name.isEmpty() || surname.isEmpty()) {
				TextDialogFragment fragment = TextDialogFragment.newInstance(
						getString(R.string.error),
						getString(R.string.incomplete_fields));
				fragment.show(getChildFragmentManager(),
						TextDialogFragment.DIALOG_TAG);
			} else if (email.isEmpty()
					|| !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				// Email fails when it is empty or does not match the platform's EMAIL_ADDRESS
				// pattern.
				TextDialogFragment fragment = TextDialogFragment.newInstance(
						getString(R.string.error),
						getString(R.string.email_not_valid));
				fragment.show(getChildFragmentManager(),
						TextDialogFragment.DIALOG_TAG);
			} else if (phone.isEmpty() || phone.length() != 9) {
				// Phone passes only with exactly 9 characters, whatever they are. "123456789"
				// passes, while "+34123456789" (12 characters) or "12345" shows the phone error.
				TextDialogFragment fragment = TextDialogFragment.newInstance(
						getString(R.string.error),
						getString(R.string.phone_not_valid));
				fragment.show(getChildFragmentManager(),
						TextDialogFragment.DIALOG_TAG);
			} else {
				goodToGo = true;
			}

			// Only a form that passed every check reaches the service, and the indicator stays on
			// until one of the result callbacks arrives.
			if (goodToGo) {
				ParticipateService participateService = new ParticipateService(
						getActivity(), this);
				participateService.sendVolunteering(name, surname, age,
						facebook, twitter, phone, email);
				loadable.showLoading(true);
			}
		} else if (v.getId() == tvConditions.getId()) {
			// The conditions page opens in WebViewActivity, with the action bar title and the page
			// address passed as extras.
			Intent i = new Intent(getActivity(), WebViewActivity.class);
			i.putExtra("extra_ab_title",
					getString(R.string.conditions));
			i.putExtra("extra_url_conditions",
					"http://app.example/api/participa/voluntariado/condiciones");
			startActivity(i);
		}
	}

	@Override
	public void onIniciativesResult(List<Iniciative> iniciatives) {
		// no-op
	}

	@Override
	public void onCategoriesResult(Map<Integer, String> categories) {
		// no-op
	}

	@Override
	public void onPollsResult(List<Poll> polls) {
		// no-op
	}

	@Override
	public void onParticipateResult(int responseCode, String text) {
		// The indicator is turned off before the lifecycle check, so it clears even when no dialog
		// can be shown.
		loadable.showLoading(false);
		// A reply that arrives after the user left the screen (detached, or its state saved)
		// shows no dialog: getString and show would throw.
		if (!isAdded() || isStateSaved()) return;
		// A 200 response gets a success title and any other code gets the error title; the server
		// text is the body in both cases.
		TextDialogFragment fragment = TextDialogFragment.newInstance(
				responseCode == 200 ? "Formulario enviado"
						: getString(R.string.error), text);
		fragment.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
		Log.d(TAG, responseCode + ", " + text);
	}

	@Override
	public void onParticipateError(String error) {
		// Errors hide the indicator and show the error, unless the user has left the screen.
		loadable.showLoading(false);
		if (!isAdded() || isStateSaved()) return;
		// The service's error message becomes the dialog body under the generic error title.
		TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), error);
		dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
	}

}
