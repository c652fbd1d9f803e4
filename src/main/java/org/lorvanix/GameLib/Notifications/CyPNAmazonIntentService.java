/*
 * Both paths end in StoreRegistrationID, which logs the id with the package version and passes
 * both to CyNotificationsManager.StorePushNotificationInfo.
 */
package org.lorvanix.GameLib.Notifications;

import android.app.Activity;

import com.amazon.device.messaging.ADM;
import com.amazon.device.messaging.ADMMessageHandlerBase;

import org.lorvanix.CoreLib.Common.CyDebug;
import org.lorvanix.CoreLib.Utils.CyDeviceUtils;

/**
 * Amazon Device Messaging: registers the device, and ADM hands the registration id back to
 * onRegistered.
 */
public class CyPNAmazonIntentService extends ADMMessageHandlerBase
{
	private final static String TAG = "CyPNAmazonIntentService";

	/**
	 * Called by reflection from CyNotificationsManager.Initialise.
	 */
	public static void InitDeviceRegistrationToServer(Activity activity)
	{
		ADM adm = new ADM(activity);
		String strRegistrationID = adm.getRegistrationId();
		// A null id means the device is not registered yet, so startRegister begins registration
		// and the id arrives later through onRegistered. A kept id is stored at once, as the
		// Amazon test shows on its second initialise.
		if (strRegistrationID == null)
		{
			adm.startRegister();
		}
		else
		{
			StoreRegistrationID(strRegistrationID);
		}
	}

	@Override
	protected void onRegistered(String strRegistrationID)
	{
		StoreRegistrationID(strRegistrationID);
	}

	private static void StoreRegistrationID(String strRegistrationID)
	{
		String strPackageVersion = CyDeviceUtils.GetPackageVersionName();
		CyDebug.i(TAG, "ADM registered, registration ID = " + strRegistrationID + " version: " + strPackageVersion);
		CyNotificationsManager.StorePushNotificationInfo(strRegistrationID, strPackageVersion);
	}
}
