/*
 * Lists the tenders of one area and lets the user filter them by text. onCreate reads the area,
 * sets up the search field animations, binds tendersShow to the adapter and asks MyProjectService
 * for the area's tenders. onTenderResult fills tendersOriginal, the full set, and tendersShow, the
 * rows on screen. Each search action rebuilds tendersShow from tendersOriginal. search() slides
 * the search field in or out. A row tap opens TenderDetailActivity with the area and the tapped
 * tender.
 */
package com.sellalia.application.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.adapters.TenderListAdapter;
import com.sellalia.application.interfaces.Searchable;
import com.sellalia.application.model.Area;
import com.sellalia.application.model.Politician;
import com.sellalia.application.model.Social;
import com.sellalia.application.model.Tender;
import com.sellalia.application.webservices.MyProjectService;

import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class TendersActivity extends BaseDeatilActivity implements MyProjectService.MyProjectServiceCallback,
    AdapterView.OnItemClickListener, TextView.OnEditorActionListener, Searchable {

    private static final String TAG =
            TendersActivity.class.getSimpleName();
    private ListView listTender;
    /**
     * Holds the full result of the last non-empty fetch. It is never filtered, so every search
     * starts from it.
     */
    private List<Tender> tendersOriginal;
    /**
     * The list the adapter shows and onItemClick indexes. It is only changed in place, never
     * reassigned.
     */
    private List<Tender> tendersShow;
    private Area area;
    private TenderListAdapter adapter;
    private ZappTextView tvTitle;
    private ZappEditText etSearch;
    private Animation slideDown, slideUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tenders);

        etSearch = (ZappEditText) findViewById(R.id.etSearch);
        listTender = (ListView) findViewById(R.id.listTender);
        tvTitle = (ZappTextView) findViewById(R.id.tvTitle);

        setTitle(getString(R.string.my_project));
        showSearch(true);

        // Assigns this activity to the inherited searchable field.
        searchable = this;

        // Without an area the activity closes and returns, so area is set for everything below.
        if(getIntent().hasExtra("extra_area")){
            area = getIntent().getParcelableExtra("extra_area");
        }else {
            finish();
            return;
        }

        // Each animation object is started on five views at once in search().
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_from_bottom);
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_top);

        // The search field is hidden only when the slide-up ends, so it stays visible while it
        // slides out.
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                etSearch.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tvTitle.setText(area.getTitle());
        tendersOriginal = new ArrayList<Tender>();
        tendersShow = new ArrayList<Tender>();

        // The URL stays empty when the area has no small icon. The adapter gets this one URL for
        // every row.
        String imageUrl = "";
        if(!area.getIconSmall().isEmpty()) {
            imageUrl = area.getIconSmall().get(0).getSrc();
        }

        adapter = new TenderListAdapter(this, tendersShow, imageUrl);
        listTender.setAdapter(adapter);
        listTender.setOnItemClickListener(this);

        etSearch.setOnEditorActionListener(this);

        MyProjectService service = new MyProjectService(this, this);
        service.getTenders(area.getId());

        // The loading state stays on until a service callback ends it.
        showLoading(true);

        // Google Analytics
        Tracker tracker = PoliticaApplication.getTracker(this);
        tracker.setScreenName(String.format(getString(R.string.ga_my_project_detail), area.getTitle()));
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Team, social and area data are not requested here, so these callbacks only end the loading
     * state.
     */
    @Override
    public void onTeamResult(List<Politician> politicians) {
        showLoading(false);
    }

    @Override
    public void onSocialResult(List<Social> socials) {
        showLoading(false);
    }

    @Override
    public void onAreasResult(List<Area> areas) {
        showLoading(false);
    }

    @Override
    public void onTenderResult(List<Tender> tenders) {
        // An empty result keeps both lists as they are. Otherwise both lists are replaced, which
        // also drops any active filter and shows every tender.
        if(!tenders.isEmpty()) {
            tendersOriginal.clear();
            tendersOriginal.addAll(tenders);
            tendersShow.clear();
            tendersShow.addAll(tenders);

            adapter.notifyDataSetChanged();
        }

        showLoading(false);
    }

    /**
     * Errors end the loading state without showing a message.
     */
    @Override
    public void onMyProjectError(String error) {
        showLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes tendersShow, so after filtering the tapped row maps to the filtered tender,
        // not to the full list.
        Intent intent = new Intent(this, TenderDetailActivity.class);
        intent.putExtra("extra_area", area);
        intent.putExtra("extra_tender", tendersShow.get(i));

        startActivity(intent);
    }

    @Override
    public void search() {
        // The field's visibility sets the direction. A hidden field is made visible and slides in
        // with the views below it. A visible field slides out and is hidden by the slideUp
        // listener.
        if(etSearch.getVisibility() != View.VISIBLE) {
            etSearch.setVisibility(View.VISIBLE);
            etSearch.startAnimation(slideDown);
            tvTitle.startAnimation(slideDown);
            listTender.startAnimation(slideDown);
            findViewById(R.id.vSeparator1).startAnimation(slideDown);
            findViewById(R.id.vSeparator2).startAnimation(slideDown);
        } else {
            etSearch.startAnimation(slideUp);
            tvTitle.startAnimation(slideUp);
            listTender.startAnimation(slideUp);
            findViewById(R.id.vSeparator1).startAnimation(slideUp);
            findViewById(R.id.vSeparator2).startAnimation(slideUp);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is handled. Returning false for other actions leaves them to
        // default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            tendersShow.clear();
            String pattern = etSearch.getText().toString();

            // An empty pattern restores the full list.
            if(pattern.isEmpty()) {
                tendersShow.addAll(tendersOriginal);
            } else {
                // Runs a case-insensitive substring test on the title first, then on the
                // description. Each tender is added at most once, in its original order. For
                // example, the pattern "Park" matches the title "New parks plan", because both
                // sides are lowercased to "park" and "new parks plan".
                for(Tender tender: tendersOriginal) {
                    if(tender.getTitle().toLowerCase().contains(pattern.toLowerCase())) {
                        tendersShow.add(tender);
                    } else if(tender.getDescription().toLowerCase().contains(pattern.toLowerCase())
                            && !tendersShow.contains(tender)) {
                        tendersShow.add(tender);
                    }
                }
            }
            adapter.notifyDataSetChanged();

            // Hides the soft keyboard once the search has run.
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

            // Returning true marks the action as consumed.
            return true;
        }

        return false;
    }
}
