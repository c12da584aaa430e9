/*
 * Hosts a child MapFragment and a filter UI over it. When the view is created it asks
 * ImpactMapService for impact markers and shows loading through the Loadable until
 * onImpactMapResult or onImpactMapError arrives. A result fills the categories and zones lists,
 * hands the markers to the map and loads the category names into the NumberPicker. The host's
 * option button opens or closes that picker; tvOk passes the chosen category name to
 * MapFragment.filter, and tvWatchAll passes an empty string. The casts to BaseRootActivity require
 * the host activity to be one.
 */
package com.lanvinor.application.fragments.impactmap;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvinor.application.PoliticaApplication;
import com.lanvinor.application.R;
import com.lanvinor.application.activities.BaseRootActivity;
import com.lanvinor.application.fragments.BaseFragment;
import com.lanvinor.application.interfaces.Loadable;
import com.lanvinor.application.model.Category;
import com.lanvinor.application.model.ImpactMarker;
import com.lanvinor.application.model.Zone;
import com.lanvinor.application.webservices.ImpactMapService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment donde se encuentra el mapa de impacto
 */
public class MapContainerFragment extends BaseFragment implements View.OnClickListener, ImpactMapService.ImpactMapServiceCallback {
	/**
	 * Loadable is set by newInstance; a fragment the system recreates takes it from its host in
	 * onCreateView. The callbacks below call it without a null check.
	 */
	private static final String TAG = MapContainerFragment.class.getSimpleName();

	private NumberPicker npFilter;
	private ZappTextView tvOk;
	private ZappTextView tvWatchAll;
	private ImageView ivCategory;
	private RelativeLayout rlFilterPicker;
	private FrameLayout frmMapContainer;
	private LinearLayout rlCategory;
	private RelativeLayout rlIvCategory;

	/**
	 * Child map created in onCreateView; onImpactMapResult and the filter buttons call into it.
	 */
	private MapFragment mapFragment;
	private Loadable loadable;

	private Animation rotation;
	private Animation rotationInverse;
	private Animation showList;
	private Animation hideList;
	private Animation showFilter;
	private Animation hideFilter;

	/**
	 * Stays empty until a result arrives, so onOptionClick refuses to open the picker before then.
	 * The picker's value indexes straight into this list.
	 */
	private List<Category> categories;
	private List<Zone> zones;


	/**
	 * Factoria para crear el fragment con el Loadable que muestra la carga
	 */
	public static MapContainerFragment newInstance(Loadable loadable) {
		MapContainerFragment fragment = new MapContainerFragment();
		fragment.title = "Mapa de impacto";
		fragment.menuTitle = "Mapa de impacto";
		fragment.rootTitle = "Mapa de impacto";
		fragment.loadable = loadable;

		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment created by newInstance already has loadable. Otherwise the host activity must
		// implement Loadable, or this cast throws ClassCastException.
		if (loadable == null) loadable = (Loadable) getActivity();
		View rootView = inflater.inflate(R.layout.fragment_map_container, container, false);

		rlFilterPicker = (RelativeLayout) rootView.findViewById(R.id.rlFilterPicker);
		npFilter =  (NumberPicker) rootView.findViewById(R.id.npFilter);
		tvOk = (ZappTextView) rootView.findViewById(R.id.tvOk);
		tvWatchAll = (ZappTextView) rootView.findViewById(R.id.tvWatchAll);
		frmMapContainer = (FrameLayout) rootView.findViewById(R.id.frmMapContainer);
		ivCategory = (ImageView) rootView.findViewById(R.id.ivCategory);
		rlCategory = (LinearLayout) rootView.findViewById(R.id.rlCategory);
		rlIvCategory = (RelativeLayout) rootView.findViewById(R.id.rlIvCategory);

		((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.GONE);

		showList = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_bottom_2);
		hideList = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_top_2);
		rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		rotationInverse = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_inverse);
		showFilter = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_bottom);
		hideFilter = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_top);

		ivCategory.setOnClickListener(this);
		tvOk.setOnClickListener(this);
		tvWatchAll.setOnClickListener(this);

		mapFragment = new MapFragment();
		// replace puts the new map into frmMapContainer in place of any fragment already held
		// there.
		getChildFragmentManager().beginTransaction().replace(frmMapContainer.getId(), mapFragment).commit();

		ImpactMapService impactMapService = new ImpactMapService(getActivity(), this);
		// The result callback clears zones and categories. It relies on arriving after the two
		// lists below are created.
		impactMapService.getImpactMarkers();
		loadable.showLoading(true);
		zones = new ArrayList<Zone>();
		categories = new ArrayList<Category>();

		Tracker t = PoliticaApplication.getTracker(getActivity());
		t.setScreenName(this.getString(R.string.ga_impact_map));
		t.send(new HitBuilders.AppViewBuilder().build());

		return rootView;
	}


	/**
	 * While resumed, the host shows its search option button, whose click reaches onOptionClick;
	 * onDestroyView hides it again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((BaseRootActivity) getActivity()).setOptionImage(R.drawable.selector_btt_search);
		((BaseRootActivity) getActivity()).setOptionVisibility(View.VISIBLE);
	}


	@Override
	public void onDestroyView() {
		((BaseRootActivity) getActivity()).setOptionVisibility(View.INVISIBLE);
		super.onDestroyView();
	}


	@Override
	public void onOptionClick() {
		if (categories.isEmpty()) {
			Toast.makeText(getActivity(), "No hay datos para filtrar", Toast.LENGTH_SHORT).show();
		}
		else {
			if (rlFilterPicker.getVisibility() != View.VISIBLE) {
				rlFilterPicker.setVisibility(View.VISIBLE);
				long duration = showList.getDuration();
				showList.setDuration(400);
				rlFilterPicker.startAnimation(showList);
				showList.setDuration(duration);
			}
			else {
				rlFilterPicker.startAnimation(hideList);
				rlFilterPicker.setVisibility(View.GONE);

			}
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == ivCategory.getId()) {
			if (rlCategory.getVisibility() != View.VISIBLE) {
				// cogemos el parametro del padre y lo cambiamos para situar el layout por encima
				rlCategory.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlIvCategory.getLayoutParams();
				// addRule with 0 as its subject removes ALIGN_PARENT_BOTTOM. The next line then
				// anchors the icon row above the category panel, so the two slide up together.
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ABOVE, rlCategory.getId());
				rlCategory.startAnimation(showList);
				rlIvCategory.startAnimation(showList);
				ivCategory.startAnimation(rotation);
			}
			else {
				rlCategory.startAnimation(hideList);
				// Hay que esperar a que finalice la animacion dentro del listener para ajustar el layout de nuevo a la parte inferior
				ivCategory.startAnimation(rotationInverse);
				rlIvCategory.startAnimation(hideList);

				// The listener sits on the shared hideList animation. onAnimationEnd removes it,
				// so later picker hides using hideList do not run this layout reset again.
				hideList.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}


					@Override
					public void onAnimationEnd(Animation animation) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlIvCategory.getLayoutParams();
						// ABOVE with 0 drops the anchor to the panel. The one-argument addRule
						// sets ALIGN_PARENT_BOTTOM to true, which returns the row to the bottom
						// before the panel is gone.
						params.addRule(RelativeLayout.ABOVE, 0);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						rlCategory.setVisibility(View.GONE);
						hideList.setAnimationListener(null);
					}


					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		}
		else if (v.getId() == tvOk.getId()) {
			if (rlFilterPicker.getVisibility() == View.VISIBLE) {
				rlFilterPicker.startAnimation(hideList);
				rlFilterPicker.setVisibility(View.GONE);

				// cogemos el filtro seleccionado
				String filter = categories.get(npFilter.getValue()).getName();

				// The picker's values run from 0 to size-1, set in onImpactMapResult, so they
				// index categories directly. For example, with three categories, value 2 picks the
				// third name. MapFragment then keeps markers whose area matches it ignoring case.
				mapFragment.filter(filter);
			}
		}
		else if (v.getId() == tvWatchAll.getId()) {
			// Both picker buttons do nothing unless the picker is showing.
			if (rlFilterPicker.getVisibility() == View.VISIBLE) {
				rlFilterPicker.startAnimation(hideList);
				rlFilterPicker.setVisibility(View.GONE);

				// para ver todo pasamos un filtro vacio
				mapFragment.filter("");
			}
		}
	}


	@Override
	public void onImpactMapResult(List<Category> pCategories, List<Zone> pZones, List<ImpactMarker> pImpactMarkers) {
		// Markers are passed only when the list is non-empty, so an empty result leaves whatever
		// the map already shows.
		if (!pImpactMarkers.isEmpty()) {
			mapFragment.showImapactMarkers(pImpactMarkers, false);
		}

		// clear plus addAll replaces the contents while keeping the same list objects that
		// onOptionClick and onClick read.
		zones.clear();
		zones.addAll(pZones);
		categories.clear();
		categories.addAll(pCategories);

		// Generamos el number picker (sin categorias no hay nada que mostrar en el)
		if (!pCategories.isEmpty()) {
			// The range matches the array length. For example, four categories give values 0 to 3
			// and a four-name array. With no categories the picker keeps its earlier contents, but
			// onOptionClick will not open it.
			npFilter.setValue(0);
			npFilter.setMinValue(0);
			npFilter.setMaxValue(pCategories.size() - 1);
			String[] filters = new String[pCategories.size()];
			for (int i = 0; i < pCategories.size(); i++) {
				filters[i] = pCategories.get(i).getName();
			}
			npFilter.setDisplayedValues(filters);
		}

		// Pairs with showLoading(true) in onCreateView; the error path below also ends the loading
		// state.
		loadable.showLoading(false);
	}


	@Override
	public void onImpactMapError(String error) {
		// The error is only logged; the lists stay empty, so filtering remains unavailable.
		Log.e(TAG, "Error: " + error);
		loadable.showLoading(false);
	}

}
