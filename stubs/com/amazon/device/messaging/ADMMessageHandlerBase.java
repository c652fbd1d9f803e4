/*
 * Stand-in for ADM's handler service (not served): passes the registration id that ADM sends on to
 * onRegistered.
 */
package com.amazon.device.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ADMMessageHandlerBase extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start is taken as a registration; ADM's real class also delivers messages and
		// errors.
		onRegistered(intent.getStringExtra(ADM.EXTRA_REGISTRATION_ID));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected abstract void onRegistered(String registrationId);
}
