package com.lanvinor.application.fragments.pressroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvinor.application.R;
import com.lanvinor.application.UserManager;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.webservices.Session;

/**
 * Fragment principal de la sala de prensa.
 */
public class PressroomFragment extends BaseFragment {
    private Loadable loadable;

    private FrameLayout frmPressroom;
    private UserManager userManager;

    /**
     * The title strings are fixed here. loadable is passed on to each LoginFragment this fragment
     * creates.
     */
    public static PressroomFragment newInstance(Loadable loadable) {
        PressroomFragment fragment = new PressroomFragment();

        fragment.title = "Sala de Prensa";
        fragment.menuTitle = "Sala de Prensa";
        fragment.rootTitle = "Sala de Prensa";

        fragment.loadable = loadable;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        View v = inflater.inflate(R.layout.fragment_pressroom, container, false);

        frmPressroom = (FrameLayout) v.findViewById(R.id.frmPressroom);
        userManager = UserManager.getInstance(getActivity());

        // The stored session decides the first child: with no session the login form is shown, and
        // with any session the home view is shown.
        Session session = userManager.getSession();
        if (session == null) {
            // Si no hay una sesion activa se muestra la vista del login.
            showLogin();
        } else {
            // En caso contrario muestra la vista principal de la sala de prensa.
            showPressroomHome();
        }
        return v;
    }

    /**
     * Muestra el fragmento principal de la sala de prensa.
     */
    protected void showPressroomHome() {
        // This uses frmPressroom, so it may only run after onCreateView has set it. replace keeps
        // a single child in the container.
        getChildFragmentManager().beginTransaction()
                .replace(frmPressroom.getId(), PressroomHomeFragment.newInstance(this)).commit();
    }

    /**
     * Muestra la vista para iniciar sesión.
     */
    protected void showLogin() {
        getChildFragmentManager().beginTransaction()
                .replace(frmPressroom.getId(), LoginFragment.newInstance(loadable, this)).commit();
    }

    /**
     * The session is cleared before showLogin, so a later onCreateView also opens the login form.
     */
    @Override
    public void onOptionClick() {
        // Elimina la sesión de la aplicación.
        userManager.setSession(null);
        // Muestra el formulario para iniciar sesión.
        showLogin();
    }
}
