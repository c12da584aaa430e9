package com.lanvinor.application.fragments.impactmap;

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
import com.lanvinor.application.R;
import com.lanvinor.application.activities.MapDetailActivity;
import com.lanvinor.application.fragments.views.MapWrapperLayout;
import com.lanvinor.application.fragments.views.OnInfoWindowElemTouchListener;
import com.lanvinor.application.model.ImpactMarker;
import com.lanvinor.application.utils.Util;

import components.ZappTypography.ZappTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Este fragmento representa el mapa con toda su lógica.
 * Para que todas las zonas aparezcan en pantalla, se crean los LatLngBounds conforme
 * se añaden los markers
 */
public class MapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
	private static final String TAG = MapFragment.class.getSimpleName();

	// Componentes del mapa
	private SupportMapFragment mapFragment;
	/**
	 * The map and list fields stay null when Google Play services is unavailable at creation.
	 */
	private GoogleMap map;
	private GoogleApiClient googleApiClient;
	private LatLngBounds bounds;
	/**
	 * Markers are kept in the order they were added from the last list shown; impactMarkers holds
	 * only unfiltered lists, shownImpactMarkers the ones drawn, in the same order as markers.
	 */
	private List<Marker> markers;
	private List<ImpactMarker> shownImpactMarkers = new ArrayList<ImpactMarker>();
	// El marker cuyo infoWindow ya se ha vuelto a mostrar con su imagen cargada
	private Marker markerWithAvatar;
	private LocationRequest locationRequest;
	private Location location;
	private LatLngBounds.Builder builder;
	private List<ImpactMarker> impactMarkers;

	// Componentes propios del infoWindow del mapa
	private MapWrapperLayout mapWrapperLayout;
	private OnInfoWindowElemTouchListener infoWindowElemTouchListener;
	private ImageView ivInfoWindowAvatar;
	private ViewGroup infoWindow;
	private ZappTextView tvInfoWindowTitle;
	private ImageButton ivInfoWindowHowToGet;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_map, container, false);

		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (result != ConnectionResult.SUCCESS) {
			Log.d(TAG, "Esto no funciona. mostramos el dialogo de error de google play services");
			// The view is still returned after the dialog, just without map setup.
			GooglePlayServicesUtil.getErrorDialog(result, getActivity(), 1234, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}).show();
		}
		else {
			// Para poder tener gestionada la geolocalizacion conectamos nuestra googleApiClient
			googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
			// Connection is asynchronous; onConnected sets up location updates.
			googleApiClient.connect();

			// The map declared in fragment_map belongs to this fragment's child manager, which is
			// why onDestroyView removes it there.
			mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
			map = mapFragment.getMap();
			map.getUiSettings().setZoomControlsEnabled(false);

			mapWrapperLayout = (MapWrapperLayout) rootView.findViewById(R.id.mapRelativelayout);
			// The offset is converted from dp so it scales with screen density.
			mapWrapperLayout.init(map, Util.getPixelsFromDp(getActivity(), 59));

			// One info window view is inflated once and reused for every marker.
			infoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_infowindow, null);
			tvInfoWindowTitle = (ZappTextView) infoWindow.findViewById(R.id.tvTitle);
			ivInfoWindowHowToGet = (ImageButton) infoWindow.findViewById(R.id.ivHowToGet);
			ivInfoWindowAvatar = (ImageView) infoWindow.findViewById(R.id.ivAvatar);

			infoWindowElemTouchListener = new OnInfoWindowElemTouchListener(ivInfoWindowHowToGet, getResources().getDrawable(R.drawable.bt_comollegar_off), getResources().getDrawable(R.drawable.bt_comollegar_on)) {

				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					Intent intent;
					if (location != null) {
						// Locale.ENGLISH keeps a dot as decimal separator; a Spanish locale would
						// write 40,500000 instead of 40.500000 and break the coordinate pairs.
						String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f", location.getLatitude(), location.getLongitude(), marker.getPosition().latitude, marker.getPosition().longitude);
						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
					}
					else {
						// Without a known location, only the destination is passed as a geo URI.
						String uri = String.format(Locale.ENGLISH, "geo:%f,%f", marker.getPosition().latitude, marker.getPosition().longitude);
						intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
					}
					startActivity(intent);
				}
			};

			ivInfoWindowHowToGet.setOnTouchListener(infoWindowElemTouchListener);

			map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
					// Returning the custom view here replaces the default frame as well as its
					// contents.
					return getInfoContents(marker);
				}


				@Override
				public View getInfoContents(final Marker marker) {
					// Cargamos el impactMarker relacionado con este marker
					final ImpactMarker impactMarker = shownImpactMarkers.get(markers.indexOf(marker));

					// Cargamos el texto
					tvInfoWindowTitle.setText(impactMarker.getTitle());

					// Cargamos la imagen del primer icono de manera asincrona
					ImageLoader.getInstance().displayImage(impactMarker.getIcon().get(0).getSrc(), ivInfoWindowAvatar, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}


						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}


						@Override
						public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
							// The load may end after the user left the map.
							if (getActivity() == null) {
								return;
							}
							// The bitmap is applied on the UI thread.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ivInfoWindowAvatar.setImageBitmap(loadedImage);

									// Si el infoWindow ya se esta mostrando hay que volver a mostrarlo para que aparezca la imagen cargada.
									// Volver a mostrarlo llama otra vez a getInfoContents, que carga la imagen de nuevo: solo una vez por marker
									if (marker != null && marker.isInfoWindowShown() && !marker.equals(markerWithAvatar)) {
										markerWithAvatar = marker;
										marker.hideInfoWindow();
										marker.showInfoWindow();
									}
								}
							});
						}


						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

					// The touch listener and the wrapper both need the marker whose window is
					// currently built.
					infoWindowElemTouchListener.setMarker(marker);
					mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);

					return infoWindow;
				}
			});

			// Al pulsar en el infoWindow se abre el detalle del impactMarker
			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					Intent intent = new Intent(getActivity(), MapDetailActivity.class);
					intent.putExtra("extra_impact_map", shownImpactMarkers.get(markers.indexOf(marker)));

					startActivity(intent);
				}
			});

			markers = new ArrayList<Marker>();
			impactMarkers = new ArrayList<ImpactMarker>();
		}

		return rootView;
	}


	@Override
	public void onPause() {
		// Paramos las actualizaciones de localizacion para ahorrar bateria
		if (googleApiClient != null && googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
		}
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();

		if (googleApiClient != null) {
			if (googleApiClient.isConnected()) {
				// Before the first connection there is no request yet; onConnected makes it
				// instead.
				LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
			}
		}
	}


	@Override
	public void onDestroyView() {
		// Quitamos el fragmento del mapa de la actividad
		if (mapFragment != null && mapFragment.isResumed()) {
			// Removed only when resumed.
			getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
		}
		// Cada vista crea su propio cliente, que se desconecta con ella
		if (googleApiClient != null) {
			googleApiClient.disconnect();
		}

		super.onDestroyView();
	}


	/**
	 * Añade los marcadores al mapa y coloca la camara para que se vean todos.
	 * Si no es un filtrado, guarda la lista como la lista completa de impactMarkers.
	 */
	protected void showImapactMarkers(final List<ImpactMarker> impactMarkers, boolean pIsFiltered) {
		// Checked again because map and the lists exist only if services were available when the
		// view was created.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
			// Borramos todos los markers
			map.clear();
			markers.clear();
			shownImpactMarkers.clear();

			// Filtered lists never overwrite the stored full list, so an empty filter can restore
			// everything.
			if (!pIsFiltered) {
				//Borramos impactMarkers y añadimos todos
				this.impactMarkers.clear();
				this.impactMarkers.addAll(impactMarkers);
			}

			map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					// Añadimos los markers e incluimos su posicion en el builder
					builder = new LatLngBounds.Builder();
					for (ImpactMarker impactMarker : impactMarkers) {
						// The icon is an asset named after iconMap: "a" loads "a.png".
						MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromAsset(impactMarker.getIconMap() + ".png")).position(new LatLng(impactMarker.getLatitude(), impactMarker.getLongitude()));
						Marker marker = map.addMarker(markerOption);
						markers.add(marker);
						shownImpactMarkers.add(impactMarker);
						builder.include(marker.getPosition());
					}

					// Si hay marcadores colocamos la camara para que se vean todos
					if (!impactMarkers.isEmpty()) {
						bounds = builder.build();
						// 100 px of padding keeps edge markers away from the screen border.
						map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
					}
				}
			});
		}
	}


	/**
	 * Muestra solo los impactMarkers cuyo area coincide con el filtro. Un filtro vacio los muestra todos.
	 */
	protected void filter(final String pFilter) {
		// Sin Google Play services no hay mapa ni marcadores que filtrar
		if (map == null) {
			return;
		}
		map.clear();
		if (pFilter.isEmpty()) {
			// The full list is passed flagged as filtered, so the stored list is not cleared and
			// re-added onto itself.
			showImapactMarkers(impactMarkers, true);
		}
		else {
			List<ImpactMarker> filteredImpactMarkers = new ArrayList<ImpactMarker>();
			for (ImpactMarker impactMarker : impactMarkers) {
				// Area is matched case-insensitively against the category name chosen in the
				// picker.
				if (impactMarker.getArea().equalsIgnoreCase(pFilter)) {
					filteredImpactMarkers.add(impactMarker);
				}
			}
			showImapactMarkers(filteredImpactMarkers, true);
		}
	}


	@Override
	public void onConnected(Bundle bundle) {
		Log.d(TAG, "Conectado, pido request");

		// May be null; directions then fall back to the geo URI.
		location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

		// Pedimos actualizaciones periodicas de la localizacion
		locationRequest = new LocationRequest();
		// Updates every 10 s, never faster than every 5 s.
		locationRequest.setInterval( 10000 );
		locationRequest.setFastestInterval( 5000 );
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
	}


	@Override
	public void onConnectionSuspended(int cause) {
		Log.d(TAG, "connection suspended " + cause);
	}


	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "connection failed");
	}


	@Override
	public void onLocationChanged(Location location) {
		// Used only to build the directions URI from the info window.
		this.location = location;
		Log.d(TAG, "Nueva localizacion: " + location.getLatitude() + ", " + location.getLongitude());
	}
}
