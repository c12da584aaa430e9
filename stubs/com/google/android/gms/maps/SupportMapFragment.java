/*
 * Stand-in for Google Maps' SupportMapFragment (Play services): the real maps library needs the Google Play
 * services app on a device, which no host here has. A support Fragment with an empty view, whether declared with
 * a <fragment> tag or added in code; getMap() answers its GoogleMap stand-in, which renders nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        return map;
    }
}
