/*
 * Builds the app's root menu and shows it as a list whose clicks are handed to a Menuable.
 * newInstance assembles the whole menu tree at once: leaf screens sit directly in the root list,
 * and submenus are DetailMenuFragment entries that carry their own child lists. onCreateView puts
 * the root list in a MenuListAdapter with PoliticaApplication.option1. onItemClick briefly bolds
 * the tapped row, then passes that entry to the Menuable, which decides whether to open a screen
 * or a submenu.
 */
package com.lanvinor.application.fragments.menu;

import android.content.Context;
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
import com.lanvinor.application.fragments.balance.BalanceFragment;
import com.lanvinor.application.fragments.candidate.CandidateFragment;
import com.lanvinor.application.fragments.contact.ContactFragment;
import com.lanvinor.application.fragments.electioneering.DownloadFragment;
import com.lanvinor.application.fragments.electioneering.ReasonsFragment;
import com.lanvinor.application.fragments.electioneering.VideosFragment;
import com.lanvinor.application.fragments.home.HomeFragment;
import com.lanvinor.application.fragments.impactmap.MapContainerFragment;
import com.lanvinor.application.fragments.myproject.MyProjectFragment;
import com.lanvinor.application.fragments.myproject.TeamFragment;
import com.lanvinor.application.fragments.news.NewsFragment;
import com.lanvinor.application.fragments.news.ScheduleFragment;
import com.lanvinor.application.fragments.participate.AffiliateFragment;
import com.lanvinor.application.fragments.participate.ComplaintFragment;
import com.lanvinor.application.fragments.participate.IdeaFragment;
import com.lanvinor.application.fragments.participate.NewsletterFragment;
import com.lanvinor.application.fragments.participate.PollFragment;
import com.lanvinor.application.fragments.participate.SupportingIniciativesFragment;
import com.lanvinor.application.fragments.participate.VolunteeringFragment;
import com.lanvinor.application.fragments.pressroom.PressroomFragment;
import com.lanvinor.application.fragments.social.SocialNetworksFragment;
import com.lanvinor.application.fragments.social.TwitterceleratorFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.interfaces.Menuable;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class MainMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = MainMenuFragment.class.getSimpleName();

    private Menuable menuable;
    private ListView listMenu;
    private MenuListAdapter adapter;

    /**
     * Every menu entry is created here, up front, before any is shown, and each one receives the
     * same loadable; HomeFragment and the submenu entries also receive menuable. The order of this
     * list is the order of the rows and the index that onItemClick reads, so inserting an entry
     * shifts every later position.
     */
    public static MainMenuFragment newInstance(Context context, Menuable menuable, Loadable loadable){
        MainMenuFragment fragment = new MainMenuFragment();
        fragment.title = "Menú";
        // Each submenu's children go in their own ArrayList. MenuFragment.onMenuSelected opens an
        // entry with a non-null child list as a submenu instead of a screen. The two
        // ScheduleFragment entries differ only in the strings and the endpoint they are given.
        fragment.fragments = new ArrayList<BaseFragment>(Arrays.asList(
                HomeFragment.newInstance(loadable, menuable),
                DetailMenuFragment.newInstance(menuable, "Actualidad" ,new ArrayList<BaseFragment>(Arrays.asList(
                        NewsFragment.newInstance(loadable),
                        ScheduleFragment.newInstance(loadable,"Agenda","Agenda","Actualidad",
                                "http://politica.example/api/agenda/normal")))),
                CandidateFragment.newInstance(context,loadable),
                DetailMenuFragment.newInstance(menuable, "Mi Proyecto" ,new ArrayList<BaseFragment>(Arrays.asList(
                        TeamFragment.newInstance(loadable),
                        MyProjectFragment.newInstance(loadable)))),
                DetailMenuFragment.newInstance(menuable, "Social" ,new ArrayList<BaseFragment>(Arrays.asList(
                        SocialNetworksFragment.newInstance(loadable),
                        TwitterceleratorFragment.newInstance(loadable)))),
                BalanceFragment.newInstance(loadable),
                MapContainerFragment.newInstance(loadable),
                DetailMenuFragment.newInstance(menuable, "Participa" ,new ArrayList<BaseFragment>(Arrays.asList(
                        VolunteeringFragment.newInstance(loadable),
                        IdeaFragment.newInstance(loadable),
                        ComplaintFragment.newInstance(loadable),
                        SupportingIniciativesFragment.newInstance(loadable),
                        PollFragment.newInstance(loadable),
                        NewsletterFragment.newInstance(loadable),
                        AffiliateFragment.newInstance(loadable)))),
                DetailMenuFragment.newInstance(menuable, "La Campaña" ,new ArrayList<BaseFragment>(Arrays.asList(
                        ScheduleFragment.newInstance(loadable,"Agenda Campaña","Agenda Campaña",
                                "La Campaña","http://politica.example/api/agenda/especial"),
                        ReasonsFragment.newInstance(loadable),
                        VideosFragment.newInstance(loadable),
                        DownloadFragment.newInstance(loadable)))),
                ContactFragment.newInstance(loadable),
                PressroomFragment.newInstance(loadable)));
        // The same menuable given to the entries above receives the clicks of this list.
        fragment.menuable = menuable;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);

        listMenu = (ListView) view.findViewById(R.id.listMenu);

        // option1 is the value that MenuFragment stores when a leaf screen is selected;
        // updateMenuTitles passes a newer value to the adapter later.
        adapter = new MenuListAdapter(getActivity(), fragments,PoliticaApplication.option1);
        listMenu.setAdapter(adapter);

        listMenu.setOnItemClickListener(this);

        return view;
    }

    /**
     * Bolds the tapped row's title at once, then after 100 ms passes fragments.get(i) to the
     * Menuable and sets the row back to the book typeface. For example, a tap at position 1 hands
     * over the "Actualidad" DetailMenuFragment, which MenuFragment opens on its detail page rather
     * than as a screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int i, long id) {


        ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);


        tvTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.gotham_black)));

        // The Handler is created on the thread that delivers the click, the UI thread, so the
        // Runnable also runs there and may change views.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                // Nothing happens once the fragment was detached during the delay
                if (!isAdded()) return;
                MainMenuFragment.this.menuable.onMenuSelected(fragments.get(i));
                ZappTextView tvTitle = (ZappTextView) view.findViewById(R.id.tvTitle);
                tvTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.gotham_book)));
            }
        },100l);
    }

    /**
     * Does nothing until onCreateView has built the adapter; after that, the adapter takes the
     * current option1 and redraws every row.
     */
    public void updateMenuTitles(){
        if(adapter!=null){
            adapter.setOption(PoliticaApplication.option1);
            adapter.notifyDataSetChanged();
        }
    }
}
