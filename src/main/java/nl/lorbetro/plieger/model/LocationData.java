/*
 * Loads stores from a tab-separated asset, keeps the last accepted device location, and returns
 * filtered, sorted store lists. loadData must run first, since it creates the LocationController
 * that reports back here. On a fix the location is stored, each registered ILocationDataDelegate
 * is notified, and listening stops.
 */
package nl.lorbetro.plieger.model;

import android.content.Context;
import android.location.Location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import nl.lorbetro.plieger.controller.location.ILocationDelegate;
import nl.lorbetro.plieger.controller.location.LocationController;

public class LocationData implements ILocationDelegate {

	public enum SortType {
		ALFABETIC,
		DISTANCE,
		SEARCH
	}

	/**
	 * Field names in file column order: column i of a line is stored under KEYS[i].
	 */
	private static final String[] KEYS = new String[]{"name", "address", "zipcode", "city", "latitude", "longitude", "phone", "fax", "email", "express-open", "showroom-phone", "showroom-fax", "showroom-email", "showroom-open", "facilities"};

	private ArrayList<ILocationDataDelegate> delegates = new ArrayList<ILocationDataDelegate>();

	private Location location;
	private LocationController locationController;
	private ArrayList<Store> stores;

	/**
	 * Replaces any earlier list, so repeated calls reload rather than append.
	 */
	public void loadData(Context context) {

		if(locationController == null)
			locationController = new LocationController(context, this);

		this.setStores(new ArrayList<Store>());

		try {

			InputStreamReader isReader = new InputStreamReader(context.getAssets().open("LocationData.txt"),"UTF-8");
			BufferedReader br = new BufferedReader(isReader);			
			String strLine = "";

			try {
				while((strLine = br.readLine()) != null) {

					// Each line needs at least 15 fields; split drops trailing empty fields, and a
					// short line throws an uncaught ArrayIndexOutOfBoundsException.
					String[] items = strLine.split("\t");

					Store store = new Store();

					HashMap<String, String> information = new HashMap<String, String>();

					for (int i = 0; i < KEYS.length; i++) {

						information.put(KEYS[i], items[i]);
					}

					store.setInformation(information);

					this.stores.add(store);
				}
			} catch (IOException e) {

				e.printStackTrace();
			} finally {

				br.close();
			}

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}  catch (IOException e) {

			e.printStackTrace();
		} 
	}

	/**
	 * Requires loadData first, since locationController is null until then.
	 */
	public void startLocationUpdate() {

		locationController.startListeningForGPS();
	}

	/**
	 * A null search returns the stored list itself, so sorting reorders it in place; otherwise
	 * stores whose name or city contains the text, ignoring case, are kept once.
	 */
	private ArrayList<Store> getStores(String search) {

		ArrayList<Store> tempStores;

		if(search == null) {

			tempStores = stores;
		}
		else {

			tempStores = new ArrayList<Store>();

			for (Store store : stores) {

				if(store.getInformation().get("name").toLowerCase().contains(search.toLowerCase())) {

					tempStores.add(store);
				}
				else if(store.getInformation().get("city").toLowerCase().contains(search.toLowerCase())) {

					tempStores.add(store);
				}
			}
		}

		return tempStores;
	}

	public ArrayList<Store> getStores(SortType type, String search) {

		ArrayList<Store> tempStores = getStores(search);

		// A null type leaves filter order; alphabetic and search order compare city, then address,
		// ignoring case.
		if(type == SortType.ALFABETIC || type == SortType.SEARCH) {

			Collections.sort(tempStores, new Comparator<Store>() {

				@Override
				public int compare(Store lhs, Store rhs) {

					int result = lhs.getInformation().get("city").compareToIgnoreCase(rhs.getInformation().get("city"));

					if(result == 0) {

						result = lhs.getInformation().get("address").compareToIgnoreCase(rhs.getInformation().get("address"));
					}

					return result;
				}
			});
		}
		else if(type == SortType.DISTANCE) {

			if(location == null) {

				// No fix yet: recurse with alphabetic order on the same search.
				tempStores = getStores(SortType.ALFABETIC, search);
			}
			else {

				Collections.sort(tempStores, new Comparator<Store>() {

					@Override
					public int compare(Store lhs, Store rhs) {

						// Ascending distance in meters: with lhs 300 and rhs 1200 this returns -1,
						// so the nearer store comes first.
						if(rhs.getDistance(location) > lhs.getDistance(location))
							return -1;
						else if(rhs.getDistance(location) == lhs.getDistance(location))
							return 0;
						else
							return 1;
					}
				});
			}
		}

		return tempStores;
	}

	public void setStores(ArrayList<Store> stores) {
		this.stores = stores;
	}

	@Override
	public void locationFound(Location location) {
		this.location = location;

		//Notify other classes about the location being found
		for (ILocationDataDelegate delegate : delegates) {

			delegate.locationUpdated();
		}

		// Updates stop after a reported fix; startLocationUpdate must be called again for a newer
		// one.
		locationController.stopListeningForGPS();
	}

	@Override
	public void locationNotFound() {
	}

	/**
	 * Live list: callers register by adding to it.
	 */
	public ArrayList<ILocationDataDelegate> getDelegates() {
		return delegates;
	}

	public Location getLocation() {
		return location;
	}

	public LocationController getLocationController() {
		return locationController;
	}
}
