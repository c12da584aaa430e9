/*
 * Builds the whole menu tree and shows its top level as a tappable list. newInstance creates every
 * screen up front: ten top-level entries, six of them DetailMenuFragment groups that each carry
 * their own child screens, all wired to the same Menuable and Loadable. A tap marks the row in the
 * black weight and, 100 ms later, hands the entry at that position to the Menuable, which decides
 * whether it is a group or a screen. updateMenuTitles re-reads PoliticaApplication.option1 into
 * the adapter.
 */
package com.sellalia.application.fragments.menu;

import android.content.Context;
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
import com.sellalia.application.fragments.balance.BalanceFragment;
import com.sellalia.application.fragments.candidate.CandidateFragment;
import com.sellalia.application.fragments.contact.ContactFragment;
import com.sellalia.application.fragments.electioneering.DownloadFragment;
import com.sellalia.application.fragments.electioneering.ReasonsFragment;
import com.sellalia.application.fragments.electioneering.VideosFragment;
import com.sellalia.application.fragments.home.HomeFragment;
import com.sellalia.application.fragments.impactmap.MapContainerFragment;
import com.sellalia.application.fragments.myproject.MyProjectFragment;
import com.sellalia.application.fragments.myproject.TeamFragment;
import com.sellalia.application.fragments.news.NewsFragment;
import com.sellalia.application.fragments.news.ScheduleFragment;
import com.sellalia.application.fragments.participate.AffiliateFragment;
import com.sellalia.application.fragments.participate.ComplaintFragment;
import com.sellalia.application.fragments.participate.IdeaFragment;
import com.sellalia.application.fragments.participate.NewsletterFragment;
import com.sellalia.application.fragments.participate.PollFragment;
import com.sellalia.application.fragments.participate.SupportingIniciativesFragment;
import com.sellalia.application.fragments.participate.VolunteeringFragment;
import com.sellalia.application.fragments.pressroom.PressroomFragment;
import com.sellalia.application.fragments.social.SocialNetworksFragment;
import com.sellalia.application.fragments.social.TwitterceleratorFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.interfaces.Menuable;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.Arrays;


public class MainMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = MainMenuFragment.class.getSimpleName();

    private ListView listMenu;
    private MenuListAdapter adapter;
    private Menuable menuable;


    public MainMenuFragment() {
    }


    /**
     * Every screen in the menu is constructed here at once, before any is shown. The context is
     * used only to read resources while building and is not kept. The list order is the row order,
     * so position 0 is HomeFragment and position 9 is PressroomFragment.
     */
    public static MainMenuFragment newInstance(Context context, Menuable menuable, Loadable loadable) {
        MainMenuFragment fragment = new MainMenuFragment();

        fragment.title = "Menú";
        // The two ScheduleFragment instances and the two ContactFragment instances differ only in
        // their title, description and endpoint arguments. Each group's title becomes the header
        // of its detail page, and the candidate group's title is picked by the R.bool.isFemale
        // resource.
        fragment.fragments = new ArrayList<BaseFragment>(Arrays.asList(
                HomeFragment.newInstance(loadable, menuable),
                DetailMenuFragment.newInstance(menuable, "Actualidad",
                        new ArrayList<BaseFragment>(Arrays.asList(
                                NewsFragment.newInstance(loadable),
                                ScheduleFragment.newInstance(loadable, "Agenda", "Agenda", "Actualidad", "https://app.politica.example/api/agenda/normal")))),
                DetailMenuFragment.newInstance(menuable, context.getResources().getBoolean(R.bool.isFemale) ? "La Candidata" : "El Candidato",
                        new ArrayList<BaseFragment>(Arrays.asList(
                                CandidateFragment.newInstance(context, loadable),
                                MapContainerFragment.newInstance(loadable),
                                ContactFragment.newInstance(loadable, "Tomás te escucha", context.getString(R.string.contact_description_juanma), "https://app.politica.example/api/contacto"))
                        )),

                DetailMenuFragment.newInstance(menuable, "Mi Proyecto",
                        new ArrayList<BaseFragment>(Arrays.asList(
                                TeamFragment.newInstance(loadable),
                                MyProjectFragment.newInstance(loadable)))),
                DetailMenuFragment.newInstance(menuable, "Social",
                        new ArrayList<BaseFragment>(Arrays.asList(
                                SocialNetworksFragment.newInstance(loadable),
                                TwitterceleratorFragment.newInstance(loadable)))),
                BalanceFragment.newInstance(loadable),
                DetailMenuFragment.newInstance(menuable, "Participa",
                        new ArrayList<BaseFragment>(Arrays.asList(
                                VolunteeringFragment.newInstance(loadable),
                                IdeaFragment.newInstance(loadable),
                                ComplaintFragment.newInstance(loadable),
                                SupportingIniciativesFragment.newInstance(loadable),
                                PollFragment.newInstance(loadable),
                                NewsletterFragment.newInstance(loadable),
                                AffiliateFragment.newInstance(loadable)
                        ))),
                DetailMenuFragment.newInstance(menuable, "La Campaña",
                        new ArrayList<BaseFragment>(Arrays.asList(
                                ScheduleFragment.newInstance(loadable, "Agenda Campaña", "Agenda Campaña", "La Campaña", "https://app.politica.example/api/agenda/especial"),
                                ReasonsFragment.newInstance(loadable),
                                VideosFragment.newInstance(loadable),
                                DownloadFragment.newInstance(loadable)))),

                ContactFragment.newInstance(loadable, "Contacto", context.getString(R.string.contact_description), "https://app.politica.example/api/contacto"),
                PressroomFragment.newInstance(loadable)
        ));

        // HomeFragment and the groups already received menuable when they were built; this field
        // serves taps on the top-level rows.
        fragment.menuable = menuable;

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        listMenu = (ListView) view.findViewById(R.id.listMenu);

        // The adapter gets this fragment's list and the current PoliticaApplication.option1, which
        // MenuFragment sets to the menu title of the last selected screen.
        adapter = new MenuListAdapter(getActivity(), fragments, PoliticaApplication.option1);

        listMenu.setAdapter(adapter);
        // This fragment is its own click listener; see onItemClick.
        listMenu.setOnItemClickListener(this);

        return view;
    }


    /**
     * The typeface asset is loaded anew on each tap. Example: tapping row 1 passes the Actualidad
     * DetailMenuFragment to menuable. When menuable is MenuFragment, it sees a non-null child
     * list, gives the group to its pager adapter and slides to the detail page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        ((ZappTextView) view.findViewById(R.id.tvTitle)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.gotham_black)));

        // new Handler() binds to the calling thread's looper. Because this click arrives on the
        // main thread, the runnable also runs there after 100 ms. position is captured now and
        // resolved when the runnable runs. It does nothing once the fragment was detached in
        // between (a rotation, the screen left).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                menuable.onMenuSelected(fragments.get(position));
                ((ZappTextView) view.findViewById(R.id.tvTitle)).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.gotham_book)));
            }
        }, 100);
    }


    /**
     * Lets the host refresh the rows after option1 changes. It does nothing before onCreateView
     * has created the adapter.
     */
    public void updateMenuTitles() {
        if (adapter != null) {
            adapter.setOption(PoliticaApplication.option1);
            adapter.notifyDataSetChanged();
        }
    }
}
