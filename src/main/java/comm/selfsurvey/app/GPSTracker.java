package comm.selfsurvey.app;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, from the GPS provider, else the network provider. When
 * neither is enabled or neither knows a location, canGetLocation() is false.
 */
public class GPSTracker {

	Location location;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
