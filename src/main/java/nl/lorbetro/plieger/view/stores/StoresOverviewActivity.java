/*
 * Lists stores from one shared LocationData, lets the user order them alphabetically or by
 * distance or filter them by a search text, and opens the detail screen for a tapped row. The
 * static getLocationData creates and loads that LocationData on first use and hands the same
 * instance to the detail screen and the list adapter. currentSortType drives refreshListView,
 * which syncs the three toggle buttons, hides the keyboard for the two sort modes and pushes a
 * fresh list into the adapter. Text edits, resume, button taps and location updates all call
 * refreshListView.
 */
package nl.lorbetro.plieger.view.stores;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ToggleButton;

import nl.lorbetro.plieger.R;
import nl.lorbetro.plieger.model.ILocationDataDelegate;
import nl.lorbetro.plieger.model.LocationData;

public class StoresOverviewActivity extends ListActivity implements ILocationDataDelegate {

	/**
	 * Held in a static field, so the loaded data outlives this activity and is shared by every
	 * caller of getLocationData.
	 */
	private static LocationData _locationData;
	
	/**
	 * Only the first call's context is used for loading; later calls return the same instance
	 * whatever context they pass.
	 */
	public static LocationData getLocationData(Context context) {
		if (_locationData == null) {
			_locationData = new LocationData();
			_locationData.loadData(context);
		}
		return _locationData;
	}
	
	private StoresOverviewListAdapter listAdapter;
	/**
	 * Must be set before refreshListView runs, because its switch dereferences it; onCreate sets
	 * it through aToZButtonClicked(null) as its last step.
	 */
	private LocationData.SortType currentSortType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.storesoverviewactivity);
		
		// The delegate is added on every create and removed again in onDestroy.
		getLocationData(this).getDelegates().add(this);
		// Location results come back through locationUpdated, which rebuilds the list so distances
		// and distance order follow the new position.
		getLocationData(this).startLocationUpdate();
		
		this.listAdapter = new StoresOverviewListAdapter(this);
		setListAdapter(this.listAdapter);

		((EditText)findViewById(R.id.searchTextfield)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			    refreshListView();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) { }
		});

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoresOverviewActivity.this, StoresDetailActivity.class);
				// position indexes the adapter's current list, the same list the rows were drawn
				// from, so the tapped row's Store becomes the extra the detail screen reads.
				intent.putExtra("store", StoresOverviewActivity.this.listAdapter.getStores().get(position));
				startActivity(intent);
				
			}
		});
		
		aToZButtonClicked(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		refreshListView();
	}
	
	
	
	private void refreshListView() {
		// Stays null for the two sort modes, so getStores applies no filter; only SEARCH passes
		// the text field's contents.
		String searchString = null;
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		
		switch (this.currentSortType) {
		case ALFABETIC:
			// The keyboard is hidden only for the two sort modes; in SEARCH it stays up for
			// typing.
			if (imm != null && this.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			}

			((ToggleButton)findViewById(R.id.aToZButton)).setChecked(true);
			((ToggleButton)findViewById(R.id.distanceButton)).setChecked(false);
			((ToggleButton)findViewById(R.id.searchButton)).setChecked(false);
			
			break;
		case DISTANCE:
			if (imm != null && this.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			}

			((ToggleButton)findViewById(R.id.aToZButton)).setChecked(false);
			((ToggleButton)findViewById(R.id.distanceButton)).setChecked(true);
			((ToggleButton)findViewById(R.id.searchButton)).setChecked(false);
			
			break;
			
		case SEARCH:
			((ToggleButton)findViewById(R.id.aToZButton)).setChecked(false);
			((ToggleButton)findViewById(R.id.distanceButton)).setChecked(false);
			((ToggleButton)findViewById(R.id.searchButton)).setChecked(true);
			
			searchString = ((EditText)findViewById(R.id.searchTextfield)).getText().toString();
			
			break;
			
		}
		
		
		this.listAdapter.setStores(getLocationData(this).getStores(this.currentSortType, searchString));
	}

	public void aToZButtonClicked(View sender) {
		this.currentSortType = LocationData.SortType.ALFABETIC;
		refreshListView();

		findViewById(R.id.searchLayout).setVisibility(View.GONE);
	}
	
	public void distanceButtonClicked(View sender) {
		currentSortType = LocationData.SortType.DISTANCE;
		refreshListView();

		findViewById(R.id.searchLayout).setVisibility(View.GONE);
	}
	
	/**
	 * Focus is requested only when switching into search, so tapping the button again while
	 * searching leaves the focus where it is.
	 */
	public void searchButtonClicked(View sender) {
	    findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
		LocationData.SortType previousSortType = this.currentSortType;
		currentSortType = LocationData.SortType.SEARCH;
		refreshListView();
		if (previousSortType != LocationData.SortType.SEARCH) {
			((EditText)findViewById(R.id.searchTextfield)).requestFocus();
		}
	}
	
	public void clearButtonClicked(View sender) {
		((EditText)findViewById(R.id.searchTextfield)).setText("");
		refreshListView();
	}

	/**
	 * Hands the result of the location settings, opened by the GPS prompt, on to the controller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getLocationData(this).getLocationController().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Removed before the superclass call so the static LocationData no longer calls
		// refreshListView on this destroyed activity.
		getLocationData(this).getDelegates().remove(this);
		super.onDestroy();
	}

	@Override
	public void locationUpdated() {
		refreshListView();
	}
}
