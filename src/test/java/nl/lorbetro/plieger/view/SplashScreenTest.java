/*
 * Launches the app as the launcher does and follows the splash screen until it hands over to the
 * stores overview. The test subtracts the time setup already took from
 * Constants.SPLASH_DISPLAY_LENGTH and advances the main looper to one millisecond short of it,
 * showing nothing has started yet. It then advances one more millisecond, waits for the background
 * AsyncTask and checks that the overview is started with the startup flag and that the splash is
 * finishing.
 */
package nl.lorbetro.plieger.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.lorbetro.plieger.Constants;
import nl.lorbetro.plieger.view.stores.StoresOverviewActivity;

/** The start: the app as its launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void launcherShowsSplashThenOpensOverview() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

		// Setup can advance the clock, so the elapsed time is taken off the wait below; without it
		// the first idle could overshoot the display length.
		long created = SystemClock.uptimeMillis();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals("Vestigingen", ((TextView) content.getChildAt(0)).getText().toString());

		long shown = SystemClock.uptimeMillis() - created;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.SPLASH_DISPLAY_LENGTH - 1 - shown));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		// doInBackground runs on AsyncTask's own thread; the serial executor reaches this task
		// only after it has posted its result to the main thread.
		FutureTask<Void> afterSplashTask = new FutureTask<Void>(new Runnable() {
			@Override
			public void run() {}
		}, null);
		AsyncTask.SERIAL_EXECUTOR.execute(afterSplashTask);
		// Waits at most ten seconds; a timeout fails the test with a TimeoutException.
		afterSplashTask.get(10, TimeUnit.SECONDS);
		// Runs what the task posted to the main thread, which is where the overview gets started.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(StoresOverviewActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("startup", false));
		assertTrue(splash.isFinishing());
	}
}
