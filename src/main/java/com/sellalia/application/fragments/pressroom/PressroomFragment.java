/*
 * Hosts the press room as a container that shows either LoginFragment or PressroomHomeFragment in
 * frmPressroom. It picks one by whether UserManager holds a session. Both children get a reference
 * back to this fragment so they can switch the content, and LoginFragment also gets the Loadable.
 */
package com.sellalia.application.fragments.pressroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellalia.application.R;
import com.sellalia.application.UserManager;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.webservices.Session;

public class PressroomFragment extends BaseFragment{
    private FrameLayout frmPressroom;
    private UserManager userManager;
    private Loadable loadable;

    public static PressroomFragment newInstance(Loadable loadable){
        PressroomFragment pressroomFragment = new PressroomFragment();
        pressroomFragment.title = "Sala de Prensa";
        pressroomFragment.menuTitle = "Sala de Prensa";
        pressroomFragment.rootTitle = "Sala de Prensa";
        pressroomFragment.loadable = loadable;
        return  pressroomFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment is made without newInstance, loadable is null, so the host activity
        // must implement Loadable or this cast throws ClassCastException.
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_pressroom, container, false);

        frmPressroom = (FrameLayout) view.findViewById(R.id.frmPressroom);

        userManager = UserManager.getInstance(getActivity());
        Session userData = userManager.getSession();
        // No stored session means the user must log in first; otherwise the home screen is shown
        // directly.
        if(userData == null) showLogin();
        else showPressroomHome();

        return view;
    }

    /**
     * replace swaps out whatever child is in frmPressroom, so login and home never coexist;
     * frmPressroom is set only in onCreateView, so these calls need a created view.
     */
    protected void showPressroomHome(){
        getChildFragmentManager().beginTransaction()
                .replace(frmPressroom.getId(), PressroomHomeFragment.newInstance(this)).commit();
    }

    protected void showLogin(){
        getChildFragmentManager().beginTransaction()
                .replace(frmPressroom.getId(), LoginFragment.newInstance(loadable, this)).commit();
    }

    /**
     * Clearing the session before showLogin means a later onCreateView also starts at the login
     * screen.
     */
    @Override
    public void onOptionClick() {
        userManager.setSession(null);
        showLogin();
    }
}
