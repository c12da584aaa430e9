/*
 * Shows impact markers on a Google Map held in a child SupportMapFragment, follows the user's
 * position through a fused location client, and opens directions or a detail screen from a
 * marker's info window. If Play services are unavailable, onCreateView only shows an error dialog
 * and leaves the map, client and lists unset; showImapactMarkers and filter check for this case
 * and do nothing. Otherwise showImapactMarkers redraws markers after the map loads and fills
 * markers and shownImpactMarkers as parallel lists, which the info window code uses to find the
 * ImpactMarker for a Marker. filter narrows the stored full list by area and redraws it.
 */
package com.sellalia.application.fragments.impactmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sellalia.application.R;
import com.sellalia.application.activities.MapDetailActivity;
import com.sellalia.application.fragments.views.MapWrapperLayout;
import com.sellalia.application.fragments.views.OnInfoWindowElemTouchListener;
import com.sellalia.application.model.ImpactMarker;
import com.sellalia.application.utils.Util;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private static final String TAG = MapFragment.class.getSimpleName();

	private SupportMapFragment mapFragment;
	private GoogleMap map;
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;

	private MapWrapperLayout mapWrapperLayout;
	private OnInfoWindowElemTouchListener infoWindowElemTouchListener;

	private ViewGroup infoWindow;
	private ZappTextView tvInfoWindowTitle;
	private ImageView ivInfoWindowAvatar;
	private ImageButton ivInfoWindowHowToGet;

	/**
	 * The full unfiltered list; only a call with isFiltered false replaces it, and filter always
	 * reads from it.
	 */
	private List<ImpactMarker> impactMarkers;
	/**
	 * Marker objects from the last redraw; a Marker's index here is the index of its ImpactMarker
	 * in shownImpactMarkers.
	 */
	private List<Marker> markers;
	// The impact markers drawn on the map, in the same order as markers.
	private List<ImpactMarker> shownImpactMarkers = new ArrayList<>();
	// The marker whose window was last reshown with its loaded avatar.
	private Marker markerWithAvatar;
	/**
	 * Latest known position; it stays null until getLastLocation or a location update provides
	 * one, and directions leave out the start point while it is null.
	 */
	private Location location;
	private LatLngBounds.Builder builder;
	private LatLngBounds bounds;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_map, container, false);

		int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

		if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
			// No funciona el mapa
			Log.d(TAG, "Esto no funciona. mostramos el dialogo de error de google play services");
			// Cancelling the dialog does nothing, so the fragment stays without a map.
			GooglePlayServicesUtil.getErrorDialog(googlePlayServicesAvailable, getActivity(),
					1234, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
						}
					}).show();
		} else {
			googleApiClient = new GoogleApiClient.Builder(getActivity())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
			// onConnected starts the location requests once this connection succeeds.
			googleApiClient.connect();

			// The map declared in fragment_map belongs to this fragment's child fragment manager.
			// onDestroyView removes it from that same manager.
			mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
			map = mapFragment.getMap();
			map.getUiSettings().setZoomControlsEnabled(false);

			mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.mapRelativelayout);
			mapWrapperLayout.init(map, Util.getPixelsFromDp(getActivity(), 59));

			// Cargo vista del infoView
			infoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_infowindow, null);
			tvInfoWindowTitle = (ZappTextView) infoWindow.findViewById(R.id.tvTitle);
			ivInfoWindowHowToGet = (ImageButton) infoWindow.findViewById(R.id.ivHowToGet);
			ivInfoWindowAvatar = (ImageView) infoWindow.findViewById(R.id.ivAvatar);

			// The how-to-get button switches between the off and on drawables while touched; a
			// confirmed click opens directions from the current location, or a geo URI for the
			// marker alone when no location is known.
			infoWindowElemTouchListener = new OnInfoWindowElemTouchListener(ivInfoWindowHowToGet,
					getResources().getDrawable(R.drawable.bt_comollegar_off),
					getResources().getDrawable(R.drawable.bt_comollegar_on)) {

				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					Intent intent;
					String uri;
					if(location != null) {
						// Locale.ENGLISH keeps the decimal point in %f, so location (40.4, -3.7)
						// and marker (41.0, 2.1) give
						// saddr=40.400000,-3.700000&daddr=41.000000,2.100000.
						uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f",
								location.getLatitude(), location.getLongitude(),
								marker.getPosition().latitude, marker.getPosition().longitude);
						intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(uri));
					} else{
						uri = String.format(Locale.ENGLISH, "geo:%f,%f", marker.getPosition().latitude, marker.getPosition().longitude);
						intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(uri));
					}
					startActivity(intent);
				}
			};

			ivInfoWindowHowToGet.setOnTouchListener(infoWindowElemTouchListener);


			map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {
					// Returning the full content from getInfoWindow replaces the map's default
					// window frame entirely.
					return getInfoContents(marker);
				}

				@Override
				public View getInfoContents(final Marker marker) {
					// The marker's index in markers picks its ImpactMarker from the parallel
					// shownImpactMarkers list.
					final ImpactMarker impactMarker = shownImpactMarkers.get(markers.indexOf(marker));
					tvInfoWindowTitle.setText(impactMarker.getTitle());

					// The avatar comes from the first icon's source.
					ImageLoader.getInstance().displayImage(impactMarker.getIcon().get(0).getSrc(), ivInfoWindowAvatar, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
							// The load may end after the user left the map.
							if (getActivity() == null) {
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ivInfoWindowAvatar.setImageBitmap(bitmap);
									// Google Maps draws an info window as a static snapshot.
									// Hiding and reshowing it is what makes the loaded bitmap
									// appear. The reshow calls getInfoContents, which loads the
									// image again: a marker's window is reshown once.
									if(marker != null && marker.isInfoWindowShown() && !marker.equals(markerWithAvatar)) {
										markerWithAvatar = marker;
										marker.hideInfoWindow();
										marker.showInfoWindow();
									}
								}
							});
						}

						@Override
						public void onLoadingCancelled(String s, View view) {
						}
					});

					// Because the view is shared, the touch listener and the wrapper are told
					// which marker it now belongs to, so the button click uses that marker's
					// position.
					infoWindowElemTouchListener.setMarker(marker);
					mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
					return infoWindow;
				}
			});

			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					Intent intent = new Intent(getActivity(), MapDetailActivity.class);
					intent.putExtra("extra_impact_map", shownImpactMarkers.get(markers.indexOf(marker)));
					startActivity(intent);
				}
			});

			markers = new ArrayList<>();
			impactMarkers = new ArrayList<>();
		}

		return view;
	}

	@Override
	public void onPause() {
		// Updates are stopped while paused; onResume asks for them again only once connected, and
		// before that onConnected makes the first request.
		if (googleApiClient != null && googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (googleApiClient != null && googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
		}

	}

	@Override
	public void onDestroyView() {
		// The child map fragment is removed only while it is still resumed.
		if (mapFragment != null && mapFragment.isResumed()) {
			getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
		}
		// Each view builds its own client, so it is let go with the view.
		if (googleApiClient != null) {
			googleApiClient.disconnect();
		}
		super.onDestroyView();
	}

	protected void showImapactMarkers(final List<ImpactMarker> impactMarkers, boolean isFiltered) {

		// Without Play services the map is null, so nothing is drawn.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
			map.clear();
			markers.clear();
			shownImpactMarkers.clear();

			// The filter calls pass true, so the full list survives while a filtered subset is
			// drawn.
			if (!isFiltered) {
				this.impactMarkers.clear();
				this.impactMarkers.addAll(impactMarkers);
			}

			// Drawing waits until the map has loaded; the callback iterates the list passed in,
			// which may be a filtered subset.
			map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					builder = new LatLngBounds.Builder();

					for (ImpactMarker impactMarker : impactMarkers) {

						// The marker icon is a drawable looked up by the name the ImpactMarker
						// gives, inside this app's package.
						int drawableId = getResources().getIdentifier(impactMarker.getIconMap(), "drawable", getActivity().getPackageName());

						MarkerOptions markerOptions = new MarkerOptions()
								.icon(BitmapDescriptorFactory.fromResource(drawableId))
								.position(new LatLng(impactMarker.getLatitude(), impactMarker.getLongitude()));

						Marker marker = map.addMarker(markerOptions);
						markers.add(marker);
						shownImpactMarkers.add(impactMarker);

						builder.include(marker.getPosition());
					}

					// The bounds are built only when at least one point was included, because
					// LatLngBounds.Builder.build throws when no points were added; the camera then
					// fits all markers with 100 px of padding.
					if (!impactMarkers.isEmpty()) {
						bounds = builder.build();
						map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
					}
				}
			});
		}
	}

	protected void filter(String filter){
		// Without Play services there is no map and no marker to filter.
		if (map == null) {
			return;
		}
		map.clear();

		// An empty filter redraws every stored marker.
		if(filter.isEmpty()){
			showImapactMarkers(this.impactMarkers, true);
		} else {
			List<ImpactMarker> impactMarkers = new ArrayList<>();
			for(ImpactMarker impactMarker: this.impactMarkers){
				// A marker is kept when its area equals the category name, ignoring case.
				if(impactMarker.getArea().equalsIgnoreCase(filter)){
					impactMarkers.add(impactMarker);
				}
			}
			showImapactMarkers(impactMarkers, true);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d(TAG, "Conectado, pido request");
		location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

		locationRequest = new LocationRequest();
		// The client asks for updates every 10 s and accepts them as often as every 5 s.
		locationRequest.setInterval(10 * 1000);
		locationRequest.setFastestInterval(5 * 1000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.d(TAG, "connection suspended " + i);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "connection failed");
	}

	@Override
	public void onLocationChanged(Location location) {
		// Later directions clicks start from this position.
		this.location = location;
		Log.d(TAG, "Nueva localizacion: " + location.getLatitude() + ", " + location.getLongitude());
	}
}
