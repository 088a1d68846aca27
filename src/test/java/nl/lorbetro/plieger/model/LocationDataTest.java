/*
 * Loads the bundled store data into LocationData and checks the SEARCH sort: a store is kept when
 * its name or city contains the term regardless of case, appears once even when both match, and an
 * empty term keeps all six stores.
 */
package nl.lorbetro.plieger.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationDataTest {

	@Test
	public void searchMatchesNameOrCityIgnoringCaseOnce() {
		LocationData data = new LocationData();
		data.loadData(RuntimeEnvironment.getApplication());

		// "Vestiging Centrum" lies in Utrecht, so only its city matches; Utrecht Oost matches twice.
		assertEquals(Arrays.asList("Vestiging Centrum", "Vestiging Utrecht Oost"), names(data, "uTRECHT"));
		assertEquals(Arrays.asList("Vestiging Centrum"), names(data, "centrum"));
		assertEquals(6, names(data, "").size());
	}

	/**
	 * Collects the names in the order getStores returns them, so the asserts check order as well
	 * as membership.
	 */
	private static List<String> names(LocationData data, String search) {
		List<String> names = new ArrayList<String>();
		for (Store store : data.getStores(LocationData.SortType.SEARCH, search)) {
			names.add(store.getInformation().get("name"));
		}
		return names;
	}
}
