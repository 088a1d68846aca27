/*
 * Drives LocationController through Robolectric's shadow LocationManager and records each call it
 * makes on its delegate, in order. Setup enables the network provider and starts listening before
 * every test. Tests then feed simulated fixes, toggle the GPS provider or answer the settings
 * prompt, idling the main looper so queued callbacks run before the heard list is checked.
 * Together they pin which fixes count as better, that a declined GPS prompt is not shown twice,
 * and how a settings result decides whether listening stops.
 */
package nl.lorbetro.plieger.controller.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationControllerTest {

	private static final long MINUTE = 60 * 1000;
	private static final String GPS = LocationManager.GPS_PROVIDER;
	private static final String NETWORK = LocationManager.NETWORK_PROVIDER;

	/**
	 * Callback names in the order the delegate received them; tests compare it whole or only check
	 * whether it grew.
	 */
	private final List<String> heard = new ArrayList<String>();
	private Activity activity;
	private ShadowLocationManager locationManager;
	private LocationController controller;

	@Before
	public void startListening() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		// The network provider stays enabled, so a cancelled settings result still leaves a
		// provider allowed, which the third test relies on.
		locationManager.setProviderEnabled(NETWORK, true);
		controller = new LocationController(activity, new ILocationDelegate() {
			@Override
			public void locationFound(Location location) {
				heard.add("found");
			}

			@Override
			public void locationNotFound() {
				heard.add("not found");
			}
		});
		controller.startListeningForGPS();
	}

	@Test
	public void reportsTheFirstFixThenOnlyBetterOnes() {
		// Times count from one hour in. A fix three minutes older is rejected even at accuracy 10,
		// while one only a minute older is accepted because 20 beats 50.
		long now = 60 * MINUTE;
		assertTrue("first fix", reported(GPS, now, 50));
		assertFalse("significantly older", reported(GPS, now - 3 * MINUTE, 10));
		assertTrue("more accurate", reported(GPS, now - MINUTE, 20));
		assertTrue("newer, as accurate", reported(NETWORK, now, 20));
		assertFalse("newer, less accurate, other provider", reported(GPS, now + MINUTE, 30));
		assertTrue("newer, a little less accurate, same provider", reported(NETWORK, now + MINUTE, 100));
		// Against the last accepted fix (network, accuracy 100), 301 is rejected, although the
		// step from 20 to 100 on the same provider was accepted.
		assertFalse("newer, much less accurate, same provider", reported(NETWORK, now + 2 * MINUTE, 301));
		assertTrue("significantly newer", reported(NETWORK, now + 4 * MINUTE, 1000));
	}

	@Test
	public void declinedGpsPromptReportsNotFoundAndIsNotAskedAgain() {
		locationManager.setProviderEnabled(GPS, false);
		// Idling lets the provider change be handled and its dialog posted before the latest
		// dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("not found"), heard);

		// After the reset any new prompt would be seen as non-null, so toggling GPS on and off
		// again must not prompt a second time.
		ShadowAlertDialog.reset();
		locationManager.setProviderEnabled(GPS, true);
		locationManager.setProviderEnabled(GPS, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingsResultStopsListeningUnlessCancelledWithAProviderAllowed() {
		// Request code 5 is the one the overview screen uses for the settings screen; a cancel
		// here keeps the listener registered and reports nothing.
		controller.onActivityResult(5, Activity.RESULT_CANCELED, null);
		assertFalse(locationManager.getLocationUpdateListeners().isEmpty());
		assertTrue(heard.isEmpty());

		// An OK result ends listening even though the network provider is still enabled.
		controller.onActivityResult(5, Activity.RESULT_OK, null);
		assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
		assertEquals(Arrays.asList("not found"), heard);
	}

	/**
	 * Sends one fix at a fixed position and returns whether the delegate heard anything, that is,
	 * whether the controller took it as better; only provider, time and accuracy vary between
	 * calls.
	 */
	private boolean reported(String provider, long time, float accuracy) {
		int before = heard.size();
		Location location = new Location(provider);
		location.setLatitude(52.1);
		location.setLongitude(5.1);
		location.setTime(time);
		location.setAccuracy(accuracy);
		locationManager.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		return heard.size() > before;
	}
}
