/*
 * Gives detail screens a shared frame: a custom action bar with title, back and search icons, an
 * optional separator, a content area and a loading overlay. Subclasses call super.onCreate first
 * and then their setContentView, which this class redirects into the content frame instead of
 * replacing the whole window; clicks on the back and search icons arrive through onClick.
 */
package com.lanvinor.application.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvinor.application.R;
import com.lanvinor.application.interfaces.Searchable;

import components.ZappTypography.ZappTextView;

public abstract class BaseDeatilActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = BaseDeatilActivity.class.getSimpleName();

	/**
	 * Set by subclasses that support searching; while it is null the search icon does nothing.
	 */
	protected Searchable searchable;

	private FrameLayout frmContent;
	private LinearLayout rlLoading;
	private ImageView ivABBack, ivABSearch;
	private ZappTextView tvABTitle;
	private View vABSeparator;

	private Animation fadeOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView installs the base layout; this class's own overrides would fail
		// here because frmContent is still null.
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
	}

	@Override
	public void setContentView(int layoutResID) {
		// Adds the subclass layout inside frmContent; calling it before onCreate has run would hit
		// a null frmContent.
		View.inflate(this, layoutResID, frmContent);
	}

	@Override
	public void setContentView(View view) {
		frmContent.addView(view);
	}

	public void setTitle(String title) {
		tvABTitle.setText(title);
		super.setTitle(title);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ivABBack.getId()) {
			onBackPressed();
		} else if (view.getId() == ivABSearch.getId() && searchable != null) {
			searchable.search();
		}
	}

	/**
	 * Muestra la animación del loading
	 * 
	 * @param show
	 *            mostrar la animación del loading
	 */
	protected void showLoading(boolean show) {
		rlLoading.setVisibility(show ? View.VISIBLE : View.GONE);
		// The overlay is set to GONE first, and the fade-out animation then plays on it when
		// hiding.
		if (!show) {
			rlLoading.startAnimation(fadeOut);
		}
	}

	/**
	 * Muestra o esconde el icono para buscar de la actionbar
	 * 
	 * @param show
	 *            true para mostrar false para esconder
	 */
	protected void showSearch(boolean show) {
		// INVISIBLE rather than GONE keeps the icon's space in the action bar layout.
		ivABSearch.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Muestra el separador de estilo inferior de la action bar
	 */
	protected void setABSeparatorVisible() {
		vABSeparator.setVisibility(View.VISIBLE);
	}

}
