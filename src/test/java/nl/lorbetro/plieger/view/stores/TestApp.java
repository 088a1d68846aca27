package nl.lorbetro.plieger.view.stores;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;

class TestApp {

	/**
	 * Robolectric keeps the app's statics from test to test; this drops the shared LocationData so
	 * that each test starts as a new process of the app does.
	 */
	static void freshProcess() throws Exception {
		Field locationData = StoresOverviewActivity.class.getDeclaredField("_locationData");
		locationData.setAccessible(true);
		// A null target sets the static field.
		locationData.set(null, null);
	}

	/** Clicks the button that shows the word, as a user does. */
	static void press(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// Throws when no view shows the word; with several, the first one found is clicked.
		found.get(0).performClick();
	}
}
