/*
 * Hosts the impact map screen: it embeds a MapFragment, requests impact markers from
 * ImpactMapService when its view is built, and keeps the loading indicator up until the service
 * answers with a result or an error. A result stores the categories and zones, fills the filter
 * picker with the category names, shows only the category labels whose text matches a category,
 * and passes the markers to the map. The action bar option opens or closes the filter picker. OK
 * filters the map by the chosen category's name, and "watch all" sends an empty filter, which
 * shows every marker again.
 */
package com.sellalia.application.fragments.impactmap;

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
import com.sellalia.application.PoliticaApplication;
import com.sellalia.application.R;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.fragments.BaseFragment;
import com.sellalia.application.interfaces.Loadable;
import com.sellalia.application.model.Category;
import com.sellalia.application.model.ImpactMarker;
import com.sellalia.application.model.Zone;
import com.sellalia.application.webservices.ImpactMapService;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapContainerFragment extends BaseFragment implements View.OnClickListener,
		ImpactMapService.ImpactMapServiceCallback {

	private static final String TAG = MapContainerFragment.class.getSimpleName();
	/**
	 * Shows and hides the loading indicator around the service request; newInstance sets it, or
	 * onCreateView takes it from the host activity.
	 */
	private Loadable loadable;
	private FrameLayout frmMapContainer;
	private MapFragment mapFragment;

	private Animation rotation;
	private Animation rotationInverse;
	private Animation showList;
	private Animation hideList;
	private Animation showFilter;
	private Animation hideFilter;

	private ImageView ivCategory;
	private ZappTextView tvOk;
	private ZappTextView tvWatchAll;
	private LinearLayout rlCategory;
	private RelativeLayout rlFilterPicker;
	private RelativeLayout rlIvCategory;
	private NumberPicker npFilter;

	/**
	 * Category labels collected in onCreateView; onImpactMapResult shows or hides each one by
	 * comparing its text with the received category names.
	 */
	private List<ZappTextView> vCategories;
	private List<Zone> zones;
	/**
	 * Kept in the same order as the picker's values, so a picker value is an index into this list;
	 * it stays empty until a result arrives, and onOptionClick then reports that there is no data.
	 */
	private List<Category> categories;
	private ZappTextView tvCatOthers;
	private ZappTextView tvCatTurism;
	private ZappTextView tvCatTraffic;
	private ZappTextView tvCatEnvironment;
	private ZappTextView tvCatHealth;
	private ZappTextView tvCatEducation;
	private ZappTextView tvCatWomen;
	private ZappTextView tvCatDwelling;
	private ZappTextView tvCatSport;
	private ZappTextView tvCatSocialPolicy;
	private ZappTextView tvCatInfraestructure;
	private ZappTextView tvCatEconomy;

	/**
	 * Creates a new instance of {@link MapContainerFragment}
	 */
	public static MapContainerFragment newInstance(Loadable loadable) {
		// The titles and loadable are set directly on the new instance. A fragment the system
		// recreates takes the loadable from its host in onCreateView.
		MapContainerFragment f = new MapContainerFragment();
		f.title = "Mapa de impacto";
		f.menuTitle = "Mapa de impacto";
		f.rootTitle = "Mapa de impacto";
		f.loadable = loadable;

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity must implement Loadable here, or the cast throws ClassCastException.
		if (loadable == null) loadable = (Loadable) getActivity();
		View view = inflater.inflate(R.layout.fragment_map_container, container, false);

		// Init views
		tvCatOthers = (ZappTextView) view.findViewById(R.id.tvCatOthers);
		tvCatTurism = (ZappTextView) view.findViewById(R.id.tvCatTurism);
		tvCatTraffic = (ZappTextView) view.findViewById(R.id.tvCatTraffic);
		tvCatEnvironment = (ZappTextView) view.findViewById(R.id.tvCatEnvironment);
		tvCatHealth = (ZappTextView) view.findViewById(R.id.tvCatHealth);
		tvCatEducation = (ZappTextView) view.findViewById(R.id.tvCatEducation);
		tvCatWomen = (ZappTextView) view.findViewById(R.id.tvCatWomen);
		tvCatDwelling = (ZappTextView) view.findViewById(R.id.tvCatDwelling);
		tvCatSport = (ZappTextView) view.findViewById(R.id.tvCatSport);
		tvCatSocialPolicy = (ZappTextView) view.findViewById(R.id.tvCatSocialPolicy);
		tvCatInfraestructure = (ZappTextView) view.findViewById(R.id.tvCatInfraestructure);
		tvCatEconomy = (ZappTextView) view.findViewById(R.id.tvCatEconomy);

		rlFilterPicker = (RelativeLayout) view.findViewById(R.id.rlFilterPicker);
		npFilter = (NumberPicker) view.findViewById(R.id.npFilter);
		tvOk = (ZappTextView) view.findViewById(R.id.tvOk);
		tvWatchAll = (ZappTextView) view.findViewById(R.id.tvWatchAll);
		frmMapContainer = (FrameLayout) view.findViewById(R.id.frmMapContainer);
		ivCategory = (ImageView) view.findViewById(R.id.ivCategory);
		rlCategory = (LinearLayout) view.findViewById(R.id.rlCategory);
		rlIvCategory = (RelativeLayout) view.findViewById(R.id.rlIvCategory);
		((BaseRootActivity) getActivity()).setABSeparatorVisibility(View.GONE);

		// Obtener animaciones
		showList = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_bottom_2);
		hideList = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_top_2);
		rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		rotationInverse = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_inverse);
		showFilter = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_from_bottom);
		hideFilter = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_from_top);

		// Event listeners
		ivCategory.setOnClickListener(this);
		tvOk.setOnClickListener(this);
		tvWatchAll.setOnClickListener(this);

		mapFragment = new MapFragment();
		// The field keeps this instance so that onImpactMapResult and the filter buttons can reach
		// the map after the transaction is committed.
		getChildFragmentManager().beginTransaction().replace(frmMapContainer.getId(), mapFragment).commit();

		ImpactMapService impactMapService = new ImpactMapService(getActivity(), this);
		// The answer comes back through onImpactMapResult or onImpactMapError, and both hide the
		// loading indicator shown just below.
		impactMapService.getImpactMarkers();

		loadable.showLoading(true);


		zones = new ArrayList<>();
		categories = new ArrayList<>();
		// The visibility pass in onImpactMapResult matches labels by text, so the order of this
		// list does not change which labels are shown.
		vCategories = new ArrayList<>(Arrays.asList(
				tvCatEconomy,
				tvCatInfraestructure,
				tvCatSocialPolicy,
				tvCatSport,
				tvCatDwelling,
				tvCatWomen,
				tvCatEducation,
				tvCatHealth,
				tvCatEnvironment,
				tvCatTraffic,
				tvCatTurism,
				tvCatOthers));


		// Google analytics
		Tracker t = PoliticaApplication.getTracker(getActivity());
		t.setScreenName(getString(R.string.ga_impact_map));
		t.send(new HitBuilders.AppViewBuilder().build());

		return view;
	}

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
		} else {
			// The picker slides in over 400 ms, and the old duration is put back afterwards
			// because the category list also uses showList.
			if(rlFilterPicker.getVisibility() != View.VISIBLE){
				rlFilterPicker.setVisibility(View.VISIBLE);
				long duration = showList.getDuration();
				showList.setDuration(400);
				rlFilterPicker.startAnimation(showList);
				showList.setDuration(duration);
			} else{
				// The hide animation plays on the view while the view is set to GONE in the same
				// step.
				rlFilterPicker.startAnimation(hideList);
				rlFilterPicker.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ivCategory.getId()) {
			if (rlCategory.getVisibility() != View.VISIBLE) {
				rlCategory.setVisibility(View.VISIBLE);
				// Passing 0 to addRule removes ALIGN_PARENT_BOTTOM, and ABOVE then places the icon
				// container on top of the newly visible category list.
				android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) rlIvCategory.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				params.addRule(RelativeLayout.ABOVE, rlCategory.getId());
				rlCategory.startAnimation(showList);
				rlIvCategory.startAnimation(showList);
				ivCategory.startAnimation(rotation);
			} else {
				rlCategory.startAnimation(hideList);
				ivCategory.startAnimation(rotationInverse);
				rlIvCategory.startAnimation(hideList);

				// The listener goes on the shared hideList; after the slide it docks the icon back
				// to the bottom, hides the list, and removes itself, so later uses of hideList
				// (such as closing the picker) leave this layout alone.
				hideList.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) rlIvCategory.getLayoutParams();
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
		} else if (v.getId() == tvOk.getId()) {
			if(rlFilterPicker.getVisibility() == View.VISIBLE) {
				rlFilterPicker.startAnimation(hideList);
				rlFilterPicker.setVisibility(View.GONE);

				// The picker range is 0 to size-1 and shows names in list order, so its value
				// indexes categories directly; with categories [Sport, Health], choosing "Health"
				// gives value 1 and the filter "Health".
				String filter = categories.get(npFilter.getValue()).getName();
				mapFragment.filter(filter);
			}
		} else if (v.getId() == tvWatchAll.getId()) {
			if(rlFilterPicker.getVisibility() == View.VISIBLE) {
				rlFilterPicker.startAnimation(hideList);
				rlFilterPicker.setVisibility(View.GONE);
				// An empty string makes MapFragment.filter show every stored marker.
				mapFragment.filter("");
			}
		}
	}


	@Override
	public void onImpactMapResult(List<Category> categories, List<Zone> zones, List<ImpactMarker> impactMarkers) {

		// An empty marker list leaves whatever the map already shows.
		if (!impactMarkers.isEmpty()) {
			mapFragment.showImapactMarkers(impactMarkers, false);
		}

		// Contents are copied into the existing lists, which are created in onCreateView, instead
		// of keeping the caller's lists.
		this.zones.clear();
		this.zones.addAll(zones);

		this.categories.clear();
		this.categories.addAll(categories);

		// Without categories there is nothing to put in the picker, and a max of -1 would throw.
		if (!categories.isEmpty()) {
			npFilter.setValue(0);
			npFilter.setMinValue(0);
			npFilter.setMaxValue(categories.size() - 1);

			// Each displayed name sits at the same index as its category, which lets onClick map
			// the picker value back to a category.
			String[] displayedValues = new String[categories.size()];
			for(int i = 0; i < categories.size(); i++){
				displayedValues[i] = categories.get(i).getName();
			}
			npFilter.setDisplayedValues(displayedValues);
		}

		// A label is shown only when its text equals some category name, ignoring case: a label
		// reading "sport" is shown for category "Sport", and a label with no matching category
		// becomes GONE.
		for(ZappTextView vCategory : vCategories){
			int visibility = View.GONE;
			String vCategoryText = vCategory.getText().toString();

			for(Category category : this.categories){
				if(category.getName().equalsIgnoreCase(vCategoryText)){
					visibility = View.VISIBLE;
					break;
				}
			}

			vCategory.setVisibility(visibility);
		}

		loadable.showLoading(false);
	}

	@Override
	public void onImpactMapError(String error) {
		// The error is only logged; the stored categories and zones keep their earlier contents.
		Log.e(TAG, "Error: " + error);
		loadable.showLoading(false);
	}


}
