/*
 * Collects name, phone, email and a comment, checks them locally, and sends them with
 * ContactService; the reply or error is shown in a dialog. The loadable shows a spinner from the
 * send until onContactResult or onContactError hides it. While the form is in the foreground the
 * host activity's separator is hidden, and tapping the conditions text opens the conditions page
 * in WebViewActivity.
 */
package com.lanvinor.application.fragments.contact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.activities.WebViewActivity;
import com.lanvinor.application.dialogs.TextDialogFragment;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.webservices.ContactService;

import components.ZappTypography.ZappCheckBox;
import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

public class ContactFragment extends BaseFragment implements View.OnClickListener, ContactService.ContactServiceCallback {

    private static final String TAG = ContactFragment.class.getSimpleName();

    private ZappTextView tvButton, tvConditions;
    private ZappEditText etDescription, etEmail, etPhone, etName;
    private CheckBox cbAccept;
    private Loadable loadable;

    /**
     * loadable must be non-null, because sending and both callbacks call it without a check; a
     * fragment the system recreates takes its host activity (onCreateView).
     */
    public static ContactFragment newInstance(Loadable loadable) {
        ContactFragment fragment = new ContactFragment();
        String title = "Contacto";

        fragment.title = title;
        fragment.menuTitle = title;
        fragment.rootTitle = title;
        fragment.loadable = loadable;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before any click, so sending can rely on it; the cast throws ClassCastException if
        // the host activity does not implement Loadable.
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        etDescription = (ZappEditText) view.findViewById(R.id.etDescription);
        etEmail = (ZappEditText) view.findViewById(R.id.etEmail);
        etPhone = (ZappEditText) view.findViewById(R.id.etPhone);
        etName = (ZappEditText) view.findViewById(R.id.etName);
        tvConditions = (ZappTextView) view.findViewById(R.id.tvConditions);
        // The field is a plain CheckBox, but the cast checks that the layout inflates a
        // ZappCheckBox.
        cbAccept = (ZappCheckBox) view.findViewById(R.id.cbAccept);

        tvButton.setOnClickListener(this);
        tvConditions.setOnClickListener(this);

        // Set up Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        // Runs on every view creation, so returning to this screen from the back stack sends
        // another screen view.
        tracker.setScreenName(getString(R.string.ga_contact));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    @Override
    public void onResume() {
        // Hidden on each resume and restored in onPause before super, so the separator is missing
        // only while this form is in front.
        super.onResume();
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and stop at the first failure, so one dialog explains one
        // problem: conditions box, then empty fields, then email format, then phone length. For
        // example, an unchecked box with all fields empty reports only the conditions.
        if (v.getId() == tvButton.getId()) {
            String name = etName.getText().toString();
            String phone = etPhone.getText().toString();
            String email = etEmail.getText().toString();
            String comment = etDescription.getText().toString();
            boolean acceptConditions = cbAccept.isChecked();
            boolean send = false;

            if (!acceptConditions) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), "Debe aceptar las condiciones");
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else if (name.isEmpty() || phone.isEmpty() || email.isEmpty() || comment.isEmpty()) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.incomplete_fields));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.email_not_valid));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else if (phone.length() != 9) {
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.phone_not_valid));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            } else {
                // Reached only when the box is checked, no field is empty, the email matches
                // Patterns.EMAIL_ADDRESS and the phone is exactly 9 characters: 612345678 passes,
                // while +34612345678 is 12 characters and fails.
                send = true;
            }

            if (send) {
                ContactService service = new ContactService(getActivity(), this);
                service.sendContact(name, phone, email, comment);
                // The spinner stays until either service callback hides it.
                loadable.showLoading(true);
            }
        } else if (v.getId() == tvConditions.getId()) {
            // The action bar title and the conditions page address go to WebViewActivity as
            // extras.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("extra_ab_title", getString(R.string.conditions));
            intent.putExtra("extra_url_conditions", "http://contact-terms.example/api/participa/contacto/condiciones");
            startActivity(intent);
        }
    }

	/*
     *
	 * -------------------------------------------
	 * ----- LISTENERS -------------------------------- onContactResult
	 * -------------------------------------------
	 */

    @Override
    public void onContactResult(int code, String result) {
        // Hidden before the guard so the spinner never outlives the request, even when no dialog
        // is shown.
        loadable.showLoading(false);
        // A reply that arrives after the user left the screen (detached, or its state saved)
        // shows no dialog.
        if (!isAdded() || isStateSaved()) return;
        // Only code 200 gets the success title; any other code gets the error title, and the
        // server's text is the body either way.
        TextDialogFragment resultDialog = TextDialogFragment.newInstance(code == 200 ? "Formulario enviado" : getString(R.string.error), result);
        resultDialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
        Log.d(TAG, code + ", " + result);
    }

    @Override
    public void onContactError(String error) {
        // The error is shown, so the user knows the form was not sent.
        Log.w(TAG, "Error: " + error);
        loadable.showLoading(false);
        // Same guard as in onContactResult: showing a dialog after the state is saved would commit
        // a transaction too late and throw IllegalStateException.
        if (!isAdded() || isStateSaved()) return;
        TextDialogFragment errorDialog = TextDialogFragment.newInstance(getString(R.string.error), error);
        errorDialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
    }

}
