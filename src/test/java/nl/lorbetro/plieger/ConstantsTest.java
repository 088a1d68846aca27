/*
 * Checks that Constants.dipToPixels turns density-independent pixels into whole pixels by
 * multiplying by the screen density and rounding to the nearest pixel, using Robolectric's hdpi
 * qualifier to fix the density.
 */
package nl.lorbetro.plieger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	@Test
	@Config(qualifiers = "hdpi")
	public void dipToPixelsScalesByDensityAndRounds() {
		// Density 1.5: 3 dips are 4.5 pixels, rounded to 5; 10 dips are 15.
		assertEquals(5, Constants.dipToPixels(RuntimeEnvironment.getApplication(), 3));
		assertEquals(15, Constants.dipToPixels(RuntimeEnvironment.getApplication(), 10));
	}
}
