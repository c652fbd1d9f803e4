/*
 * Publishes itself in a static, measures the display cutout once its window exists, and turns
 * resume and activity-result callbacks into game-center events. Intents carrying the
 * local-notification action, whether at launch or arriving later, leave their SKU in a device
 * flag.
 */
package org.lorvanix.CoreLib.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.lorvanix.CoreLib.Utils.CyAndroidCutout;
import org.lorvanix.CoreLib.Utils.CyDeviceUtils;
import org.lorvanix.GameLib.Notifications.CyNotificationTypes;
import org.lorvanix.GameLib.Utils.CyGameCenterGooglePlay;

/**
 * The game's activity. Every class reaches the activity through s_pGameActivity, set when it is
 * created.
 */
public class CyUnityActivity extends Activity {

	/**
	 * Assigned only in onCreate in this class and never cleared here, so it holds the most
	 * recently created activity.
	 */
	public static Activity s_pGameActivity = null;

	/**
	 * The game center the game created for this activity; it gets the resume and activity result
	 * events.
	 */
	public static CyGameCenterGooglePlay s_pGameCenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_pGameActivity = this;
		// Runs after super.onCreate so the window and decor view exist; the device test shows that
		// HasCutout then follows insets dispatched to this view.
		CyAndroidCutout.CalculateAndroidCutout(getWindow().getDecorView());
		storeNotificationSku(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one the activity
		// was launched with.
		setIntent(intent);
		storeNotificationSku(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Until a game center is set, resume events and activity results are dropped rather than
		// queued.
		if (s_pGameCenter != null) {
			s_pGameCenter.onHandleActivityEvent(8, this, null, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (s_pGameCenter != null) {
			s_pGameCenter.onHandleActivityEvent(16, this, data, requestCode, resultCode);
		}
	}

	/**
	 * A tapped notification opens the game with its SKU, which getNotificationSku then reads once.
	 */
	private void storeNotificationSku(Intent intent) {
		if (intent != null && CyNotificationTypes.GetLocalNotificationIntentName(this).equals(intent.getAction())) {
			new CyDeviceUtils().SetDeviceFlag("notificationSKU", intent.getStringExtra("sku"));
		}
	}
}
