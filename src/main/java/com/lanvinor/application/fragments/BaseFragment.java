package com.lanvinor.application.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Subclasses fill these fields, usually in newInstance; unset ones come back null. The titles are
 * kept in the saved state, so a fragment that the system recreates keeps them.
 */
public class BaseFragment extends Fragment{
    protected String title;
    protected String menuTitle;
    protected List<BaseFragment> fragments;
    protected String rootTitle;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            title = savedInstanceState.getString("title");
            menuTitle = savedInstanceState.getString("menuTitle");
            rootTitle = savedInstanceState.getString("rootTitle");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("menuTitle", menuTitle);
        outState.putString("rootTitle", rootTitle);
    }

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
