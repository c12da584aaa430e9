/*
 * Drives the impact map reached from the candidate menu, working through the GoogleMap's marker
 * and info-window calls, the category filter and the location service shadow. openMap selects the
 * entry and waits for three markers. shownMap looks the map up through the nested fragments on
 * every call, so it always reads the map of the current activity, which matters after a
 * recreation. tapHowToGet sends a touch to where the info window is drawn and returns what the tap
 * opened, letting tests compare the place and route addresses before and after a location is
 * known.
 */
package com.sellalia.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellalia.application.activities.BaseRootActivity;
import com.sellalia.application.activities.MapDetailActivity;
import com.sellalia.application.fragments.home.HomeFragment;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ImpactMapTest extends AppTestBase {

    @Test
    public void markerInfoWindowOpensDetailAndDirections() {
        BaseRootActivity root = startRoot();
        GoogleMap map = openMap(root);

        map.clickMarker(map.getMarkers().get(1));
        assertTrue(texts(map.getInfoWindowView()).contains("Nuevo instituto de Puertollano"));
        map.clickInfoWindow(map.getMarkers().get(1));
        MapDetailActivity detail = next(root, MapDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(
                Arrays.asList("Nuevo instituto de Puertollano", "Educación", "Sur")));

        // Without a known location the button shows the place; once the device knows where it is, the route.
        assertEquals("geo:40.300000,-3.900000", tapHowToGet(root, map).toString());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.4);
        here.setLongitude(-3.7);
        shadowOf((LocationManager) root.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The idle lets the simulated fix reach the map's location listener before the button is
        // tapped again.
        idle(100);
        assertEquals("http://maps.google.com/maps?saddr=40.400000,-3.700000&daddr=40.300000,-3.900000",
                tapHowToGet(root, map).toString());
    }

    @Test
    public void categoryFilterKeepsTheTappedMarkerAndLegend() {
        BaseRootActivity root = startRoot();
        GoogleMap map = openMap(root);
        root.findViewById(R.id.ivCategory).performClick();
        assertEquals(Arrays.asList("Economía", "Educación", "Sanidad"), texts(root.findViewById(R.id.rlCategory)));

        root.findViewById(R.id.ivABOption).performClick();
        NumberPicker picker = root.findViewById(R.id.npFilter);
        // Picks the wheel position by looking up the label among the picker's displayed values, so
        // the test does not depend on the order of the categories.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf("Educación"));
        root.findViewById(R.id.tvOk).performClick();
        idle(100);
        // Only the education marker remains, so it is now at index 0 instead of 1.
        assertEquals(1, map.getMarkers().size());
        map.clickMarker(map.getMarkers().get(0));
        assertTrue(texts(map.getInfoWindowView()).contains("Nuevo instituto de Puertollano"));
        map.clickInfoWindow(map.getMarkers().get(0));
        MapDetailActivity detail = next(root, MapDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Nuevo instituto de Puertollano"));

        root.findViewById(R.id.ivABOption).performClick();
        root.findViewById(R.id.tvWatchAll).performClick();
        idle(100);
        // Watch all clears the filter and brings back all three markers.
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void rotatedMapShowsMarkersAndLetsGoOfItsLocationClient() {
        BaseRootActivity root = startRoot();
        openMap(root);
        LocationManager locations = (LocationManager) root.getSystemService(Context.LOCATION_SERVICE);
        // Counts the location listeners the map has registered, to compare after the recreation.
        int listening = shadowOf(locations).getLocationUpdateListeners().size();
        assertTrue(listening > 0);

        root = recreateRoot();
        GoogleMap map = shownMap(root);
        waitFor(() -> map.getMarkers().size() == 3);
        map.clickMarker(map.getMarkers().get(1));
        assertTrue(texts(map.getInfoWindowView()).contains("Nuevo instituto de Puertollano"));
        // The same count after recreation means the new map's client took the place of the old one
        // instead of adding to it.
        assertEquals(listening, shadowOf(locations).getLocationUpdateListeners().size());

        selectMenu(root, "Home");
        // Leaving the map for home must remove every location listener.
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void markerImageArrivingAfterTheUserLeftTheMap() {
        BaseRootActivity root = startRoot();
        GoogleMap map = openMap(root);
        map.clickMarker(map.getMarkers().get(0));
        // The menu's Home entry, taken before the marker's image has come.
        root.onMenuSelected(HomeFragment.newInstance(root, root));
        // Runs the fragment replacement at once, so home is in place before the marker's image
        // request is answered.
        root.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> server.requests().contains("GET /img/map/41i.png"));
        // The extra idle lets the image's arrival be handled before the test checks that home is
        // still the shown content.
        idle(500);
        assertTrue(root.getSupportFragmentManager().findFragmentById(R.id.frmContent) instanceof HomeFragment);
    }

    @Test
    public void mapWithoutCategoriesHasNothingToFilter() throws Exception {
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server)).getAsJsonObject("map").add("categories", new JsonArray());
        BaseRootActivity root = startRoot();
        openMap(root);
        root.findViewById(R.id.ivABOption).performClick();
        assertEquals("No hay datos para filtrar", ShadowToast.getTextOfLatestToast());
    }

    private GoogleMap openMap(BaseRootActivity root) {
        selectMenu(root, "El Candidato", "Mapa de impacto");
        GoogleMap map = shownMap(root);
        waitFor(() -> map.getMarkers().size() == 3);
        return map;
    }

    private static GoogleMap shownMap(BaseRootActivity root) {
        // The map sits two fragment levels below the content: the content fragment holds a
        // container fragment, which holds the SupportMapFragment.
        return ((SupportMapFragment) root.getSupportFragmentManager().findFragmentById(R.id.frmContent)
                .getChildFragmentManager().findFragmentById(R.id.frmMapContainer)
                .getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Taps the info window's "how to get there" button where the map draws it, and returns the URI opened. */
    private static Uri tapHowToGet(BaseRootActivity root, GoogleMap map) {
        View wrapper = root.findViewById(R.id.mapRelativelayout);
        View window = map.getInfoWindowView();
        View button = window.findViewById(R.id.ivHowToGet);
        // The info window is centred horizontally over the wrapper; a 480 px wrapper and 200 px
        // window with the button at left 150, width 40, give x = 140 + 150 + 20 = 310.
        float x = (wrapper.getWidth() - window.getWidth()) / 2f + button.getLeft() + button.getWidth() / 2f;
        // The window's bottom sits 59 dp, scaled by screen density, above the wrapper's vertical
        // centre; the button's top and half its height are then added to hit its middle.
        float y = wrapper.getHeight() / 2f - window.getHeight() - 59 * root.getResources().getDisplayMetrics().density
                + button.getTop() + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point and time form a tap that the wrapper routes to
            // the button.
            wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        return shadowOf(root).getNextStartedActivity().getData();
    }
}
