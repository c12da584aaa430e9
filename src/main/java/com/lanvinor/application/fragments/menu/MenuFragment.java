/*
 * Hosts the menu as a two-page pager, with the root list on page 0 and a submenu on page 1, and
 * routes selections between the pages and the host. It passes itself to MenuViewPagerAdapter as
 * both Menuable and Loadable. Clicks from the pages therefore come back to onMenuSelected, and
 * loading requests go on to the Loadable set through setLoadable.
 */
package com.lanvinor.application.fragments.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.adapters.MenuViewPagerAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.interfaces.Menuable;

public class MenuFragment extends Fragment implements Menuable, Loadable {

    private JazzyViewPager vpMenu;
    private MenuViewPagerAdapter adapter;
    private Menuable menuable;
    private Loadable loadable;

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

        View view = inflater.inflate(R.layout.fragment_menu,container,false);

        vpMenu = (JazzyViewPager) view.findViewById(R.id.vpMenu);
        vpMenu.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        vpMenu.setPageMargin(10);

        adapter = new MenuViewPagerAdapter(getActivity(),getChildFragmentManager(),vpMenu,this,this);
        vpMenu.setAdapter(adapter);
        // With swiping off, pages change only through onMenuSelected and showRootMenu.
        vpMenu.setPagingEnabled(false);

        return view;
    }

    public void setMenuable(Menuable menuable){
        this.menuable = menuable;
    }

    public void setLoadable(Loadable loadable){
        this.loadable = loadable;
    }

    @Override
    public void onMenuSelected(BaseFragment fragment) {
        if(fragment.getFragments()==null){
            if(menuable!=null){
                PoliticaApplication.option1 = fragment.getMenuTitle();
                PoliticaApplication.optionAux = "";

                menuable.onMenuSelected(fragment);
            }
        }else {
            ((BaseRootActivity)getActivity()).setMenuOptionImage(R.drawable.selector_btt_back);
            adapter.updateDetailFragment(fragment);
            vpMenu.setCurrentItem(1,true);
        }
    }

    @Override
    public void showLoading(boolean show) {
        // setLoadable must have been called first.
        loadable.showLoading(show);
    }

    /**
     * Returns the back selector on page 1, and -1 on page 0 or any other page.
     */
    public int getMenuDrawable(){
        int resId = -1;
        switch (vpMenu.getCurrentItem()){
            case 0:
                break;
            case 1:
                resId = R.drawable.selector_btt_back;
                break;
        }
        return resId;
    }

    public void showRootMenu(){
        vpMenu.setCurrentItem(0,true);
    }

    public void updateMenuTitles(){
        adapter.updateMenuTitles();
    }
}
