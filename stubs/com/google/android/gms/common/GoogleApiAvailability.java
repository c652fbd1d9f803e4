/*
 * Stand-in for Google Play services' availability check, which asks the device for Google Play
 * services: available when the device has their package installed. Error strings come from the
 * served GoogleApiAvailabilityLight.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

	private static final GoogleApiAvailability s_kInstance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return s_kInstance;
	}

	@Override
	public int isGooglePlayServicesAvailable(Context context) {
		try {
			// Only the package's presence counts here; the real check also reports outdated or
			// disabled Play services.
			context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
