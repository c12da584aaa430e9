/*
 * Lets the user pick a category and a zone from one shared NumberPicker, then hands those picks to
 * a Filterable when filtering is requested. The owner fills the category and zone lists and sets
 * the Filterable through the setters, and calls showFilterLayout to slide the panel in. Tapping
 * the category or zone label loads that list's names into the picker and records in type which
 * list is shown. Tapping OK copies the picked entry into the matching label and stored filter.
 * Tapping filter or all slides the panel out, and once that animation ends it reports either the
 * stored picks or no filter at all.
 */
package com.sellalia.application.fragments.balance;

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

import com.sellalia.application.R;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.interfaces.Filterable;
import com.sellalia.application.model.Category;
import com.sellalia.application.model.Zone;

import components.ZappTypography.ZappTextView;

import java.util.List;

public class BalanceFilterFragment extends Fragment implements View.OnClickListener{

    private ZappTextView tvZone;
    private ZappTextView tvCategory;
    private RelativeLayout rlFilterPicker;
    private NumberPicker npFilter;
    private ZappTextView tvOk;
    private LinearLayout llFilter;
    private ZappTextView tvFilter;
    private ZappTextView tvAll;

    /**
     * Tells which list the picker currently shows: 0 for categories, 1 for zones. OK uses it to
     * choose which list the picker's value indexes.
     */
    private int type;

    private Animation slideDownFromTop;
    private Animation slideUpFromBottom;
    private Animation slideDownFromBottom;
    private Animation slideUpFromTop;

    private List<Category> categories;
    private List<Zone> zones;

    /**
     * These are the last picks confirmed with OK. They stay set when the picker is opened again
     * and after an all request, and they are what a filter request reports.
     */
    private Category categoryFilter;
    private Zone zoneFilter;

    private Filterable filterable;


    public BalanceFilterFragment(){

    }

    /**
     * While this fragment is resumed the host's action bar separator is hidden, and onPause shows
     * it again. Both casts require the host to be a BaseRootActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseRootActivity)getActivity()).setABSeparatorVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseRootActivity)getActivity()).setABSeparatorVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_balance_filter, container, false);
        tvZone = (ZappTextView) v.findViewById(R.id.tvZone);
        tvCategory = (ZappTextView) v.findViewById(R.id.tvCategory);
        rlFilterPicker = (RelativeLayout) v.findViewById(R.id.rlFilterPicker);
        npFilter = (NumberPicker) v.findViewById(R.id.npFilter);
        tvOk = (ZappTextView) v.findViewById(R.id.tvOk);
        llFilter = (LinearLayout) v.findViewById(R.id.llFilter);
        tvFilter = (ZappTextView) v.findViewById(R.id.tvFilter);
        tvAll = (ZappTextView) v.findViewById(R.id.tvAll);

        slideDownFromTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_top);
        slideUpFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_bottom);
        slideDownFromBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_bottom);
        slideUpFromTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_top);

        // All five labels share this fragment as their click listener, and onClick tells them
        // apart by view id.
        tvCategory.setOnClickListener(this);
        tvZone.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvFilter.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == tvCategory.getId()){
            // The old entries go first, so a longer range never indexes a shorter list.
            npFilter.setDisplayedValues(null);
            // The picker's value maps one to one to a list index. With three categories the range
            // is 0 to 2, and wheel position 1 shows and later selects categories.get(1). The
            // categories list must be set before this click.
            npFilter.setValue(0);
            npFilter.setMinValue(0);
            npFilter.setMaxValue(categories.size() - 1);
            type = 0;
            String[] items = new String[categories.size()];
            for (int i = 0; i < categories.size(); i++){
                items[i] = categories.get(i).getName();
            }

            npFilter.setDisplayedValues(items);

            // The slide-in runs only when the picker was hidden. If it is already open, switching
            // lists just replaces its contents.
            if (rlFilterPicker.getVisibility() != View.VISIBLE){
                rlFilterPicker.setVisibility(View.VISIBLE);
                rlFilterPicker.startAnimation(slideUpFromBottom);
            }

        }else if (view.getId() == tvZone.getId()){
            // The old entries go first, so a longer range never indexes a shorter list.
            npFilter.setDisplayedValues(null);
            npFilter.setValue(0);
            npFilter.setMinValue(0);
            npFilter.setMaxValue(zones.size() - 1);
            type = 1;
            String[] items = new String[zones.size()];
            for (int i = 0; i < zones.size(); i++){
                items[i] = zones.get(i).getName();
            }

            npFilter.setDisplayedValues(items);

            if (rlFilterPicker.getVisibility() != View.VISIBLE){
                rlFilterPicker.setVisibility(View.VISIBLE);
                rlFilterPicker.startAnimation(slideUpFromBottom);
            }
        }else if (view.getId() == tvOk.getId()){
            // OK does nothing unless the picker is open. The picked index is read after the picker
            // is hidden, which does not change the picker's value.
            if (rlFilterPicker.getVisibility() == View.VISIBLE){
                rlFilterPicker.startAnimation(slideDownFromTop);
                rlFilterPicker.setVisibility(View.GONE);
                if (type == 0){
                    Category category = categories.get(npFilter.getValue());
                    tvCategory.setText(category.getName());
                    categoryFilter = category;
                }else if (type == 1){
                    Zone zone = zones.get(npFilter.getValue());
                    tvZone.setText(zone.getName());
                    zoneFilter = zone;
                }
            }
        }else if (view.getId() == tvFilter.getId() || view.getId() == tvAll.getId()){
            // Each request replaces the listener on the shared slideUpFromTop animation, so the
            // callback sees the view from the latest tap.
            llFilter.setVisibility(View.GONE);
            llFilter.startAnimation(slideUpFromTop);
            slideUpFromTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The filter runs only after the panel has slid away. All passes null for both
                    // values without clearing the stored picks or the labels, so a later filter
                    // tap applies those picks again.
                    if (filterable != null){
                        if (view.getId() == tvAll.getId()){
                            filterable.filter(null, null);
                        }else {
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

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public void setFilterable(Filterable filterable) {
        this.filterable = filterable;
    }

    /**
     * Slides the panel in from the bottom. llFilter is bound in onCreateView, so this needs the
     * fragment's view to exist.
     */
    public void showFilterLayout(){
        llFilter.setVisibility(View.VISIBLE);
        llFilter.startAnimation(slideDownFromBottom);
    }
}
