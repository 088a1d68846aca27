package nl.lorbetro.plieger.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import nl.lorbetro.plieger.Constants;
import nl.lorbetro.plieger.R;
import nl.lorbetro.plieger.view.stores.StoresOverviewActivity;

public class SplashScreen extends Activity {
	private final Handler handler = new Handler();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splashscreen);

		// After SPLASH_DISPLAY_LENGTH (2000 ms), opens the stores overview.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				new AsyncTask<Void, Void, Intent>() {

					@Override
					protected Intent doInBackground(Void... arg0) {
						return new Intent(SplashScreen.this, StoresOverviewActivity.class);
					}

					@Override
					protected void onPostExecute(Intent result) {

						// onPostExecute runs on the main thread, so starting the activity here is
						// allowed. Finishing afterwards keeps Back from returning to the splash.
						result.putExtra("startup", true);
						// Lauch the Storesoverview activity
						startActivity(result);

						// Close this activity
						SplashScreen.this.finish();
					}

					@Override
					protected void onPreExecute() {}

				}.execute();
			}
		}, Constants.SPLASH_DISPLAY_LENGTH); 
	}

	/** Leaving the splash before the delay cancels the pending start of the overview. */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
