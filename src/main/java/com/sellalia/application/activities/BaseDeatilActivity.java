/*
 * An abstract base that gives detail screens a common frame: an action bar with title, back and
 * search icons, a content frame, and a loading overlay. The overridden setContentView methods
 * place each subclass layout inside that frame. The frame is looked up in onCreate, so subclasses
 * must call super.onCreate before their own setContentView. Subclasses override onClick for their
 * own views and pass other clicks back here.
 */
package com.sellalia.application.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellalia.application.R;
import com.sellalia.application.interfaces.Searchable;

import components.ZappTypography.ZappTextView;

public abstract class BaseDeatilActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = BaseDeatilActivity.class.getSimpleName();
	
	private ZappTextView tvABTitle;
	private ImageView ivABBack, ivABSearch;
	private FrameLayout frmContent;
	private LinearLayout rlLoading;
	/**
	 * Set by subclasses; while null, the search icon does nothing.
	 */
	protected Searchable searchable;
	private View vABSeparator;
	private Animation fadeOut;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the framework version directly, because the override below would use frmContent
		// before it has been looked up.
		super.setContentView(R.layout.activity_base_detail);
		
		tvABTitle = (ZappTextView) findViewById(R.id.tvABTitle);
		ivABBack = (ImageView) findViewById(R.id.ivABBack);
		ivABSearch = (ImageView) findViewById(R.id.ivABSearch);
		frmContent = (FrameLayout) findViewById(R.id.frmContent);
		rlLoading = (LinearLayout) findViewById(R.id.rlLoading);
		vABSeparator = findViewById(R.id.vABSeparator);
		fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		ivABBack.setOnClickListener(this);
		ivABSearch.setOnClickListener(this);
		
		setABSeparatorVisible();
	}
	
	// subclass layouts are inflated into the content frame of the base layout
	@Override
	public void setContentView(int layoutResID) {
		// Passing frmContent as the root attaches the inflated views to it.
		View.inflate(this, layoutResID, frmContent);
	}
	
	@Override
	public void setContentView(View view) {
		frmContent.addView(view);
	}
	
	/**
	 * Sets both the custom action bar text and the activity's own title.
	 */
	public void setTitle(String title) {
		tvABTitle.setText(title);
		super.setTitle(title);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == ivABBack.getId()) {
			onBackPressed();
		}
		else if(v.getId() == ivABSearch.getId()) {
			if(searchable != null)
				searchable.search();
		}
	}

	/**
	 * Showing makes the overlay visible at once; hiding sets it GONE and starts the fade-out
	 * animation loaded in onCreate.
	 */
	protected void showLoading(boolean show) {
		rlLoading.setVisibility(show ? View.VISIBLE : View.GONE);
		if(!show)
			rlLoading.startAnimation(fadeOut);
	}
	
	protected void showSearch(boolean show) {
		// INVISIBLE keeps the icon's space in the layout, so the title does not move when search
		// is turned off.
		ivABSearch.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * Only ever shows the separator; nothing in this class hides it.
	 */
	protected void setABSeparatorVisible() {
		vABSeparator.setVisibility(View.VISIBLE);
	}
	
}
