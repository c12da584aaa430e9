/*
 * Collects a person's name, surname, email, age and optional Twitter handle and phone, checks
 * them, and submits them through ParticipateService to a URL taken from the launching Intent.
 * onCreate needs five string extras and closes the screen if any is absent. It fills in the title
 * and description and records an analytics screen view named after which action bar title it was
 * given. onClick runs the checks in a fixed order and shows only the first failure as a dialog.
 * When all checks pass, it starts the request and shows the loading overlay, which each service
 * callback hides again.
 */
package com.sellalia.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.dialogs.TextDialogFragment;
import com.sellalia.application.model.Iniciative;
import com.sellalia.application.model.Poll;
import com.sellalia.application.webservices.ParticipateService;

import components.ZappTypography.ZappCheckBox;
import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.util.List;
import java.util.Map;

public class AffiliateActivity extends BaseDeatilActivity implements ParticipateService.ParticipateServiceCallback {

	private ZappEditText etName, etSurname, etPhone, etEmail, etTwitter, etAge;
	private ZappTextView tvDescription, tvTitle, tvButton, tvConditions;
	private ZappCheckBox cbAccept;
	private String url, title, description, abTitle, urlConditions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiliate);
		// These lookups work because the base setContentView has already inflated this layout into
		// its content frame.
		tvButton = (ZappTextView) findViewById(R.id.tvButton);
		etAge = (ZappEditText) findViewById(R.id.etAge);
		etPhone = (ZappEditText) findViewById(R.id.etPhone);
		etTwitter = (ZappEditText) findViewById(R.id.etTwitter);
		etEmail = (ZappEditText) findViewById(R.id.etEmail);
		etSurname = (ZappEditText) findViewById(R.id.etSurname);
		etName = (ZappEditText) findViewById(R.id.etName);
		tvDescription = (ZappTextView) findViewById(R.id.tvDescription);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		tvConditions = (ZappTextView) findViewById(R.id.tvConditions);
		cbAccept = (ZappCheckBox) findViewById(R.id.cbAccept);
		
		if (getIntent().hasExtra("extra_ab_title") && getIntent().hasExtra("extra_title") && getIntent().hasExtra("extra_url") && getIntent().hasExtra("extra_url_conditions") && getIntent().hasExtra("extra_description")) {
			abTitle = getIntent().getStringExtra("extra_ab_title");
			title = getIntent().getStringExtra("extra_title");
			url = getIntent().getStringExtra("extra_url");
			urlConditions =  getIntent().getStringExtra("extra_url_conditions");
			description =  getIntent().getStringExtra("extra_description");
		} else {
			// finish() does not end onCreate, so the return stops the code below from running with
			// null fields.
			finish();
			return;
		}
		
		setTitle(abTitle);
		tvTitle.setText(title);
		tvDescription.setText(description);
		// Clicks on the send button and the conditions link reach onClick below. Every other click
		// falls through to the base action bar handling.
		tvButton.setOnClickListener(this);
		tvConditions.setOnClickListener(this);
		
		// The screen name depends on the action bar title: the affiliate string, compared ignoring
		// case, picks one name, and any other title picks the second.
		Tracker tracker = PoliticaApplication.getTracker(this);
		if(abTitle.equalsIgnoreCase(getString(R.string.affiliate)))
			tracker.setScreenName(getString(R.string.ga_affiliate));
		else
			tracker.setScreenName(getString(R.string.ga_sympa));
		  
        tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == tvButton.getId()) {
			String name, surname, email, twitter, phone, age;
			
			// Set only in the innermost branch, after every check has passed.
			boolean send = false;
			
			name = etName.getText().toString();
			surname = etSurname.getText().toString();
			email = etEmail.getText().toString();
			twitter = etTwitter.getText().toString();
			phone = etPhone.getText().toString();
			age = etAge.getText().toString();
			
			// The conditions must be accepted. Name, surname, email and age are required. Twitter and
			// phone may be left empty.
			if(!cbAccept.isChecked()) {
				// Only one dialog is shown per click, for the first check that fails.
				TextDialogFragment tdf = TextDialogFragment.newInstance(getString(R.string.error), "Debe aceptar las condiciones");
				tdf.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			} else if(name.isEmpty() || surname.isEmpty() || email.isEmpty() || age.isEmpty()) {
				TextDialogFragment tdf = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.incomplete_fields));
				tdf.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			} else {
				// The whole string must match the platform email pattern, so text with a trailing
				// space fails.
				if(!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					TextDialogFragment tdf = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.email_not_valid));
					tdf.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
				} else {
					// the phone is optional, but when given it must have 9 digits
					if(!phone.isEmpty() && phone.length() != 9) {
						TextDialogFragment tdf = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.phone_not_valid));
						tdf.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
					} else {
						send = true;
					}
				}
			}
			
			if(send) {
				// This activity is passed as both arguments and implements
				// ParticipateServiceCallback, so the outcome comes back through the methods below.
				ParticipateService ps = new ParticipateService(this, this);
				ps.sendAffiliate(url, name, surname, email, twitter, phone, age);
				
				// Stays visible until one of the callbacks below calls showLoading(false).
				showLoading(true);
			}
		} else if(v.getId() == tvConditions.getId()) {
			// the affiliate or the sympathize conditions, as AffiliateFragment passed them in
			Intent web = new Intent(this, WebViewActivity.class);
			web.putExtra("extra_ab_title", getString(R.string.conditions));
			web.putExtra("extra_url_conditions", urlConditions);
			startActivity(web);
		} else {
			// Back and search icon clicks are handled by the base class.
			super.onClick(v);
		}
	}

	/**
	 * The callback interface requires this result method and the two that follow; here they only
	 * end the loading state, since this screen only calls sendAffiliate.
	 */
	@Override
	public void onCategoriesResult(Map<Integer, String> titles) {
		showLoading(false);
	}

	@Override
	public void onIniciativesResult(List<Iniciative> iniciatives) {
		showLoading(false);
	}

	@Override
	public void onPollsResult(List<Poll> polls) {
		showLoading(false);
	}
	
	@Override
	public void onParticipateResult(int statusCode, String response) {
		showLoading(false);
		// Status 200 gets the sent-form title and any other status, such as 500, gets the error
		// title; the server response is the message in both cases.
		TextDialogFragment tdf = TextDialogFragment.newInstance(statusCode == 200 ? "Formulario enviado" : getString(R.string.error), response);
		tdf.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
	}

	@Override
	public void onParticipateError(String errorMsg) {
		// Hides the overlay without showing a dialog.
		showLoading(false);
	}

}
