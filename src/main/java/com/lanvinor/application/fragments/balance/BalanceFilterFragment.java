/*
 * A filter panel for balances with two choices, one over categories and one over zones, which
 * share a single NumberPicker inside rlFilterPicker. Tapping a category or zone label loads the
 * matching names into the picker and slides it in; tvOk copies the picked entry into the label and
 * into categoryFilter or zoneFilter. tvFilter and tvAll hide the panel and, once its slide-out
 * animation ends, call the Filterable with the chosen pair or with two nulls. The lists and the
 * Filterable come from setters, and setCategories, setZones and onCreateView must all have run
 * before any tap or a call to showFilterLayout.
 */
package com.lanvinor.application.fragments.balance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.lanvinor.application.R;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.interfaces.Filterable;
import com.lanvinor.application.model.Category;
import com.lanvinor.application.model.Zone;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class BalanceFilterFragment extends Fragment implements View.OnClickListener {

    private ZappTextView tvZone, tvCategory, tvOk, tvFilter, tvAll;

    private RelativeLayout rlFilterPicker;
    private LinearLayout llFilter;

    private Animation slideUpFromBottom;
    private Animation slideDownFromTop;
    private Animation slideDownFromBottom;
    private Animation slideUpFromTop;

    private List<Zone> zones;

    private List<Category> categories;

    /**
     * Which list the picker is showing: 0 for categories, 1 for zones; tvOk uses it to choose the
     * list to index.
     */
    private int type;

    private NumberPicker npFilter;

    /**
     * The last confirmed choices, kept until replaced; each is null until tvOk confirms one, and
     * BalanceFragment.filter treats null as no constraint on that side.
     */
    private Category categoryFilter;
    private Zone zoneFilter;
    /**
     * Notified only after the slide-out animation ends; while null, taps on tvFilter or tvAll just
     * hide the panel.
     */
    private Filterable filterable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance_filter, container, false);

        tvZone = (ZappTextView) view.findViewById(R.id.tvZone);
        tvCategory = (ZappTextView) view.findViewById(R.id.tvCategory);

        rlFilterPicker = (RelativeLayout) view.findViewById(R.id.rlFilterPicker);
        npFilter = (NumberPicker) view.findViewById(R.id.npFilter);
        tvOk = (ZappTextView) view.findViewById(R.id.tvOk);

        llFilter = (LinearLayout) view.findViewById(R.id.llFilter);

        tvFilter = (ZappTextView) view.findViewById(R.id.tvFilter);
        tvAll = (ZappTextView) view.findViewById(R.id.tvAll);

        slideDownFromTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_top);
        slideUpFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_bottom);
        slideDownFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_bottom);
        slideUpFromTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_top);

        tvCategory.setOnClickListener(this);
        tvZone.setOnClickListener(this);

        tvOk.setOnClickListener(this);

        tvAll.setOnClickListener(this);
        tvFilter.setOnClickListener(this);

        return view;
    }

    /**
     * The activity's action-bar separator is hidden while this panel is resumed and shown again on
     * pause; the host must be a BaseRootActivity or the cast fails.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == tvCategory.getId()) {
            // The old entries go first, so a longer range never indexes a shorter list.
            npFilter.setDisplayedValues(null);
            // The value is reset to 0 before the range changes, so the picker opens on the first
            // entry; with categories [A, B, C] the range becomes 0 to 2.
            npFilter.setValue(0);
            npFilter.setMinValue(0);
            // An empty list would give a maximum of -1, so categories must hold at least one
            // entry.
            npFilter.setMaxValue(categories.size() - 1);
            type = 0;
            String[] categoriesString = new String[categories.size()];
            for(int i = 0; i < categories.size(); i++){
                categoriesString[i] = categories.get(i).getName();
            }
            npFilter.setDisplayedValues(categoriesString);
            // Slides in only when hidden; switching from categories to zones while the picker is
            // open just swaps its entries.
            if (rlFilterPicker.getVisibility() != View.VISIBLE) {
                rlFilterPicker.setVisibility(View.VISIBLE);
                rlFilterPicker.startAnimation(slideUpFromBottom);
            }
        } else if (v.getId() == tvZone.getId()) {
            // The old entries go first, so a longer range never indexes a shorter list.
            npFilter.setDisplayedValues(null);
            npFilter.setValue(0);
            npFilter.setMinValue(0);
            // Zones must likewise hold at least one entry.
            npFilter.setMaxValue(zones.size() - 1);
            type = 1;
            String[] zonesString = new String[zones.size()];
            for(int i = 0; i < zones.size(); i++){
                zonesString[i] = zones.get(i).getName();
            }

            npFilter.setDisplayedValues(zonesString);
            if (rlFilterPicker.getVisibility() != View.VISIBLE) {
                rlFilterPicker.setVisibility(View.VISIBLE);
                rlFilterPicker.startAnimation(slideUpFromBottom);
            }
        } else if (v.getId() == tvOk.getId()) {
            // Ignored when the picker is not open, so a stray tap changes no filter.
            if (rlFilterPicker.getVisibility() == View.VISIBLE) {
                rlFilterPicker.startAnimation(slideDownFromTop);
                rlFilterPicker.setVisibility(View.GONE);
                if (type == 0) {
                    // The picker value is an index into the list named by type: a value of 1 over
                    // [A, B, C] selects B.
                    Category category = categories.get(npFilter.getValue());
                    tvCategory.setText(category.getName());
                    categoryFilter = category;
                } else if (type == 1) {
                    Zone zone = zones.get(npFilter.getValue());
                    tvZone.setText(zone.getName());
                    zoneFilter = zone;
                }
            }
        } else if (v.getId() == tvFilter.getId() || v.getId() == tvAll.getId()) {
            // The panel is hidden at once while the slide-out plays; the filter callback waits for
            // the animation's end.
            llFilter.setVisibility(View.GONE);
            llFilter.startAnimation(slideUpFromTop);
            // The listener is set after the animation starts but before it ends, and it replaces
            // any listener from an earlier tap on the same shared Animation, so only the latest
            // tap's v decides the result.
            slideUpFromTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(filterable != null){
                        // v is the tapped view captured from onClick: tvAll clears both filters,
                        // and tvFilter applies the confirmed pair, which may still hold nulls.
                        if(v.getId() == tvAll.getId()){
                            filterable.filter(null, null);
                        } else {
                            filterable.filter(categoryFilter, zoneFilter);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Kept by reference; the picker reads it on each label tap, so changes to the list show up the
     * next time the picker opens.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public void setFilterable(Filterable filterable){
        this.filterable = filterable;
    }

    /**
     * Needs onCreateView to have run, because llFilter and the animation are set there.
     */
    public void showFilterLayout(){
        llFilter.setVisibility(View.VISIBLE);
        llFilter.startAnimation(slideDownFromBottom);
    }
}
