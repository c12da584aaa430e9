package com.sellalia.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Base for fragments that carry titles and child fragments. Subclasses set the fields. Any of them
 * can be null if left unset. The titles are kept in the saved state, so a fragment that the system
 * recreates keeps them.
 */
public class BaseFragment extends Fragment {
    protected String title;
    protected String menuTitle;
    protected String rootTitle;
    protected List<BaseFragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            menuTitle = savedInstanceState.getString("menuTitle");
            rootTitle = savedInstanceState.getString("rootTitle");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("menuTitle", menuTitle);
        outState.putString("rootTitle", rootTitle);
    }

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
