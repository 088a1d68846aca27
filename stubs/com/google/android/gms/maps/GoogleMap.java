// Stand-in for the Google Maps Android API, which no registry here serves: see README. It draws
// nothing; it keeps the markers and the camera that the app sets.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;

	/**
	 * Accepts options without a position, where the Maps API throws.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/** There is no device location to show on a map that draws nothing. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public CameraUpdate getCamera() {
		return camera;
	}
}
