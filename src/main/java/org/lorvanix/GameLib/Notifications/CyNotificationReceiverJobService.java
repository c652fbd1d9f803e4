/*
 * Reads everything it needs from the job's PersistableBundle extras, builds a tap intent back into
 * the game, posts the notification and drops the SKU from the pending list, all inside the single
 * start call.
 */
package org.lorvanix.GameLib.Notifications;

import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Runs the jobs that CyNotificationsManager schedules: shows the notification from the job's
 * extras under the SKU's id, so that cancelling the SKU removes it too.
 */
public class CyNotificationReceiverJobService extends JobService
{
	@Override
	public boolean onStartJob(JobParameters params)
	{
		PersistableBundle extras = params.getExtras();
		// getInt returns 0 when the "id" extra is missing, so such a job posts under id 0.
		int iNotificationID = extras.getInt("id");

		// A tap opens the game's activity with the notification's action and extras.
		Intent intent = CyNotificationTypes.GetPushNotificationIntent(this);
		intent.setAction(extras.getString("intentAction"));
		// Copies every extra, such as sku and pushNotificationsData, onto the tap intent; this is
		// how CyUnityActivity later reads the SKU and how the push test finds the JSON.
		intent.putExtras(new Bundle(extras));
		// Using the notification id as request code keeps one PendingIntent per id, so
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same id;
		// FLAG_IMMUTABLE keeps the receiver from changing them.
		PendingIntent contentIntent = PendingIntent.getActivity(this, iNotificationID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, extras.getString("notificationChannel"))
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(extras.getString("title"))
				.setContentText(extras.getString("message"))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(extras.getString("longMessage")))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		NotificationManagerCompat.from(this).notify(iNotificationID, builder.build());

		CyNotificationsManager.RemovePendingNotification(extras.getString("sku"));
		// The work is finished before returning, so false tells JobScheduler that nothing is still
		// running for this job.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params)
	{
		// Returning false asks JobScheduler not to reschedule a job the system stops.
		return false;
	}
}
