package com.lanvinor.application.fragments.pressroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.UserManager;
import com.lanvinor.application.dialogs.TextDialogFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.webservices.LoginService;
import com.lanvinor.application.webservices.Session;

import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

/**
 * Fragment para autenticar el acceso a la sala de prensa.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, LoginService.LoginServiceCallback {
    private static final String TAG = LoginFragment.class.getSimpleName();
    private Loadable loadable;
    private PressroomFragment pressroomFragment;
    private ZappEditText etPassword;
    private ZappEditText etUser;
    private ZappTextView tvButton;
    private UserManager userManager;

    /**
     * loadable and pressroomFragment are kept only in plain fields. Both are used in the click
     * handler and in every login callback, so they must be non-null.
     */
    public static LoginFragment newInstance(Loadable loadable, PressroomFragment pressroomFragment) {
        LoginFragment fragment = new LoginFragment();
        fragment.loadable = loadable;
        fragment.pressroomFragment = pressroomFragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);

        tvButton = (ZappTextView) v.findViewById(R.id.tvButton);
        etPassword = (ZappEditText) v.findViewById(R.id.etPassword);
        etUser = (ZappEditText) v.findViewById(R.id.etUser);

        String user = UserManager.getInstance(getActivity()).getUsername();

        // Si existe guardado un usuario previo, lo muestra en el formulario.
        if (user != null && !user.isEmpty()) {
            etUser.setText(user);
        }

        tvButton.setOnClickListener(this);

        // iniciamos el envío de eventos a Google Analytics cargando el tracker de la aplicación.
        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_pressroom_login));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        return v;
    }

    @Override
    public void onClick(View v) {
        // tvButton is the only view that uses this fragment as its click listener; the id check
        // ignores any other view.
        if (v.getId() == tvButton.getId()) {
            String user = etUser.getText().toString();
            String password = etPassword.getText().toString();

            // Si todos los campos fueron llenados intenta iniciar sesión.
            if (!user.isEmpty() && !password.isEmpty()) {
                // LoginService receives only the activity and this callback, not the credentials.
                // The user and password are therefore stored in UserManager before the service is
                // created.
                userManager = UserManager.getInstance(getActivity());

                // Guarda el usuario en el manager.
                userManager.setUsername(user);
                // Guarda el password en el manager.
                userManager.setPassword(password);

                // Inicializa el servicio de Login e inicia la autenticación.
                LoginService service = new LoginService(getActivity(), this);
                service.login();

                // The loader is turned off again by either onLoginError or onLoginResult.
                loadable.showLoading(true);

            } else {
                // Muestra mensaje de error si uno o mas campos estan vacios.
                TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), getString(R.string.incomplete_fields));
                dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
            }
        }
    }

    @Override
    public void onLoginError(String message) {
        Log.w(TAG, message);
        // An empty message only hides the loader and shows no dialog; the warning is logged either
        // way.
        if (!message.isEmpty()) {
            TextDialogFragment dialog = TextDialogFragment.newInstance(getString(R.string.error), message);
            dialog.show(getChildFragmentManager(), TextDialogFragment.DIALOG_TAG);
        }
        loadable.showLoading(false);
    }

    /**
     * userManager is assigned only in onClick, just before login() starts, so this callback relies
     * on a tap on tvButton having run first.
     */
    @Override
    public void onLoginResult(Session session) {
        // Guarda los datos de la sesión.
        userManager.setSession(session);
        // Cuando el login es correcto muestra la vista principal de la sala de prensa.
        pressroomFragment.showPressroomHome();
        // Oculta la vista de carga.
        loadable.showLoading(false);
    }
}
