package com.sellalia.application.fragments;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Base for fragments that carry titles and child fragments. Subclasses set the fields. Any of them
 * can be null if left unset.
 */
public class BaseFragment extends Fragment {
    protected String title;
    protected String menuTitle;
    protected String rootTitle;
    protected List<BaseFragment> fragments;

    public String getTitle() {
        return title;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getRootTitle() {
        return rootTitle;
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    /**
     * Does nothing by default. Subclasses override it to react to their option.
     */
    public void onOptionClick() {
    }
}
