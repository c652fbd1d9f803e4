/*
 * Stand-in for Amazon Device Messaging, a device service not served: the registration id is made
 * once per install and kept, and handed to the app's handler service (the one that takes
 * ACTION_REGISTRATION) as ADM hands it.
 */
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class ADM {

	public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";

	private final Context m_kContext;

	public ADM(Context context) {
		m_kContext = context.getApplicationContext();
	}

	private SharedPreferences prefs() {
		return m_kContext.getSharedPreferences("adm", 0);
	}

	/**
	 * null until the device is registered.
	 */
	public String getRegistrationId() {
		return prefs().getString(EXTRA_REGISTRATION_ID, null);
	}

	public void startRegister() {
		// The id is a random UUID made on the device and stored at once; real ADM obtains it from
		// its service and delivers it later.
		String registrationId = UUID.randomUUID().toString();
		prefs().edit().putString(EXTRA_REGISTRATION_ID, registrationId).commit();
		m_kContext.startService(new Intent(ACTION_REGISTRATION).setPackage(m_kContext.getPackageName())
				.putExtra(EXTRA_REGISTRATION_ID, registrationId));
	}
}
