/*
 * Shows the tenders of one Area taken from the launching intent, fetched through MyProjectService
 * and listed with TenderListAdapter. onCreate wires the views and starts the request, and
 * onTenderResult fills two lists: the full result and the subset on screen, which the adapter
 * reads. The search key filters the shown list by title or description. search() slides the search
 * box in or out, and tapping a row opens TenderDetailActivity for that tender.
 */
package com.lanvinor.application.activities;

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
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.adapters.TenderListAdapter;
import com.lanvinor.application.interfaces.Searchable;
import com.lanvinor.application.model.Area;
import com.lanvinor.application.model.Politician;
import com.lanvinor.application.model.Social;
import com.lanvinor.application.model.Tender;
import com.lanvinor.application.webservices.MyProjectService;

import components.ZappTypography.ZappEditText;
import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

public class TendersActivity extends BaseDeatilActivity implements MyProjectService.MyProjectServiceCallback, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, Searchable {

	private static final String TAG = TendersActivity.class.getSimpleName();
	private ZappEditText etSearch;
	private ListView listTender;
	private ZappTextView tvTitle;
	/**
	 * Holds every tender from the last non-empty result. The filter in onEditorAction only reads
	 * it, so clearing the query can restore the full set.
	 */
	private List<Tender> tendersOriginal;
	/**
	 * This is the same list object the adapter was built on, so clearing and refilling it and then
	 * calling notifyDataSetChanged changes the rows. onItemClick also indexes it.
	 */
	private List<Tender> tendersShow;
	private TenderListAdapter adapter;
	private Area area;
	private Animation slideDown;
	private Animation slideUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenders);
		etSearch = (ZappEditText) findViewById(R.id.etSearch);
		listTender = (ListView) findViewById(R.id.listTender);
		tvTitle = (ZappTextView) findViewById(R.id.tvTitle);
		setTitle(getString(R.string.my_project));
		showSearch(true);
		// Stores this activity in the inherited searchable field; search() below is the Searchable
		// method it supplies.
		searchable = this;
		// Without an area there is nothing to load, so the activity finishes and returns before
		// any setup that dereferences area.
		if (getIntent().hasExtra("extra_area")) {
			area = getIntent().getParcelableExtra("extra_area");
		} else {
			finish();
			return;
		}
		slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down_from_bottom);
		slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_top);
		// The box is hidden only when the slide-up ends, so it stays visible while it animates
		// away. The next search() call then finds it not visible and slides it back down.
		slideUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				etSearch.setVisibility(View.GONE);
			}
		});
		tvTitle.setText(area.getTitle());
		tendersOriginal = new ArrayList<Tender>();
		tendersShow = new ArrayList<Tender>();
		// The adapter gets the src of the area's first small icon, or an empty string when the
		// area has none.
		String imageUrl = "";
		if (!area.getIconSmall().isEmpty()) {
			imageUrl = area.getIconSmall().get(0).getSrc();
		}
		adapter = new TenderListAdapter(this, tendersShow, imageUrl);
		listTender.setAdapter(adapter);
		listTender.setOnItemClickListener(this);
		etSearch.setOnEditorActionListener(this);
		MyProjectService service = new MyProjectService(this, this);
		service.getTenders(area.getId());
		// The spinner stays on until one of the service callbacks below turns it off.
		showLoading(true);
		Tracker t = PoliticaApplication.getTracker(this);
		t.setScreenName(String.format(getString(R.string.ga_my_project_detail), area.getTitle()));
		t.send(new HitBuilders.AppViewBuilder().build());
	}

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
		// An empty result keeps whatever lists were shown before, but the loading state is still
		// cleared.
		if (!tenders.isEmpty()) {
			tendersOriginal.clear();
			tendersOriginal.addAll(tenders);
			tendersShow.clear();
			tendersShow.addAll(tenders);
			adapter.notifyDataSetChanged();
		}
		showLoading(false);
	}

	@Override
	public void onMyProjectError(String message) {
		showLoading(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, TenderDetailActivity.class);
		intent.putExtra("extra_area", area);
		// position refers to tendersShow, the filtered list, so the tender opened is the one on
		// screen.
		intent.putExtra("extra_tender", tendersShow.get(position));
		startActivity(intent);
	}

	@Override
	public void search() {
		// Toggles on the box's visibility. When it is not VISIBLE, the box is shown and everything
		// slides down. When it is VISIBLE, everything slides up and the slideUp listener hides the
		// box afterwards.
		if (etSearch.getVisibility() != View.VISIBLE) {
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
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the keyboard's search action filters. Other actions return false, so their default
		// handling proceeds.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			tendersShow.clear();
			String search = etSearch.getText().toString();
			// An empty query restores the full list.
			if (search.isEmpty()) {
				tendersShow.addAll(tendersOriginal);
			} else {
				for (Tender tender : tendersOriginal) {
					// Matching is a case-insensitive substring test, title first and then
					// description. For example, the query "Water" matches the title "Clean water
					// plan" because both lowercase to text containing "water".
					if (tender.getTitle().toLowerCase().contains(search.toLowerCase())) {
						tendersShow.add(tender);
					} else if (tender.getDescription().toLowerCase().contains(search.toLowerCase())) {
						if (!tendersShow.contains(tender)) {
							tendersShow.add(tender);
						}
					}
				}

			}
			adapter.notifyDataSetChanged();
			// The keyboard is hidden after filtering so it does not cover the refreshed list.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			handled = true;
		}
		return handled;
	}
}
