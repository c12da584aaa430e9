/*
 * Builds the two menu fragments once, in the constructor, and gives back those same objects for
 * pages 0 and 1, so updateDetailFragment and updateMenuTitles act on them directly. As each page
 * is created, instantiateItem registers its object with the JazzyViewPager.
 */
package com.sellalia.application.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.fragments.menu.DetailMenuFragment;
import com.sellalia.application.fragments.menu.MainMenuFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.interfaces.Menuable;

/**
 * The two pages of the menu: the main menu (page 0) and the children of the chosen group
 * (page 1).
 */
public class MenuViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept only so instantiateItem can tell the pager which object sits at each position.
     */
    private JazzyViewPager jazzyViewPager;
    private MainMenuFragment mainMenuFragment;
    private DetailMenuFragment detailMenuFragment;

    public MenuViewPagerAdapter(Context context, FragmentManager fragmentManager, JazzyViewPager jazzyViewPager,
                                Menuable menuable, Loadable loadable) {
        super(fragmentManager);
        this.jazzyViewPager = jazzyViewPager;
        // The main menu gets both callbacks. The detail menu starts empty, with only the Menuable,
        // and is filled later through updateDetailFragment.
        mainMenuFragment = MainMenuFragment.newInstance(context, menuable, loadable);
        detailMenuFragment = DetailMenuFragment.newEmptyInstance(menuable);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the detail fragment; getCount limits the pager to
        // positions 0 and 1.
        return position == 0 ? mainMenuFragment : detailMenuFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * The pager needs each page's object for its transition effect.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The object from super may be a fragment the FragmentManager already holds, not the one
        // getItem builds, so that object is the one registered.
        Object fragment = super.instantiateItem(container, position);
        jazzyViewPager.setObjectForPosition(fragment, position);
        return fragment;
    }

    /**
     * Shows the children of the given group on the detail page.
     */
    public void updateDetailFragment(BaseFragment group) {
        detailMenuFragment.setFragments(group);
    }

    public void updateMenuTitles() {
        // Both pages are refreshed, whichever one is on screen.
        mainMenuFragment.updateMenuTitles();
        detailMenuFragment.updateMenuTitles();
    }
}
