/*
 * Exercises CyNotificationsManager through Robolectric's JobScheduler and NotificationManager:
 * registration for each market, channels, scheduling local and push notifications as jobs, running
 * those jobs, and cancelling them. initialise repeats the PreInitialise, Initialise and idle
 * sequence that every test performs first. run stands in for the system firing a job, and
 * push-token callbacks are read from Example.s_kCalls.
 */
package org.lorvanix.GameLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.preference.PreferenceManager;

import example.Example;

import java.util.List;

import org.junit.Test;
import org.lorvanix.CoreLib.Common.CyConstants;
import org.lorvanix.CoreLib.Common.CyUnityActivity;
import org.lorvanix.CoreLib.Utils.CyDeviceUtils;
import org.lorvanix.GameLib.Notifications.CyNotificationReceiverJobService;
import org.lorvanix.GameLib.Notifications.CyNotificationsManager;
import org.lorvanix.GameLib.Notifications.CyPNAmazonIntentService;
import org.lorvanix.GameTestCase;
import org.robolectric.Robolectric;

public class CyNotificationsManagerTest extends GameTestCase {

	private void initialise() {
		CyNotificationsManager.PreInitialise();
		new CyNotificationsManager().Initialise();
		idle();
	}

	private JobScheduler jobs() {
		return activity.getSystemService(JobScheduler.class);
	}

	private NotificationManager notifications() {
		return activity.getSystemService(NotificationManager.class);
	}

	/** Runs the job as the system would, which then drops it. */
	private void run(JobInfo job) {
		// Cancelling first mirrors the system dropping a one-shot job once it runs, so pending-job
		// counts after run match a real device.
		jobs().cancel(job.getId());
		// onStartJob only reads the job's extras, so apart from the id and extras every
		// JobParameters field is null, zero or false.
		JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
		Robolectric.setupService(CyNotificationReceiverJobService.class).onStartJob(params);
	}

	@Test
	public void googlePlayRegistersTheFirebaseToken() {
		// Initialising twice stores the same registration id twice, a 36-character id of hex
		// digits and hyphens with version 1.0.0, and starts no service, so the Google Play path
		// needs no ADM handler.
		initialise();
		initialise();
		List<String> calls = Example.s_kCalls;
		assertEquals(2, calls.size());
		assertTrue(calls.get(0).matches("StorePushNotificationInfo\\[[0-9a-f-]{36}, 1\\.0\\.0\\]"));
		assertEquals(calls.get(0), calls.get(1));
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}

	@Test
	public void amazonRegistersThroughAdm() {
		// MARKET_PROVIDER is process-wide, so it is set back in finally even when an assertion
		// fails.
		CyConstants.MARKET_PROVIDER = CyConstants.MarketProvider.MARKET_AMAZON;
		try {
			initialise();
			// With ADM, Initialise only starts registration, so nothing is stored until the
			// handler service runs.
			assertTrue(Example.s_kCalls.isEmpty());
			// ADM answers the app's handler service.
			Intent registration = shadowOf(activity.getApplication()).getNextStartedService();
			// Running the handler service on the intent ADM started leads to onRegistered and
			// exactly one stored id.
			Robolectric.buildService(CyPNAmazonIntentService.class, registration).create().startCommand(0, 1);
			assertEquals(1, Example.s_kCalls.size());
			assertTrue(Example.s_kCalls.get(0).matches("StorePushNotificationInfo\\[[0-9a-f-]{36}, 1\\.0\\.0\\]"));
			// Once registered, the kept id is stored again at once.
			initialise();
			assertEquals(Example.s_kCalls.get(0), Example.s_kCalls.get(1));
		} finally {
			CyConstants.MARKET_PROVIDER = CyConstants.MarketProvider.MARKET_GOOGLE_PLAY;
		}
	}

	@Test
	public void channelAndSystemSwitch() {
		initialise();
		// Each setting ends up on the NotificationChannel: name, description, importance, light
		// colour, do-not-disturb bypass, badge and vibration.
		CyNotificationsManager.SetNotificationChannel("news", "News", "Game news", "", true, false, true, 0xff00ff00, false,
				NotificationManager.IMPORTANCE_HIGH, Notification.VISIBILITY_PUBLIC);
		NotificationChannel channel = notifications().getNotificationChannel("news");
		assertEquals("News", channel.getName());
		assertEquals("Game news", channel.getDescription());
		assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
		assertEquals(0xff00ff00, channel.getLightColor());
		assertTrue(channel.canBypassDnd());
		assertFalse(channel.canShowBadge());
		assertFalse(channel.shouldVibrate());

		// GetSystemNotificationSettingsEnabled follows NotificationManager's app-wide switch, not
		// the state of any single channel.
		assertTrue(CyNotificationsManager.GetSystemNotificationSettingsEnabled());
		shadowOf(notifications()).setNotificationsEnabled(false);
		assertFalse(CyNotificationsManager.GetSystemNotificationSettingsEnabled());
	}

	@Test
	public void localNotificationIsShownAndItsTapOpensTheGame() {
		initialise();
		// The first scheduled notification gets job id 1, and 300 seconds become a 300000 ms
		// minimum latency with a 360000 ms deadline.
		CyNotificationsManager.ScheduleLocalNotification(300, "sku1", "Your bonus is waiting", "Play", "news");
		JobInfo job = jobs().getPendingJob(1);
		assertEquals(300000, job.getMinLatencyMillis());
		assertEquals(360000, job.getMaxExecutionDelayMillis());

		// The job posts under id 1 on the chosen channel, uses the message for both the short and
		// the expanded text, and takes the app icon as its small icon.
		run(job);
		Notification shown = shadowOf(notifications()).getNotification(1);
		assertEquals("news", shown.getChannelId());
		assertEquals("Your bonus is waiting", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Your bonus is waiting", shown.extras.getString(Notification.EXTRA_BIG_TEXT));
		assertEquals(activity.getApplicationInfo().icon, shown.getSmallIcon().getResId());

		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		// Launching the activity with the tap's saved intent stores the SKU in the notificationSKU
		// flag, which reads once and is then empty.
		Robolectric.buildActivity(CyUnityActivity.class, tap).setup();
		assertEquals("sku1", new CyDeviceUtils().getNotificationSku());
		assertEquals("", new CyDeviceUtils().getNotificationSku());

		CyNotificationsManager.ScheduleLocalNotification(60, "sku2", "Come back", "Play", "news");
		// The second schedule gets job id 2 and carries its SKU in the job's extras.
		assertEquals("sku2", jobs().getPendingJob(2).getExtras().getString("sku"));
	}

	@Test
	public void disabledByPreferenceSchedulesNothing() {
		initialise();
		// Setting the "sharedPrefsNotificationsEnabled" flag to "0" turns scheduling off, so no
		// job is created.
		new CyDeviceUtils().SetDeviceFlag("sharedPrefsNotificationsEnabled", "0");
		CyNotificationsManager.ScheduleLocalNotification(300, "sku1", "Hello", "Play", "news");
		assertTrue(jobs().getAllPendingJobs().isEmpty());
	}

	@Test
	public void pushNotificationNeedsTheDefaultChannel() {
		initialise();
		// With no androidDefaultNotificationsChannel preference, a push notification is dropped.
		// Once the preference names a channel, the job keeps the JSON data, and the shown
		// notification uses that channel and the title, with a tap intent that still holds the
		// JSON.
		CyNotificationsManager.SchedulePushNotification(activity, 60, "push1", "Event", "It starts now", "Open", "{\"event\":7}");
		assertTrue(jobs().getAllPendingJobs().isEmpty());

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("androidDefaultNotificationsChannel", "events").commit();
		CyNotificationsManager.SchedulePushNotification(activity, 60, "push1", "Event", "It starts now", "Open", "{\"event\":7}");
		JobInfo job = jobs().getAllPendingJobs().get(0);
		assertEquals("{\"event\":7}", job.getExtras().getString("pushNotificationsData"));

		run(job);
		Notification shown = shadowOf(notifications()).getNotification(job.getId());
		assertEquals("events", shown.getChannelId());
		assertEquals("Event", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("{\"event\":7}", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("pushNotificationsData"));
	}

	@Test
	public void cancelRemovesJobsAndShownNotifications() {
		initialise();
		CyNotificationsManager.ScheduleLocalNotification(10, "sku1", "One", "Play", "news");
		CyNotificationsManager.ScheduleLocalNotification(20, "sku2", "Two", "Play", "news");
		CyNotificationsManager.ScheduleLocalNotification(30, "sku3", "Three", "Play", "news");
		// Cancelling sku1 after its job ran removes the shown notification, because the job and
		// the notification share id 1; cancelling sku2 removes its pending job, so only sku3's job
		// is left.
		run(jobs().getPendingJob(1));
		CyNotificationsManager.CancelScheduledLocalNotification("sku1");
		CyNotificationsManager.CancelScheduledLocalNotification("sku2");
		assertNull(shadowOf(notifications()).getNotification(1));
		assertNull(jobs().getPendingJob(2));
		assertEquals(1, jobs().getAllPendingJobs().size());

		run(jobs().getPendingJob(3));
		CyNotificationsManager.ScheduleLocalNotification(40, "sku4", "Four", "Play", "news");
		// Cancel all clears both the pending sku4 job and the notification that sku3's job already
		// showed.
		CyNotificationsManager.CancelAllScheduledLocalNotifications();
		assertTrue(jobs().getAllPendingJobs().isEmpty());
		assertEquals(0, shadowOf(notifications()).size());

		// Jobs scheduled before Deinitialise, as in an earlier run, are cancelled too.
		CyNotificationsManager.ScheduleLocalNotification(50, "sku5", "Five", "Play", "news");
		CyNotificationsManager.ScheduleLocalNotification(60, "sku6", "Six", "Play", "news");
		// Deinitialise leaves the scheduled jobs in place, and both cancelling by SKU and
		// cancelling all still reach them.
		new CyNotificationsManager().Deinitialise();
		CyNotificationsManager.CancelScheduledLocalNotification("sku5");
		assertEquals(1, jobs().getAllPendingJobs().size());
		CyNotificationsManager.CancelAllScheduledLocalNotifications();
		assertTrue(jobs().getAllPendingJobs().isEmpty());
	}
}
