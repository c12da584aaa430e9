/*
 * Hosts the menu as a two-page pager that only code can move: page 0 is the top-level menu and
 * page 1 a group's detail list. As the Menuable of those pages, it opens a selected group on page
 * 1. An entry with a null child list instead has its menu title recorded in
 * PoliticaApplication.option1 and is forwarded to the outer Menuable. Loading requests go straight
 * to the outer Loadable, so setMenuable and setLoadable must be called before the pages are used.
 */
package com.sellalia.application.fragments.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.adapters.MenuViewPagerAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.interfaces.Menuable;


public class MenuFragment extends Fragment implements Menuable, Loadable {

    private JazzyViewPager vpMenu;
    private MenuViewPagerAdapter adapter;

    private Menuable menuable;
    private Loadable loadable;


    public MenuFragment() {
    }

    /**
     * The menu pages are not restored with the activity: they hold the menu tree and the listeners
     * in fields, so the adapter builds them anew.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        vpMenu = (JazzyViewPager) view.findViewById(R.id.vpMenu);
        vpMenu.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        vpMenu.setPageMargin(10);

        // This fragment serves as both the Menuable and the Loadable of the pages the adapter
        // builds.
        adapter = new MenuViewPagerAdapter(getActivity(), getChildFragmentManager(), vpMenu, this, this);
        vpMenu.setAdapter(adapter);
        // With swiping off, pages change only through onMenuSelected and showRootMenu.
        vpMenu.setPagingEnabled(false);

        return view;
    }


    public void setMenuable(Menuable menuable) {
        this.menuable = menuable;
    }

    public void setLoadable(Loadable loadable) {
        this.loadable = loadable;
    }


    @Override
    public void onMenuSelected(BaseFragment fragment) {
        // A null child list marks a screen to open. Otherwise the entry is a group: the host's
        // menu button becomes a back arrow and page 1 shows the group.
        if (fragment.getFragments() == null) {
            if (menuable != null) {
                PoliticaApplication.option1 = fragment.getMenuTitle();
                PoliticaApplication.optionAux = "";


                menuable.onMenuSelected(fragment);
            }
        } else {
            ((BaseRootActivity) getActivity()).setMenuOptionImage(R.drawable.selector_btt_back);
            adapter.updateDetailFragment(fragment);
            vpMenu.setCurrentItem(1, true);
        }
    }

    @Override
    public void showLoading(boolean show) {
        loadable.showLoading(show);
    }

    /**
     * Returns the back-arrow drawable on page 1 and -1 on any other page.
     */
    public int getMenuDrawable() {
        int menuDrawable = -1;

        switch (vpMenu.getCurrentItem()) {
            case 1:
                menuDrawable = R.drawable.selector_btt_back;
                break;
        }

        return menuDrawable;
    }

    public void showRootMenu() {
        vpMenu.setCurrentItem(0, true);
    }

    public void updateMenuTitles() {
        adapter.updateMenuTitles();
    }
}
