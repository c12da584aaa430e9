/*
 * Lets the user sign in to the press room. onCreateView builds the form and prefills the user
 * field from the stored username. onClick saves the typed credentials in UserManager, then starts
 * LoginService with this fragment as its callback. LoginService answers through onLoginError or
 * onLoginResult; on success the session is stored and the owning PressroomFragment swaps in the
 * home screen. The Loadable spinner is shown when a request starts and hidden in both callbacks.
 */
package com.sellalia.application.fragments.pressroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.UserManager;
import com.sellalia.application.dialogs.TextDialogFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.webservices.LoginService;
import com.sellalia.application.webservices.Session;

import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

public class LoginFragment extends Fragment implements View.OnClickListener, LoginService.LoginServiceCallback {
    private static final String TAG = LoginFragment.class.getSimpleName();

    private ZappTextView tvButton;
    private ZappEditText etPassword, etUser;
    private Loadable loadable;
    private UserManager userManager;
    private PressroomFragment pressroomFragment;

    /**
     * Loadable and the parent PressroomFragment are kept in plain fields, so both must be passed
     * here; the callbacks use them directly.
     */
    public static LoginFragment newInstance(Loadable loadable, PressroomFragment pressroomFragment){
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.loadable = loadable;
        loginFragment.pressroomFragment = pressroomFragment;
        return loginFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        tvButton = (ZappTextView) view.findViewById(R.id.tvButton);
        etPassword = (ZappEditText) view.findViewById(R.id.etPassword);
        etUser = (ZappEditText) view.findViewById(R.id.etUser);

        // Only a non-empty stored username is copied, so a first login leaves the field blank.
        String user = UserManager.getInstance(getActivity()).getUsername();
        if(user != null && !user.isEmpty()) etUser.setText(user);

        tvButton.setOnClickListener(this);

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_pressroom_login));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == tvButton.getId()){
            String userString = etUser.getText().toString();
            String passwordString = etPassword.getText().toString();
            // Both fields must be non-empty; otherwise an error dialog is shown and no request is
            // sent.
            if(!userString.isEmpty() && !passwordString.isEmpty()){
                // userManager is assigned here and onLoginResult relies on it, so a result is only
                // expected after a login started from this click.
                userManager = UserManager.getInstance(getActivity());
                userManager.setUsername(userString);
                userManager.setPassword(passwordString);
                LoginService loginService = new LoginService(getActivity(), this);
                loginService.login();
                loadable.showLoading(true);
            }else{
                TextDialogFragment dialogFragment = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.incomplete_fields_));
                dialogFragment.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            }
        }
    }

    @Override
    public void onLoginError(String error) {
        Log.w(TAG, error);
        // An empty error string is only logged and produces no dialog; the spinner is hidden
        // either way.
        if(!error.isEmpty()){
            TextDialogFragment dialogFragment = TextDialogFragment.newInstance(getString(R.string.error), error);
            dialogFragment.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
        }
        loadable.showLoading(false);
    }

    @Override
    public void onLoginResult(Session session) {
        // The session is stored before showPressroomHome, because PressroomHomeFragment reads the
        // user from UserManager's session when its view is created.
        userManager.setSession(session);
        pressroomFragment.showPressroomHome();
        loadable.showLoading(false);
    }
}
