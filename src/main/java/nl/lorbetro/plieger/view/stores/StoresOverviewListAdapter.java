/*
 * Supplies the rows of the store list from a list handed in through setStores, which also tells
 * the list view to redraw. Each row shows the city, then the address, with the distance to the
 * current position in front when one is known. It also shows an icon chosen from the store's
 * facility letters. The current position comes from the shared LocationData of
 * StoresOverviewActivity.
 */
package nl.lorbetro.plieger.view.stores;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.lorbetro.plieger.R;
import nl.lorbetro.plieger.model.Store;

public class StoresOverviewListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Null until the first setStores; getCount and getItem treat null as an empty list.
	 */
	private ArrayList<Store> stores;
	
	public StoresOverviewListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.stores == null ? 0: this.stores.size();
	}

	@Override
	public Object getItem(int position) {
		return this.stores == null ? null : this.stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		
		if (cell == null) {
			// Inflated only when there is no view to recycle; a recycled row keeps its old
			// contents, so every field below is set again.
			cell = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.storesoverviewlistitem, null);
		}
		
		Store store = this.stores.get(position);
		
		
		((TextView)cell.findViewById(R.id.titleTextView)).setText(store.getInformation().get("city"));
		
		
		Location location = StoresOverviewActivity.getLocationData(context).getLocation();
		// Without a position only the address is shown; with one, the distance in metres is shown
		// in kilometres to one decimal, so 12345 m gives "12.3 km " before the address.
		// String.format uses the default locale, so the decimal separator may be a comma.
		if (location == null) {
			((TextView)cell.findViewById(R.id.locationTextView)).setText(store.getInformation().get("address"));
		}
		else {
			((TextView)cell.findViewById(R.id.locationTextView)).setText(String.format("%.1f km ", store.getDistance(location)/1000f) + store.getInformation().get("address"));
		}
		
		
		// 'E' counts 1 and 'T' counts 10, so 1, 10 or 11 tells which facilities the store has
		int facility = 0;
		
		// Each occurrence adds again, so "TT" sums to 20 and falls to the default case.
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
		
		
		 // Totals other than 1, 10 and 11 clear the image, so a recycled row drops the previous
		 // row's icon.
		 switch(facility) {
		 case 10:
			 ((ImageView)cell.findViewById(R.id.accessoryImageView)).setImageResource(R.drawable.toonzaal);
			 break;
		   
		 case 1:
			 ((ImageView)cell.findViewById(R.id.accessoryImageView)).setImageResource(R.drawable.express);
			 break;

		 case 11:
			 ((ImageView)cell.findViewById(R.id.accessoryImageView)).setImageResource(R.drawable.both);
			 break;

		 default:
			 ((ImageView)cell.findViewById(R.id.accessoryImageView)).setImageDrawable(null);
			 break;
		       
		 }
		
		
		
		return cell;
	}

	/**
	 * Keeps the given list itself as the backing list and asks the list view to redraw with it.
	 */
	public void setStores(ArrayList<Store> stores) {
		this.stores = stores;
		this.notifyDataSetChanged();
	}
	
	public ArrayList<Store> getStores() {
		return this.stores;
	}

}
