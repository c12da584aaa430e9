/*
 * Turns a list of Multimedia items into pager pages, creating one MultimediaContentFragment per
 * position and saving their state as FragmentStatePagerAdapter does.
 */
package com.lanvinor.application.fragments.multimedia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvinor.application.model.Multimedia;

import java.util.List;

public class MultimediaViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Multimedia> multimedias;

    public MultimediaViewPagerAdapter(FragmentManager fm, List<Multimedia> multimedias) {
        super(fm);
        this.multimedias = multimedias;
    }

    @Override
    public Fragment getItem(int position) {
        return MultimediaContentFragment.newInstance(multimedias.get(position));
    }

    @Override
    public int getCount() {
        return multimedias.size();
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page when notifyDataSetChanged is
     * called, so the pages follow changes to the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
