/*
 * Builds StoresOverviewActivity over the six bundled stores and checks its list, sort buttons,
 * search field, location handling and row taps. Each test first drops the shared LocationData,
 * then reads the list back through rows(), which inflates every row from the adapter and joins its
 * title and location text. Fixes are fed through Robolectric's shadow LocationManager and the main
 * looper is idled, so they reach LocationData, the list and the controller listening for updates.
 * The GPS prompt test follows the settings screen's result back to that controller.
 */
package nl.lorbetro.plieger.view.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import nl.lorbetro.plieger.R;
import nl.lorbetro.plieger.model.Store;

@RunWith(RobolectricTestRunner.class)
public class StoresOverviewActivityTest {

	/**
	 * Rows in A to Z order by city, then by address where the city repeats, as for the two Utrecht
	 * stores; before any fix the location text is just the address.
	 */
	private static final List<String> A_TO_Z = Arrays.asList("Amsterdam|Kabelweg 5", "Eindhoven|Fuutlaan 3",
			"Groningen|Osloweg 12", "Rotterdam|Zuidplein 40", "Utrecht|Catharijnesingel 8", "Utrecht|Waterlinieweg 20");

	private StoresOverviewActivity activity;
	private LocationManager locationManager;

	@Before
	public void freshProcess() throws Exception {
		TestApp.freshProcess();
		// Read from the application so tests can simulate fixes and inspect the registered
		// listeners through its shadow.
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void listsStoresByCityThenAddressWithTheirFacilityIcon() {
		open();
		assertEquals(A_TO_Z, rows());

		List<Integer> icons = new ArrayList<Integer>();
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView icon = adapter.getView(i, null, activity.getListView()).findViewById(R.id.accessoryImageView);
			icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// Icons follow each store's facilities in list order; comparing the resource each drawable
		// was created from avoids comparing drawables themselves.
		assertEquals(Arrays.asList(R.drawable.express, R.drawable.toonzaal, R.drawable.toonzaal, R.drawable.both,
				R.drawable.express, R.drawable.both), icons);

		// A recycled row of a store without facilities keeps no icon of the row before.
		((Store) adapter.getItem(0)).getInformation().put("facilities", "");
		// Row 3 carries the both icon, so reusing its view shows the adapter clears the image
		// instead of only setting one when facilities match.
		View recycled = adapter.getView(0, adapter.getView(3, null, activity.getListView()), activity.getListView());
		assertNull(((ImageView) recycled.findViewById(R.id.accessoryImageView)).getDrawable());
	}

	@Test
	public void distanceOrdersNearestFirstOnceThereIsAFix() {
		open();
		// Distance order without a fix keeps the A to Z order and plain addresses.
		click(R.id.distanceButton);
		assertEquals(A_TO_Z, rows());

		// After a fix near Utrecht the rows sort by distance and the location text gains the
		// distance with one decimal ahead of the address, as in 1.8 km.
		fix(52.1, 5.1);
		assertEquals(Arrays.asList("Utrecht|1.8 km Catharijnesingel 8", "Utrecht|3.5 km Waterlinieweg 20",
				"Amsterdam|32.6 km Kabelweg 5", "Rotterdam|47.0 km Zuidplein 40", "Eindhoven|77.6 km Fuutlaan 3",
				"Groningen|159.3 km Osloweg 12"), rows());
	}

	@Test
	public void searchFiltersUntilClearedAndAToZHidesTheField() {
		open();
		View searchLayout = activity.findViewById(R.id.searchLayout);
		assertEquals(View.GONE, searchLayout.getVisibility());

		click(R.id.searchButton);
		assertEquals(View.VISIBLE, searchLayout.getVisibility());
		((EditText) activity.findViewById(R.id.searchTextfield)).setText("GRONINGEN");
		// Setting the text filters at once, without submitting, and matches regardless of case.
		assertEquals(Arrays.asList("Groningen|Osloweg 12"), rows());

		// Wissen clears the field and brings back all six rows in A to Z order.
		TestApp.press(activity, "Wissen");
		assertEquals(A_TO_Z, rows());

		click(R.id.aToZButton);
		assertEquals(View.GONE, searchLayout.getVisibility());
	}

	@Test
	public void aFixReachesTheRowsAndListeningStops() {
		// Recreated, as on rotation: only the new screen stays a delegate.
		activity = Robolectric.buildActivity(StoresOverviewActivity.class).setup().recreate().get();
		// The delegate list is compared whole: exactly one entry, the recreated activity.
		assertEquals(Arrays.asList(activity), StoresOverviewActivity.getLocationData(activity).getDelegates());
		assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

		// The fix reaches the recreated screen's rows, still in A to Z order, so the nearest store
		// is fifth with its distance; the listener is removed after this single fix.
		fix(52.1, 5.1);
		assertEquals("Utrecht|1.8 km Catharijnesingel 8", rows().get(4));
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void gpsPromptOpensTheSettingsWhoseResultReachesTheController() {
		// GPS is disabled before the screen opens, so setup shows the prompt to enable it.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		open();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The positive button starts the location source settings for a result with request code
		// 5, the code LocationController.onActivityResult receives in its own tests.
		IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		assertEquals(5, settings.requestCode);

		// Cancelled while no provider is allowed: the controller stops listening.
		assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
		// receiveResult delivers the cancel through the activity's onActivityResult; the listener
		// being removed shows the activity passes the result on to the controller.
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void tappingARowOpensThatStore() {
		open();
		// Position 1 is Fuutlaan 3 in A to Z order; the detail intent carries that Store as a
		// serializable extra.
		shadowOf(activity.getListView()).performItemClick(1);

		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoresDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Fuutlaan 3", ((Store) detail.getSerializableExtra("store")).getInformation().get("address"));
	}

	/**
	 * Runs the activity through its full setup lifecycle, so it is created, resumed and visible.
	 */
	private void open() {
		activity = Robolectric.buildActivity(StoresOverviewActivity.class).setup().get();
	}

	private void click(int button) {
		activity.findViewById(button).performClick();
	}

	/**
	 * Sends a GPS fix stamped with the current time, so it is newer than any earlier one, then
	 * idles so the controller and screen react before the next assert.
	 */
	private void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each row as the list shows it: "city|location". */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A new view per row, with no convertView, so nothing carries over from one row to the
			// next.
			View row = adapter.getView(i, null, activity.getListView());
			rows.add(((TextView) row.findViewById(R.id.titleTextView)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.locationTextView)).getText());
		}
		return rows;
	}
}
