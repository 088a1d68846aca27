package nl.lorbetro.plieger.model;

/**
 * Used to notify other classes about the change in location data. Stores can have new calculated distances.
 */
public interface ILocationDataDelegate {

	/**
	 * Called when the location has changed
	 */
	void locationUpdated();
}
