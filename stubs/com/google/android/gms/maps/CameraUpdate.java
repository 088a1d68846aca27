// Stand-in for the Google Maps Android API, which no registry here serves: see README.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * The Maps API's CameraUpdate is opaque; here target and zoom are readable.
 */
public final class CameraUpdate {

	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
