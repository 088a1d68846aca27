// Stand-in for the Google Maps Android API, which no registry here serves: see README. Its view
// is a plain map area; the map itself renders nothing.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View area = new View(inflater.getContext());
		area.setBackgroundColor(Color.rgb(200, 225, 200));
		return area;
	}

	/** Hands the map to the callback on the main thread, as the real fragment does. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		// No main-thread check here, unlike the Maps API.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
