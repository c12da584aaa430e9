/*
 * Shows one submenu as a list of child screens under a title header and reports the picked child
 * to a Menuable. The factory stores the menu data in fields. onCreateView wraps the child list in
 * a MenuListAdapter, and setFragments later refills that same list with another submenu's children
 * and refreshes the adapter and the header. A click bolds the tapped row, then 100 ms later hands
 * the child to the Menuable and restores the regular typeface.
 */
package com.lanvinor.application.fragments.menu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.adapters.MenuListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Menuable;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class DetailMenuFragment extends BaseFragment {

    private Menuable menuable;
    private ListView listMenuDetail;
    private MenuListAdapter adapter;
    private ZappTextView tvTitle;

    /**
     * The list is kept by reference, and setFragments clears and refills it, so the caller must
     * pass a mutable list.
     */
    public static DetailMenuFragment newInstance(Menuable menuable, String title, List<BaseFragment> fragments) {
        DetailMenuFragment fragment = new DetailMenuFragment();
        fragment.title = title;
        fragment.menuTitle = title;
        fragment.fragments = fragments;
        fragment.menuable = menuable;
        return fragment;
    }

    public static DetailMenuFragment newEmptyInstance(Menuable menuable) {
        return newInstance(menuable,"", new ArrayList<BaseFragment>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_detail, container, false);

        listMenuDetail = (ListView) view.findViewById(R.id.listMenuDetail);
        tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);

        adapter = new MenuListAdapter(getActivity(),fragments,PoliticaApplication.option2);
        listMenuDetail.setAdapter(adapter);

        listMenuDetail.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int i, long id) {

                // This local shadows the tvTitle field: it is the title view inside the tapped
                // row, not the header.
                ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);

                tvTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.gotham_black)));

                // The delay lets the bold typeface show before navigation; fragments.get(i) reads
                // the list as it stands when the Runnable runs.
                new Handler().postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        // Nothing happens once the fragment was detached during the delay
                        if (!isAdded()) return;
                        DetailMenuFragment.this.menuable.onMenuSelected(fragments.get(i));
                        ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
                        tvTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.gotham_book)));
                    }
                },100l);
            }
        });

        return view;
    }


    /**
     * Needs onCreateView to have run first, because adapter and tvTitle are used without a null
     * check. A fragment with an empty child list changes nothing. The list is refilled in place
     * rather than replaced, so the object given to the adapter is the one that changes.
     */
    public void setFragments(BaseFragment fragment){

        if(!fragment.getFragments().isEmpty()){
            fragments.clear();
            fragments.addAll(fragment.getFragments());

            adapter.notifyDataSetChanged();

            tvTitle.setText(fragment.getTitle());
        }
    }

    /**
     * Before onCreateView the adapter is null and nothing happens; after it, the adapter takes the
     * current option2 and redraws.
     */
    public void updateMenuTitles(){
        if(adapter!=null){
            adapter.setOption(PoliticaApplication.option2);
            adapter.notifyDataSetChanged();
        }
    }
}
