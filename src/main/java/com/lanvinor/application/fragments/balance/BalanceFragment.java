/*
 * Lists balances fetched from BalanceService and lets the user narrow them through a child
 * BalanceFilterFragment. onCreateView creates empty lists and the adapter, starts the request,
 * shows the loading state and attaches the filter panel with this fragment as its Filterable;
 * onBalanceResult fills the lists and passes categories and zones on to the panel.
 * balancesOriginal keeps the full result, and balancesShow, the list the adapter draws, is
 * refilled from it on each filter, so the adapter's list object never changes. The activity's
 * option button toggles the panel through onOptionClick.
 */
package com.lanvinor.application.fragments.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.BalanceDetailActivity;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.adapters.BalanceListAdapter;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Filterable;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Balance;
import com.lanvinor.application.model.Category;
import com.lanvinor.application.model.Zone;
import com.lanvinor.application.webservices.BalanceService;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends BaseFragment implements BalanceService.BalanceServiceCallback, AdapterView.OnItemClickListener, Filterable {
    private ListView listBalances;
    /**
     * The full result of the last non-empty fetch; filtering never changes it.
     */
    private List<Balance> balancesOriginal;
    /**
     * Backs the adapter; it is only cleared and refilled in place, so the adapter keeps seeing the
     * same list.
     */
    private List<Balance> balancesShow;
    private BalanceListAdapter adapter;
    private Loadable loadable;
    private List<Zone> zones;
    private List<Category> categories;
    private FrameLayout frmFilter;
    private BalanceFilterFragment filterFragment;

    /**
     * loadable must not be null, because onCreateView calls showLoading on it unconditionally. A
     * fragment the system recreates takes it from its host there.
     */
    public static final BalanceFragment newInstance(Loadable loadable) {
        BalanceFragment f = new BalanceFragment();
        f.loadable = loadable;
        f.title = "Balance";
        f.menuTitle = "Balance de Gesti\u00f3n";
        f.rootTitle = "Balance de Gesti\u00f3n";
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment has no loadable, so it takes its host activity, which must then
        // implement Loadable.
        if (loadable == null) loadable = (Loadable) getActivity();
        View view = inflater.inflate(R.layout.fragment_balance, container, false);

        listBalances = (ListView) view.findViewById(R.id.listBalance);
        frmFilter = (FrameLayout) view.findViewById(R.id.frmFilter);

        // Fresh lists are made each time the view is built, so a rebuilt view fetches again
        // instead of reusing earlier data.
        balancesOriginal = new ArrayList<>();
        balancesShow = new ArrayList<>();
        categories = new ArrayList<>();
        zones = new ArrayList<>();
        adapter = new BalanceListAdapter(getActivity(), balancesShow);
        listBalances.setAdapter(adapter);
        listBalances.setOnItemClickListener(this);

        BalanceService balanceService = new BalanceService(getActivity(), this);
        // The result comes back through onBalanceResult or onBalanceError, and both end the
        // loading state.
        balanceService.getBalance();
        loadable.showLoading(true);

        filterFragment = new BalanceFilterFragment();
        filterFragment.setFilterable(this);
        // replace rather than add, so a view rebuilt in the same child manager holds one filter
        // panel.
        getChildFragmentManager().beginTransaction().replace(frmFilter.getId(), filterFragment).commit();

        Tracker tracker = PoliticaApplication.getTracker(getActivity());
        tracker.setScreenName(getString(R.string.ga_balance));
        tracker.send(new HitBuilders.AppViewBuilder().build());


        return view;
    }

    /**
     * Hides the activity's shared option button when the view goes; onResume shows it again with
     * the search image.
     */
    @Override
    public void onDestroyView() {
        ((BaseRootActivity) getActivity()).setOptionVisibility(View.INVISIBLE);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        ((BaseRootActivity) getActivity()).setOptionImage(R.drawable.selector_btt_search);
        ((BaseRootActivity) getActivity()).setOptionVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onBalanceResult(List<Category> categories, List<Zone> zones, List<Balance> balances) {
        // An empty result leaves the current lists as they are; zones and categories are taken
        // either way.
        if (!balances.isEmpty()) {
            balancesOriginal.clear();
            balancesOriginal.addAll(balances);
            balancesShow.clear();
            balancesShow.addAll(balances);
            adapter.notifyDataSetChanged();
        }
        this.zones = zones;
        // The panel gets the same list objects, so both fragments work on one copy.
        filterFragment.setZones(zones);
        this.categories = categories;
        filterFragment.setCategories(categories);
        loadable.showLoading(false);
    }

    @Override
    public void onBalanceError(String message) {
        loadable.showLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent balanceDetailIntent = new Intent(getActivity(), BalanceDetailActivity.class);
        // Indexes balancesShow, the filtered list on screen, so the position matches the tapped
        // row.
        balanceDetailIntent.putExtra("extra_balance", balancesShow.get(position));
        startActivity(balanceDetailIntent);
    }

    @Override
    public void filter(Category category, Zone zone) {
        // The panel container is closed whenever a filter is applied, including when all filters
        // are cleared.
        frmFilter.setVisibility(View.GONE);
        if(category == null && zone == null){
            balancesShow.clear();
            balancesShow.addAll(balancesOriginal);
        } else {
            balancesShow.clear();
            // A balance is kept if its area matches the category name or its zone matches the zone
            // name, ignoring case; with category X and zone Y, a balance in area X and zone Y is
            // added once by the first test, and the contains check stops a second add.
            for(Balance balance : balancesOriginal){
                if(category != null && category.getName().equalsIgnoreCase(balance.getArea())){
                    balancesShow.add(balance);
                }
                if(zone != null && zone.getName().equalsIgnoreCase(balance.getZone()) && !balancesShow.contains(balance)){
                    balancesShow.add(balance);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOptionClick() {
        super.onOptionClick();
        // Toggles the panel: closing only hides the container, while opening also replays the
        // filter layout's slide-in, because filter left that layout hidden.
        if(frmFilter.getVisibility() == View.VISIBLE){
            frmFilter.setVisibility(View.GONE);
        } else {
            frmFilter.setVisibility(View.VISIBLE);
            filterFragment.showFilterLayout();
        }
    }
}
