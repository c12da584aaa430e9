/*
 * Shows one menu group's child screens as a list and passes the tapped child to a Menuable. A tap
 * turns the row's title to the black weight, then 100 ms later hands the child at that position to
 * the Menuable and restores the book weight. setFragments swaps in another group's children and
 * title on a live view, so it needs onCreateView to have run. updateMenuTitles re-reads
 * PoliticaApplication.option2 into the adapter.
 */
package com.sellalia.application.fragments.menu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.adapters.MenuListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Menuable;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;


public class DetailMenuFragment extends BaseFragment {

    private ListView listMenuDetail;
    private ZappTextView tvTitle;
    private MenuListAdapter adapter;

    /**
     * Receives the child chosen from the list; it is set only through newInstance.
     */
    private Menuable menuable;


    public DetailMenuFragment() {
    }

    /**
     * Stores the given list object itself, not a copy, so a later setFragments clears and refills
     * that same list. Both title and menuTitle get the given title.
     */
    public static DetailMenuFragment newInstance(Menuable menuable, String title, List<BaseFragment> fragments) {
        DetailMenuFragment fragment = new DetailMenuFragment();
        fragment.title = title;
        fragment.menuTitle = title;
        fragment.fragments = fragments;

        fragment.menuable = menuable;

        return fragment;
    }

    /**
     * Starts with an empty title and an empty mutable list, so setFragments can fill both later.
     */
    public static DetailMenuFragment newEmptyInstance(Menuable menuable) {
        return newInstance(menuable, "", new ArrayList<BaseFragment>());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_detail, container, false);
        listMenuDetail = (ListView) view.findViewById(R.id.listMenuDetail);
        tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);

        adapter = new MenuListAdapter(getActivity(), fragments, PoliticaApplication.option2);

        listMenuDetail.setAdapter(adapter);

        listMenuDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                ((ZappTextView) view.findViewById(R.id.tvTitle)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.gotham_black)));

                // The 100 ms delay leaves the tapped row in the black weight briefly before the
                // selection is dispatched. The row then goes back to the book weight. Nothing
                // happens once the fragment was detached in between (a rotation, the screen left).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        menuable.onMenuSelected(fragments.get(position));
                        ((ZappTextView) view.findViewById(R.id.tvTitle)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.gotham_book)));
                    }
                }, 100);
            }
        });

        return view;
    }


    /**
     * Replaces the rows with the given group's children and shows that group's title. An empty
     * child list leaves rows and title as they were. Example: passing the Social group built in
     * MainMenuFragment gives two rows and the title Social. The list is edited in place, and
     * adapter and tvTitle are set only in onCreateView, so this must run after the view exists.
     */
    public void setFragments(BaseFragment fragment) {
        if (!fragment.getFragments().isEmpty()) {
            fragments.clear();
            fragments.addAll(fragment.getFragments());
            adapter.notifyDataSetChanged();

            tvTitle.setText(fragment.getTitle());
        }
    }

    /**
     * Skipped before onCreateView, while adapter is still null.
     */
    public void updateMenuTitles() {
        if (adapter != null) {
            adapter.setOption(PoliticaApplication.option2);
            adapter.notifyDataSetChanged();
        }
    }
}
