/*
 * Shows a contact form and sends it through ContactService. When the send button is tapped,
 * onClick reads the name, phone, email and description fields and checks them. The first failed
 * check gets an error dialog. If all checks pass, the request is sent and the shared Loadable
 * shows a loading indicator. The two callbacks, onContactResult and onContactError, hide the
 * indicator and, if the fragment is still on screen, show the outcome in a dialog. headerText and
 * urlContact survive recreation through the saved-state bundle, and the action-bar separator is
 * hidden between onResume and onPause.
 */
package com.sellalia.application.fragments.contact;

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
import com.sellalia.application.dialogs.TextDialogFragment;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.webservices.ContactService;

import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

public class ContactFragment extends BaseFragment implements View.OnClickListener, 
    ContactService.ContactServiceCallback {

    /**
     * One title fills title, menuTitle and rootTitle. urlContact is the address handed to
     * sendContact. loadable must not be null, because it is dereferenced on send and in both
     * callbacks; a fragment the system recreates takes its host activity (onCreateView) and keeps
     * headerText and urlContact in its saved state.
     */
    public static ContactFragment newInstance(Loadable loadable, String title, String headerText, String urlContact) {
        ContactFragment fragment = new ContactFragment();
        fragment.title = title;
        fragment.menuTitle = title;
        fragment.rootTitle = title;
        fragment.headerText = headerText;
        fragment.loadable = loadable;
        fragment.urlContact = urlContact;
        return fragment;
    }

    private static final String TAG = ContactFragment.class.getSimpleName();
    
    private ZappTextView tvButton, tvHeader;
    private ZappEditText etDescription, etEmail, etName, etPhone;
    private String headerText, urlContact;
    /**
     * Used by onClick and by both callbacks to toggle the loading indicator, so it must be set
     * before any of them runs.
     */
    private Loadable loadable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a bundle. A new fragment keeps the values that
        // newInstance assigned.
        if (savedInstanceState != null) {
            headerText = savedInstanceState.getString("headerText");
            urlContact = savedInstanceState.getString("urlContact");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the header and the send address come
        // back null after recreation.
        outState.putString("headerText", headerText);
        outState.putString("urlContact", urlContact);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment restored by the system lost the field set in newInstance, so the host
        // activity must implement Loadable or this cast throws ClassCastException.
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        etDescription = (ZappEditText) view.findViewById(R.id.etDescription);
        etEmail = (ZappEditText) view.findViewById(R.id.etEmail);
        etPhone = (ZappEditText) view.findViewById(R.id.etPhone);
        etName = (ZappEditText) view.findViewById(R.id.etName);
        tvHeader = (ZappTextView) view.findViewById(R.id.tvHeader);
        
        tvHeader.setText(headerText);

        tvButton.setOnClickListener(this);
        
        // The screen view is reported every time the view is created, including when the fragment
        // comes back from the back stack.
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_contact));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // The separator is hidden only while this screen is resumed, and onPause shows it again,
        // so other screens keep it.
        super.onResume();
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.GONE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.VISIBLE);
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Only the send button is handled, and it is compared by view id.
        if (v.getId() == tvButton.getId()) {
            boolean sendContact = false;
            final String name = etName.getText().toString();
            final String phone = etPhone.getText().toString();
            final String email = etEmail.getText().toString();
            final String description = etDescription.getText().toString();
            // The checks run in a fixed order: all four fields non-empty, then the email pattern,
            // then the phone length. Only the first failure shows a dialog, and nothing is sent.
            if (!name.isEmpty() && !phone.isEmpty() && !email.isEmpty() && !description.isEmpty()) {
                if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // The length counts every character, not just digits. For example, "612345678"
                    // passes, while "+34612345678" (12 characters) and "61234567" (8) get the
                    // phone_not_valid dialog.
                    if (phone.length() == 9) {
                        sendContact = true;
                    } else {
                        TextDialogFragment dialog = 
                            TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.phone_not_valid));
                        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                    }
                } else {
                    TextDialogFragment dialog = 
                        TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.email_not_valid));
                    dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
                }
            } else {
                TextDialogFragment dialog = 
                    TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.incomplete_fields));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            }

            // Reached only when all three checks passed. The same ContactService instance reports
            // back through this fragment's callbacks.
            if (sendContact) {
                ContactService contactService = new ContactService(getActivity(), this);
                contactService.sendContact(urlContact, name, phone, email, description);
                loadable.showLoading(true);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onContactResult(int codigo, String descripcion) {
        // The indicator is hidden before the guard below, so it clears even when the user already
        // left and no dialog can be shown.
        loadable.showLoading(false);
        // A reply that arrives after the user left the screen (detached, or its state saved)
        // shows no dialog.
        if (!isAdded() || isStateSaved()) return;
        // Code 200 gets a fixed success title, and any other code gets the generic error title. In
        // both cases the body is the description sent back by the service.
        TextDialogFragment dialog = TextDialogFragment.newInstance(
                codigo == 200 ? "Formulario enviado" : getString(R.string.error), descripcion);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
        Log.d(TAG, codigo + ", " + descripcion);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onContactError(String error) {
        // A failure is logged, the spinner hidden and the error shown, so the user knows the
        // form was not sent.
        Log.w(TAG, "Error: " + error);
        loadable.showLoading(false);
        // Same guard as in onContactResult: a dialog cannot be shown on a detached fragment or
        // after its state was saved.
        if (!isAdded() || isStateSaved()) return;
        TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), error);
        dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
    }
}
