package nl.lorbetro.plieger.controller.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Wraps LocationManager and reports a fix to the delegate only when it is the first one or beats
 * the current one.
 */
public class LocationController {

	// Age difference at which a fix counts as significantly newer or older
	private static final int TWO_MINUTES = 1000 * 60 * 2;

	private boolean providerEnabled = false;	
	private boolean shownNoGpsEnabledMessage;

	private Context context;
	private ILocationDelegate delegate;
	private LocationManager locationManager;
	private Location location;
	private LocationListener locationListener;


	/**
	 * Using this controller is very simple. The {@link LocationController} will use the delegate method to
	 * notify you about the location being found
	 * @param context
	 * @param delegate
	 */
	public LocationController(Context context, ILocationDelegate delegate) {
		this.context = context;
		this.delegate = delegate;

		// Acquire a reference to the system Location Manager
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
		// Seeds the current fix with the last GPS fix, which may be null. When seeded, a new
		// update must pass isBetterLocation before the delegate hears about it.
		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		// Define a listener that responds to location updates
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {



				// With no current fix, the first update is always reported.
				if(LocationController.this.location == null) {

					LocationController.this.location = location;
					LocationController.this.delegate.locationFound(location);
				}
				else {
					if(!isBetterLocation(location, LocationController.this.location)) {
					}
					else {
						LocationController.this.location = location;
						LocationController.this.delegate.locationFound(location);
					}
				}
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {}

			public void onProviderEnabled(String provider) {

				// The substring match counts any provider name containing the GPS name. This
				// listener only ever sets the flag to true.
				if(provider.contains(LocationManager.GPS_PROVIDER))
					setProviderEnabled(true);
			}

			public void onProviderDisabled(String provider) {

				//If we already have the permission to use GPS, don't try again
				String providers = android.provider.Settings.Secure.getString(LocationController.this.context.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

				// A null provider list skips the prompt. The flag limits the dialog to once per
				// controller instance.
				if(providers != null) {
					if(!providers.contains(LocationManager.GPS_PROVIDER) && !shownNoGpsEnabledMessage) {

						shownNoGpsEnabledMessage = true;

						new AlertDialog.Builder(LocationController.this.context)
						.setTitle("GPS")
						.setMessage("Deze app kan aan de hand van uw GPS locatie bepalen waar u zich bevindt. Wilt u dit toestaan?")
						.setPositiveButton("Sta toe", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// The context must be an Activity or this cast throws. Request
								// code 5 must match onActivityResult, and the Activity has to
								// forward its result there.
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								((Activity)LocationController.this.context).startActivityForResult(intent, 5);
							}
						})
						.setNegativeButton("Sta niet toe", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Declining reports locationNotFound but leaves the listener
								// registered.
								delegate.locationNotFound();
							}
						})
						.show();

					}
					}
					}
					};
	}

						/**
						 * Determines whether one Location reading is better than the current Location fix
						 * @param location  The new Location that you want to evaluate
						 * @param currentBestLocation  The current Location fix, to which you want to compare the new one
						 */
						private boolean isBetterLocation(Location location, Location currentBestLocation) {

							boolean isBetterLocation = false;

							if (currentBestLocation == null) {
								// A new location is always better than no location
								isBetterLocation = true;
							}
							else {

								// Check whether the new location fix is newer or older
								long timeDelta = location.getTime() - currentBestLocation.getTime();
								// Both thresholds are in milliseconds, compared against the signed
								// difference of fix times.
								boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
								boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
								boolean isNewer = timeDelta > 0;

								// If it's been more than two minutes since the current location, use the new location
								// because the user has likely moved
								if (isSignificantlyNewer) {										
									isBetterLocation = true;
								}
								else if(isSignificantlyOlder) {
									
									isBetterLocation = false;
								}
								else {

									// Check whether the new location fix is more or less accurate
									int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
									boolean isLessAccurate = accuracyDelta > 0;
									boolean isMoreAccurate = accuracyDelta < 0;
									boolean isSignificantlyLessAccurate = accuracyDelta > 200;

									// Check if the old and new location are from the same provider
									boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

									// Determine location quality using a combination of timeliness and accuracy
									if (isMoreAccurate) {
										
										isBetterLocation = true;
									}
									else if(isNewer && !isLessAccurate) {
										
										isBetterLocation = true;
									} 
									else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
										
										isBetterLocation = true;
									}
								}
							}
							return isBetterLocation;
						}

						public boolean isProviderEnabled() {
							return providerEnabled;
						}

						/** Checks whether two providers are the same */
						private boolean isSameProvider(String provider1, String provider2) {

							if (provider1 == null) {
								return provider2 == null;
							}
							return provider1.equals(provider2);
						}

						public void onActivityResult(int requestCode, int resultCode, Intent data) {

							// After a cancel with an empty provider list, listening stops. Any
							// other request code or result code also stops listening and reports
							// not found.
							if(requestCode==5 && resultCode == Activity.RESULT_CANCELED) {

								String providers = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

								if(providers != null) {

									switch (providers.length()) {
									case 0:

										stopListeningForGPS();
										delegate.locationNotFound();
										break;

									default:
										break;
									}
								}
							}
							else {

								stopListeningForGPS();
								delegate.locationNotFound();
							}
						}

						public void setProviderEnabled(boolean providerEnabled) {
							this.providerEnabled = providerEnabled;
						}

						public void startListeningForGPS() {

							if(locationManager != null) {

								// A minTime and minDistance of 0 request every update. GPS and
								// network share one listener, so their fixes compete through
								// isBetterLocation.
								locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
								locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
							}
						}

						/**
						 * Unregisters the shared listener from both providers.
						 */
						public void stopListeningForGPS() {

							if(locationManager != null)
								locationManager.removeUpdates(locationListener);
						}
					}
