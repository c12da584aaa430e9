package com.lanvinor.application.fragments;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Subclasses fill these fields, usually in newInstance; unset ones come back null.
 */
public class BaseFragment extends Fragment{
    protected String title;
    protected String menuTitle;
    protected List<BaseFragment> fragments;
    protected String rootTitle;

    public String getTitle(){
        return title;
    }

    public String getMenuTitle(){
        return menuTitle;
    }

    public String getRootTitle(){
        return rootTitle;
    }

    public List<BaseFragment> getFragments(){
        return fragments;
    }

    /**
     * Hook for the action bar option button; does nothing unless overridden.
     */
    public void onOptionClick(){

    }
}
