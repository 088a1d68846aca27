/*
 * Shows one store, received as a serialized extra, on a map with markers for all known stores, and
 * fills in its title, address and a panel of phone, email and opening hours. Nearly all of this
 * setup runs inside the map-ready callback, so the texts and the panel state appear only once the
 * map has loaded. The isShowingContact flag chooses between the plain contact fields and the
 * showroom fields. updateBottomViews and the phone and mail buttons read that flag, and the two
 * toggle handlers set it. The store list and the current position come from the shared
 * LocationData held by StoresOverviewActivity.
 */
package nl.lorbetro.plieger.view.stores;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import nl.lorbetro.plieger.R;
import nl.lorbetro.plieger.model.LocationData;
import nl.lorbetro.plieger.model.Store;

public class StoresDetailActivity extends FragmentActivity {
	static final LatLng HAMBURG = new LatLng(53.558, 9.927);
	static final LatLng KIEL = new LatLng(53.551, 9.993);
	/**
	 * Assigned in the map-ready callback, so it stays null until the map has loaded.
	 */
	private GoogleMap map;
	
	private Store store;
	/**
	 * true selects the phone, email and express-open keys, false the showroom-phone,
	 * showroom-email and showroom-open keys; it starts true, so a store whose facility total
	 * matches no case shows the contact fields.
	 */
	private boolean isShowingContact = true;
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.storesdetailactivity);
        
        // The store arrives as a Serializable extra under the key "store", put there by the
        // overview list's click handler; the callback below uses it without a null check, so the
        // extra must be present.
        this.store = (Store)getIntent().getSerializableExtra("store");

        
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView))
                .getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
              StoresDetailActivity.this.map = googleMap;
                    
              if (map == null) {
                  System.out.println("StoresDetailActivity.onMapReady");
              }
                    
                    
                    
                    
              if (map != null) {
                        
                        
                  // Marker for the shown store, titled with its city; the camera is then centred
                  // on it at zoom level 16.
                  MarkerOptions options = new MarkerOptions()
                                        .position(store.getLatLng())
                                        .title(store.getInformation().get("city"))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                    
                  map.addMarker(options);
                                
                                            
                  map.moveCamera(CameraUpdateFactory.newLatLngZoom(store.getLatLng(), 16));
                    
                  // Turns on the map's own my-location layer; the maps library throws a
                  // SecurityException when location permission has not been granted.
                  map.setMyLocationEnabled(true);
                    
                  // Adds a marker for each store in the shared list, fetched in alphabetical order
                  // with no search filter.
                  ArrayList<Store> stores = StoresOverviewActivity.getLocationData(StoresDetailActivity.this).getStores(LocationData.SortType.ALFABETIC, null);
                    
                  for (Store s : stores) {
                      options = new MarkerOptions()
                              .position(s.getLatLng())
                              .title(s.getInformation().get("city"))
                              .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
                        
                      map.addMarker(options);
                  }
              }
                    
                    
             ((TextView)findViewById(R.id.titleTextView)).setText(store.getInformation().get("city"));
                    
             // Joins three keys, so address "Main 1", zipcode "1234 AB" and city "Town" give "Main
             // 1\n1234 AB Town"; a missing key appears as the text null.
             String address = store.getInformation().get("address");
             address += "\n" + store.getInformation().get("zipcode");
             address += " " + store.getInformation().get("city");
                    
             ((TextView)findViewById(R.id.addressTextView)).setText(address);
                    
                        
             // 'E' counts 1 and 'T' counts 10, so 1, 10 or 11 tells which facilities the store has
             int facility = 0;
             // Each occurrence adds again, so "ET" gives 11, "T" gives 10 and "TT" gives 20; other
             // characters are ignored.
             for (int i = 0; i < store.getInformation().get("facilities").length(); i++ ) {
                 char f = store.getInformation().get("facilities").charAt(i);
                             
                 switch(f) {
                     case 'T':
                          facility += 10;
                          break;
                        
                     case 'E':
                         facility += 1;
                         break;
                        
                 }
             }
                    
             // Only a store with both facilities (11) keeps the buttons that switch between
             // contact and showroom data; with one facility the buttons are hidden and the panel
             // is fixed on showroom data for T alone (10) or contact data for E alone (1). Any
             // other total leaves buttonsLayout as inflated and the flag unchanged.
             switch(facility) {
                 case 10:
                     findViewById(R.id.buttonsLayout).setVisibility(View.GONE);
                     isShowingContact = false;
                     break;
                        
                 case 1:
                     findViewById(R.id.buttonsLayout).setVisibility(View.GONE);
                     isShowingContact = true;
                     break;
            
                 case 11:
                     findViewById(R.id.buttonsLayout).setVisibility(View.VISIBLE);
                     isShowingContact = true;
                     break;
                
             }
                    
             updateBottomViews();
                    
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    protected boolean isRouteDisplayed() {
		return false;
	}
    
    /**
     * Sets both toggle buttons and the three info texts from isShowingContact, so the two toggles
     * always act as a single choice of two.
     */
    private void updateBottomViews() {
        if (isShowingContact) {
            ((ToggleButton)findViewById(R.id.contactButton)).setChecked(true);
            ((ToggleButton)findViewById(R.id.showLocationButton)).setChecked(false);
            
            ((TextView)findViewById(R.id.phoneTextView)).setText(store.getInformation().get("phone"));
            ((TextView)findViewById(R.id.emailTextView)).setText(store.getInformation().get("email"));
            ((TextView)findViewById(R.id.openinghoursTextView)).setText(store.getInformation().get("express-open"));
        }
        else {
            ((ToggleButton)findViewById(R.id.contactButton)).setChecked(false);
            ((ToggleButton)findViewById(R.id.showLocationButton)).setChecked(true);
            
            
            ((TextView)findViewById(R.id.phoneTextView)).setText(store.getInformation().get("showroom-phone"));
            ((TextView)findViewById(R.id.emailTextView)).setText(store.getInformation().get("showroom-email"));
            ((TextView)findViewById(R.id.openinghoursTextView)).setText(store.getInformation().get("showroom-open"));
            
            
        }
    }
    

    public void backButtonClicked(View sender) {
		this.onBackPressed();
    }
    
    /**
     * Click handler taking the tapped view; because updateBottomViews rewrites both checked
     * states, tapping an already selected toggle leaves it selected instead of unchecking it.
     */
    public void contactButtonClicked(View sender) {
        this.isShowingContact = true;
        updateBottomViews();
    }
    
    public void showLocationButtonClicked(View sender) {
        this.isShowingContact = false;
        updateBottomViews();
    }
    
    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
     * number follows the same flag as the panel, for example tel: plus the phone value while
     * contact data is shown.
     */
    public void phoneButtonClicked(View sender) {
        Uri number = Uri.parse("tel:" + (isShowingContact?store.getInformation().get("phone"): store.getInformation().get("showroom-phone")));
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(callIntent);
    }
    
    /**
     * The address is the email of the mode currently shown, and the chooser lets the user pick
     * which app sends the message.
     */
    public void mailButtonClicked(View sender) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{isShowingContact?store.getInformation().get("email"): store.getInformation().get("showroom-email")});

        startActivity(Intent.createChooser(i, "Send mail..."));
    }
    
    
    public void mapButtonClicked(View sender) {
        // Builds a Google Maps directions URL with the store as destination, such as
        // daddr=52.1,4.3; when the shared LocationData has a current position, it is appended as
        // saddr.
        String url = "http://maps.google.com/maps?daddr=" + store.getCoordinate().getLatitude() + "," + store.getCoordinate().getLongitude();
        if (StoresOverviewActivity.getLocationData(this).getLocation() != null) {
            url += "&saddr=" + StoresOverviewActivity.getLocationData(this).getLocation().getLatitude() + "," + StoresOverviewActivity.getLocationData(this).getLocation().getLongitude();
        }
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
            Uri.parse(url));
        startActivity(intent);
    }
}
