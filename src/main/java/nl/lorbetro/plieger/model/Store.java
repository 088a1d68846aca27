/*
 * Holds one store's fields as a string map keyed by the file's column names, and derives its
 * coordinates and its distance to a given location from the latitude and longitude strings.
 */
package nl.lorbetro.plieger.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.HashMap;

public class Store implements Serializable {

	private static final long serialVersionUID = -7218964789518414794L;
	private HashMap<String, String> information;

	public HashMap<String, String> getInformation() {
		return information;
	}

	public void setInformation(HashMap<String, String> information) {
		this.information = information;
	}

	/**
	 * Parses on every call; a non-numeric value throws NumberFormatException.
	 */
	public Location getCoordinate() {

		Location location = new Location("File");

		location.setLatitude(Double.parseDouble(information.get("latitude")));
		location.setLongitude(Double.parseDouble(information.get("longitude")));

		return location;
	}

	public LatLng getLatLng() {

		return new LatLng(getCoordinate().getLatitude(), getCoordinate().getLongitude());
	}

	/**
	 * Result is in meters, per Location.distanceTo.
	 */
	public float getDistance(Location location) {

		return location.distanceTo(getCoordinate());

	}
}
