/*
 * Names the action and the target that link a tapped notification back to the game. The action is
 * the package name plus ".LOCAL_NOTIFICATION", so org.lorvanix.game gives
 * org.lorvanix.game.LOCAL_NOTIFICATION.
 */
package org.lorvanix.GameLib.Notifications;

import android.content.Context;
import android.content.Intent;

import org.lorvanix.CoreLib.Common.CyUnityActivity;

public class CyNotificationTypes
{
	/**
	 * The action of the intent that a tapped notification opens the game with.
	 */
	public static String	GetLocalNotificationIntentName(Context context)
	{
		return context.getPackageName() + ".LOCAL_NOTIFICATION";
	}

	/**
	 * An intent that opens the game's activity.
	 */
	public static Intent	GetPushNotificationIntent(Context context)
	{
		return new Intent(context, CyUnityActivity.class);
	}
}
