package com.lanvinor.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.dialogs.TextDialogFragment;
import com.lanvinor.application.model.Iniciative;
import com.lanvinor.application.model.Poll;
import com.lanvinor.application.webservices.ParticipateService;

import components.ZappTypography.ZappCheckBox;
import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.util.List;
import java.util.Map;

public class AffiliateActivity extends BaseDeatilActivity implements ParticipateService.ParticipateServiceCallback {

	private ZappCheckBox cbAccept;
	private ZappTextView tvConditions, tvTitle, tvDescription, tvButton;
	private ZappEditText etName, etSurname, etEmail, etTwitter, etPhone, etAge;
	private String title, abTitle, url, description, urlConditions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiliate);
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

		if (getIntent().hasExtra("extra_ab_title") && getIntent().hasExtra("extra_title") && getIntent().hasExtra("extra_url")
				&& getIntent().hasExtra("extra_url_conditions") && getIntent().hasExtra("extra_description")) {
			abTitle = getIntent().getStringExtra("extra_ab_title");
			title = getIntent().getStringExtra("extra_title");
			url = getIntent().getStringExtra("extra_url");
			urlConditions = getIntent().getStringExtra("extra_url_conditions");
			description = getIntent().getStringExtra("extra_description");
		} else {
			finish();
			return;
		}
		setTitle(abTitle);
		tvTitle.setText(title);
		tvDescription.setText(description);
		tvButton.setOnClickListener(this);
		tvConditions.setOnClickListener(this);
		
		// GA : Tracking page
		Tracker tracker = PoliticaApplication.getTracker(this);		
		if (abTitle.equalsIgnoreCase(getString(R.string.affiliate))) {
			tracker.setScreenName(getString(R.string.ga_affiliate));
		} else {
			tracker.setScreenName(getString(R.string.ga_sympa));
		}
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == tvButton.getId()) {
			String name = etName.getText().toString();
			String surname = etSurname.getText().toString();
			String email = etEmail.getText().toString();
			String twitter = etTwitter.getText().toString();
			String phone = etPhone.getText().toString();
			String age = etAge.getText().toString();
			boolean accept  = cbAccept.isChecked();
			boolean openDialogVoluntary = false;

			if (!accept) {
				TextDialogFragment errorDialog = TextDialogFragment.newInstance(getString(R.string.error), "Debe aceptar las condiciones");
				errorDialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			} else if (name.isEmpty() || surname.isEmpty() || email.isEmpty() || age.isEmpty()) {
				TextDialogFragment errorDialog = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.incomplete_fields));
				errorDialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			} else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				TextDialogFragment errorDialog = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.email_not_valid));
				errorDialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			} else if (!phone.isEmpty() && phone.length() != 9) {
				TextDialogFragment errorDialog = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.phone_not_valid));
				errorDialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
			} else {
				openDialogVoluntary = true;
			}
			if (openDialogVoluntary) {
				ParticipateService participateService = new ParticipateService(AffiliateActivity.this, AffiliateActivity.this);
				participateService.sendAffiliate(url, name, surname, email, twitter, phone, age);
				showLoading(true);
			}
		} else if (view.getId() == tvConditions.getId()) {
			Intent web = new Intent(AffiliateActivity.this, WebViewActivity.class);
			web.putExtra("extra_ab_title", getString(R.string.conditions));
			web.putExtra("extra_url_conditions", "http://api.example/api/participa/afiliate/condiciones");
			startActivity(web);
		} else {
			super.onClick(view);
		}
	}

	@Override
	public void onParticipateResult(int code, String msg) {
		String title = (code == 200) ? "Formulario enviado" : getString(R.string.error);
		showLoading(false);
		TextDialogFragment dialog = TextDialogFragment.newInstance(title, msg);
		dialog.show(getSupportFragmentManager(), TextDialogFragment.DIALOG_TAG);
	}
	
	/**
	 * ---------------------------------
	 * 		ParticipateServiceCallback implementation
	 * ---------------------------------
	 */
	
	@Override
	public void onCategoriesResult(Map<Integer, String> categories) {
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
	public void onParticipateError(String error) {
		showLoading(false);
	}

}
