package com.lanvinor.application.fragments.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Shows one HomeViewPagerFragment per text.
 */
public class HomeViewPagerAdapter extends FragmentStatePagerAdapter{

    private List<String> texts;

    public HomeViewPagerAdapter(FragmentManager fm, List<String> texts) {
        super(fm);
        // Keeps the caller's list, so changes made to it show up after notifyDataSetChanged.
        this.texts = texts;
    }

    @Override
    public Fragment getItem(int i) {
        return HomeViewPagerFragment.newInstance(texts.get(i));
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, so replaced texts are not left
        // on pages that were already created. The state adapter removes the old page fragments, so
        // getItem makes them anew (a FragmentPagerAdapter would re-attach the old ones by tag).
        return PagerAdapter.POSITION_NONE;
    }
}
