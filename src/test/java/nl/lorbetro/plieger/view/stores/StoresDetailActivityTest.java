/*
 * Opens StoresDetailActivity for one of the bundled stores, found by address in the shared
 * LocationData, and checks what the screen shows and starts. Each test first drops the shared
 * LocationData so no fix or change from an earlier test carries over. The tests cover the title,
 * address, map markers and camera, how a store's facilities decide whether the buttons show and
 * which details appear, and the dial, mail, route and back actions, where the route gains a start
 * point once LocationData holds a fix.
 */
package nl.lorbetro.plieger.view.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.lorbetro.plieger.R;
import nl.lorbetro.plieger.model.LocationData;
import nl.lorbetro.plieger.model.Store;

@RunWith(RobolectricTestRunner.class)
public class StoresDetailActivityTest {

	private StoresDetailActivity activity;

	@Before
	public void freshProcess() throws Exception {
		TestApp.freshProcess();
	}

	@Test
	public void showsTheStoreOnTheMap() {
		open("Waterlinieweg 20");

		assertEquals("Utrecht", text(R.id.titleTextView));
		assertEquals("Waterlinieweg 20\n3584 BA Utrecht", text(R.id.addressTextView));

		// A one-element array lets the anonymous callback hand the map out; it is filled only
		// after the looper is idled, because getMapAsync posts the callback to the main thread.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapView))
				.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						map[0] = googleMap;
					}
				});
		shadowOf(Looper.getMainLooper()).idle();
		// The store's own marker first, then one for each of the six stores.
		assertEquals(7, map[0].getMarkers().size());
		assertEquals(52.086, map[0].getMarkers().get(0).getPosition().latitude, 0);
		assertEquals("Utrecht", map[0].getMarkers().get(0).getTitle());
		// The camera centres on the store at zoom 16, and the zero tolerance means the coordinates
		// must match the data exactly.
		assertEquals(5.145, map[0].getCamera().target.longitude, 0);
		assertEquals(16, map[0].getCamera().zoom, 0);
	}

	@Test
	public void facilitiesDecideTheButtonsAndTheDetails() {
		// Waterlinieweg 20 shows the buttons; Kabelweg 5 and Osloweg 12 hide them, and Osloweg 12
		// opens with the location toggle already checked.
		open("Waterlinieweg 20");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonsLayout).getVisibility());
		assertEquals("030-2000010", text(R.id.phoneTextView));

		open("Kabelweg 5");
		assertEquals(View.GONE, activity.findViewById(R.id.buttonsLayout).getVisibility());
		assertEquals("020-1000010", text(R.id.phoneTextView));

		open("Osloweg 12");
		assertEquals(View.GONE, activity.findViewById(R.id.buttonsLayout).getVisibility());
		assertEquals("050-3000020", text(R.id.phoneTextView));
		assertTrue(((ToggleButton) activity.findViewById(R.id.showLocationButton)).isChecked());
	}

	@Test
	public void togglesSwitchBetweenContactAndShowroom() {
		open("Zuidplein 40");

		// Zuidplein 40 has both sets of details, and each button swaps phone, e-mail and opening
		// hours together.
		activity.findViewById(R.id.showLocationButton).performClick();
		assertEquals("010-4000020", text(R.id.phoneTextView));
		assertEquals("toonzaal.rotterdam@example.com", text(R.id.emailTextView));
		assertEquals("ma-za 9.00-17.30", text(R.id.openinghoursTextView));

		activity.findViewById(R.id.contactButton).performClick();
		assertEquals("010-4000010", text(R.id.phoneTextView));
		assertEquals("rotterdam@example.com", text(R.id.emailTextView));
		assertEquals("ma-vr 7.00-17.00", text(R.id.openinghoursTextView));
	}

	@Test
	public void actionsUseTheShownDetails() {
		open("Zuidplein 40");
		// Switching to the location details first shows that the actions read the details on
		// screen, not the contact set.
		activity.findViewById(R.id.showLocationButton).performClick();

		TestApp.press(activity, "Bellen");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-4000020", dial.getDataString());

		TestApp.press(activity, "Mailen");
		// The started intent wraps the send intent in its EXTRA_INTENT extra, as a chooser does.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("toonzaal.rotterdam@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		TestApp.press(activity, "Route");
		assertEquals("http://maps.google.com/maps?daddr=51.9244,4.4777",
				shadowOf(activity).getNextStartedActivity().getDataString());

		Location fix = new Location("gps");
		fix.setLatitude(52.1);
		fix.setLongitude(5.1);
		// Handing a fix straight to the shared LocationData makes the next route URL add it as
		// saddr after the store's daddr.
		StoresOverviewActivity.getLocationData(activity).locationFound(fix);
		TestApp.press(activity, "Route");
		assertEquals("http://maps.google.com/maps?daddr=51.9244,4.4777&saddr=52.1,5.1",
				shadowOf(activity).getNextStartedActivity().getDataString());

		TestApp.press(activity, "Terug");
		assertTrue(activity.isFinishing());
	}

	/**
	 * Finds the store by address among all stores in alphabetical order (the last match wins, null
	 * if none), starts a fresh activity with it as the "store" extra, and idles so work posted
	 * during setup runs before the asserts.
	 */
	private void open(String address) {
		Store store = null;
		for (Store s : StoresOverviewActivity.getLocationData(RuntimeEnvironment.getApplication())
				.getStores(LocationData.SortType.ALFABETIC, null)) {
			if (s.getInformation().get("address").equals(address))
				store = s;
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoresDetailActivity.class).putExtra("store", store);
		activity = Robolectric.buildActivity(StoresDetailActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a TextView's text as a plain String so it can be compared with equals.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
