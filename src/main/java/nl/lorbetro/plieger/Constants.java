package nl.lorbetro.plieger;

import android.content.Context;
import android.content.res.Resources;

public class Constants {

	public static final double D2R = (Math.PI / 180);
	public static final int DEGREESTOMICRODEGREES = 1000000;
	public static final int SPLASH_DISPLAY_LENGTH = 2000;

	/**
	 * Convert device independent pixels to normal display pixels for the current platform. 
	 * @param context
	 * @param dips Device independent pixels
	 * @return Pixels
	 */
	public static final int dipToPixels(Context context, int dips) {
		Resources r = context.getResources();
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive input. For
		// example, 3 dips at density 1.5 gives 4.5 + 0.5, which becomes 5.
		return (int) (dips * r.getDisplayMetrics().density + 0.5f);
	}

}
