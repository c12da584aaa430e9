/*
 * Shows a list of balances fetched from BalanceService, with a child BalanceFilterFragment that
 * narrows the list by category or zone. Two lists are kept: balancesOriginal holds everything the
 * service returned, and balancesShow, the list the adapter is bound to, holds what is visible.
 * Filtering rebuilds balancesShow from balancesOriginal and then notifies the adapter. The service
 * result also passes the category and zone lists on to the filter fragment. The action bar option
 * button toggles the filter panel, and tapping a visible balance opens its detail screen.
 */
package com.sellalia.application.fragments.balance;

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
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.BalanceDetailActivity;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.adapters.BalanceListAdapter;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Filterable;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Balance;
import com.sellalia.application.model.Category;
import com.sellalia.application.model.Zone;
import com.sellalia.application.webservices.BalanceService;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends BaseFragment implements BalanceService.BalanceServiceCallback, AdapterView.OnItemClickListener, Filterable {
    private ListView listBalances;
    private List<Category> categories;
    private List<Zone> zones;
    private Loadable loadable;
    /**
     * Holds every balance from the last non-empty result. Filters always start from this list, so
     * narrowing never loses entries.
     */
    private List<Balance> balancesOriginal;
    /**
     * This is the same list instance the adapter holds, so it is changed in place and never
     * reassigned.
     */
    private List<Balance> balancesShow;
    private BalanceFilterFragment filterFragment;
    private FrameLayout frmFilter;
    private BalanceListAdapter adapter;

    public BalanceFragment(){}

    /**
     * loadable is used without a null check when loading starts and ends. A fragment the system
     * recreates takes it from its host in onCreateView.
     */
    public static final BalanceFragment newInstance(Loadable loadable){
        BalanceFragment fragment = new BalanceFragment();
        fragment.loadable = loadable;
        fragment.title = "Balance";
        fragment.menuTitle = "Balance de Gestión";
        fragment.rootTitle = "Balance de Gestión";
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loadable == null) loadable = (Loadable) getActivity();
        View v = inflater.inflate(R.layout.fragment_balance, container, false);
        listBalances = (ListView) v.findViewById(R.id.listBalance);
        frmFilter = (FrameLayout) v.findViewById(R.id.frmFilter);

        // Fresh lists are created for each new view, and the adapter below binds to this
        // balancesShow instance.
        balancesOriginal = new ArrayList<>();
        balancesShow = new ArrayList<>();
        categories = new ArrayList<>();
        zones = new ArrayList<>();

        adapter = new BalanceListAdapter(getActivity(), balancesShow);
        listBalances.setAdapter(adapter);
        listBalances.setOnItemClickListener(this);


        // The request starts before the loading indicator is shown. onBalanceResult and
        // onBalanceError both hide it again.
        BalanceService service = new BalanceService(getActivity(), this);
        service.getBalance();
        loadable.showLoading(true);


        // The filter fragment reports back through filter() on this fragment. It gets its category
        // and zone lists only once the service answers.
        filterFragment = new BalanceFilterFragment();
        filterFragment.setFilterable(this);
        getChildFragmentManager().beginTransaction()
                .replace(frmFilter.getId(), filterFragment)
                .commit();

        // [START screen_view_hit]
        Tracker mTracker;
        mTracker = PoliticaApplication.getTracker(getActivity());
        mTracker.setScreenName(getString(R.string.ga_balance));
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        // [END screen_view_hit]

        return v;
    }

    @Override
    public void onDestroyView() {
        ((BaseRootActivity)getActivity()).setOptionVisibility(View.INVISIBLE);
        super.onDestroyView();
    }

    /**
     * While resumed, the host shows a search image on its option button. onDestroyView makes that
     * button invisible again.
     */
    @Override
    public void onResume() {
        ((BaseRootActivity)getActivity()).setOptionImage(R.drawable.selector_btt_search);
        ((BaseRootActivity)getActivity()).setOptionVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onBalanceResult(List<Category> categories, List<Zone> zones, List<Balance> balances) {
        // An empty result keeps the balances already shown, but zones and categories are still
        // replaced below.
        if (!balances.isEmpty()){
            balancesOriginal.clear();
            balancesOriginal.addAll(balances);
            balancesShow.clear();
            balancesShow.addAll(balances);
            adapter.notifyDataSetChanged();
        }

        // The filter fragment receives these same list objects, not copies.
        this.zones = zones;
        filterFragment.setZones(zones);
        this.categories = categories;
        filterFragment.setCategories(categories);
        loadable.showLoading(false);

    }

    @Override
    public void onBalanceError(String cause) {
        loadable.showLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), BalanceDetailActivity.class);
        // The list shows the filtered balances, so the position refers to them
        intent.putExtra("extra_balance", balancesShow.get(i));
        startActivity(intent);
    }

    @Override
    public void filter(Category categoryFilter, Zone zoneFilter) {
        frmFilter.setVisibility(View.GONE);

        // Both values null, as sent by the all action, restores every balance.
        if (categoryFilter == null && zoneFilter == null){
            balancesShow.clear();
            balancesShow.addAll(balancesOriginal);
        }else {
            balancesShow.clear();
            // A balance is kept if its area matches the category name or its zone matches the zone
            // name, ignoring case. With category Salud and zone Norte, a balance with area salud
            // and zone Sur is kept, and so is one with area Otra and zone NORTE. A balance
            // matching both is added once, because of the contains check.
            for (Balance b : balancesOriginal){
                if (categoryFilter != null){
                    if (categoryFilter.getName().equalsIgnoreCase(b.getArea())){
                        balancesShow.add(b);
                    }
                }

                if (zoneFilter != null){
                    if (zoneFilter.getName().equalsIgnoreCase(b.getZone()) && !balancesShow.contains(b)){
                        balancesShow.add(b);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOptionClick() {
        super.onOptionClick();
        // The option button toggles the panel, and opening it also runs the filter fragment's
        // slide-in.
        if (frmFilter.getVisibility() == View.VISIBLE){
            frmFilter.setVisibility(View.GONE);
        }else {
            frmFilter.setVisibility(View.VISIBLE);
            filterFragment.showFilterLayout();
        }

    }
}
