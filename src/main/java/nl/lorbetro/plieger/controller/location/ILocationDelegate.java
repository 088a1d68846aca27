/*
 * Callback pair a location source uses to report a fix or a failure.
 */
package nl.lorbetro.plieger.controller.location;

import android.location.Location;

public interface ILocationDelegate {

	void locationFound(Location location);
	void locationNotFound();

}
