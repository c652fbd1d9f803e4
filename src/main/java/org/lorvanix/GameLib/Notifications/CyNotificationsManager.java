/*
 * Schedules, cancels and tracks the game's local and push notifications on Android, and starts
 * push registration for the configured store. PreInitialise hands the class to native code once,
 * and Initialise stores the host activity that many static methods use, so Initialise must run
 * before local notifications are scheduled or cancelled. Scheduling first checks an in-app enabled
 * preference, then maps the SKU to a stable notification ID kept as JSON in default shared
 * preferences. It then hands the data to JobScheduler as a job whose ID is that same notification
 * ID. Cancelling looks that ID up again, and results such as the device token go back to native
 * code through the native methods.
 */
package org.lorvanix.GameLib.Notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.lorvanix.CoreLib.Common.CyConstants;
import org.lorvanix.CoreLib.Common.CyDebug;
import org.lorvanix.CoreLib.Common.CyUnityActivity;
import org.lorvanix.CoreLib.Utils.CyDeviceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CyNotificationsManager
{
	/**
	 * Guards PreInitialise so onNativeInit runs at most once per process.
	 */
	private static boolean s_nativelyInitialised = false;
	public static int s_iTotalNotifications = 25;
	
	/**
	 * Keyed by SKU and holding alarm PendingIntents; the cancel path reads it only below Lollipop.
	 */
	private static HashMap<String, PendingIntent> s_kPendingNotifications = new HashMap<String, PendingIntent>();
	/**
	 * Keyed by SKU; scheduling the same SKU again overwrites the entry, so it holds only the
	 * latest job per SKU.
	 */
	private static HashMap<String, JobInfo> s_kPendingJobNotifications = new HashMap<String, JobInfo>();
	
	/**
	 * Set by Initialise from the Unity activity; used as the context and lock whenever a caller
	 * passes no context.
	 */
	private static Activity s_hostActivity = null;
	private final static String TAG = "CyNotificationsManager";
	
	public static void				PreInitialise()
	{
		if (!s_nativelyInitialised)
		{
			onNativeInit(CyNotificationsManager.class);
			s_nativelyInitialised = true;
		}
	}
	
	/**
	 * Registration is asynchronous on Google Play: the token arrives later in the listener, not by
	 * the time this returns.
	 */
	public void Initialise()
	{
		CyNotificationsManager.s_hostActivity = CyUnityActivity.s_pGameActivity;
		
		if ( CyConstants.MARKET_PROVIDER == CyConstants.MarketProvider.MARKET_GOOGLE_PLAY )
		{
			CyDebug.i(TAG, "Start registration...");
			//------------ Google Notification Registration
			FirebaseApp 			googleApp			= FirebaseApp.initializeApp(CyNotificationsManager.s_hostActivity);
			if (googleApp != null)
			{
				// The listener runs when the token task finishes; on failure only a warning is
				// logged and native code never receives a token.
				FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
				{
					@Override
					public void onComplete(Task<InstanceIdResult> task)
					{
						if (!task.isSuccessful())
						{
							CyDebug.w(TAG, "Device registration failed");
							return;
						}
						// Get new Instance ID token
						String 						strDeviceToken	= task.getResult().getToken();
						String						strPackageVersion = CyDeviceUtils.GetPackageVersionName();
						
						CyDebug.i(TAG, "Device registered, registration ID = " + strDeviceToken + " version: " + strPackageVersion);
						
						// Native code receives the token together with the package version name,
						// for example to tell whether it was issued under an older build.
						CyNotificationsManager.StorePushNotificationInfo(strDeviceToken, strPackageVersion);
					}
				});
			}
			else
			{
				CyDebug.w(TAG, "Firebase App not initialized! Wrong config? search for google-services.json");
			}
		}
		else if ( CyConstants.MARKET_PROVIDER == CyConstants.MarketProvider.MARKET_AMAZON )
		{
		    // Start ADM
			CyNotificationsManager.s_AmazonADMAvailable = false;
			try
			{
				// A missing ADM library shows up as ClassNotFoundException, which the catch below
				// logs before the flag stays false.
				Class<?> androidDevMessg = Class.forName(AMAZON_ADM_CLASS);
				if (androidDevMessg != null)
				{
					CyNotificationsManager.s_AmazonADMAvailable = true;
				}
			} catch (ClassNotFoundException e)
			{
				// ADM Library not present, let's notify
				CyDebug.i(TAG, "ADM ERROR Class ADM does not exist.");
			}
		    if(CyNotificationsManager.s_AmazonADMAvailable)
		    {
		    	CyDebug.i(TAG, "ADM Amazon ADM is Available. Start registration...");
				try
				{
					// The Amazon service is optional, so it is looked up by reflection
					Class<?> pushNotiReceiver = Class.forName("org.lorvanix.GameLib.Notifications.CyPNAmazonIntentService");
					if (pushNotiReceiver != null)
					{
						// Looks up a public static method taking an Activity; invoke with a null
						// target works only because the method is static.
						Method regMethod = pushNotiReceiver.getMethod("InitDeviceRegistrationToServer", new Class[] { Activity.class });
						if(regMethod != null)
						{
							regMethod.invoke(null, s_hostActivity);
						}
					}
				} catch (ClassNotFoundException e)
				{
					CyDebug.i(TAG, "CyPNAmazonIntentService class not found.");
				} catch (NoSuchMethodException e)
				{
					CyDebug.i(TAG, "CyPNAmazonIntentService class method NoSuchMethodException.");
				} catch (SecurityException e)
				{
					CyDebug.i(TAG, "CyPNAmazonIntentService class method SecurityException.");
				} catch (IllegalAccessException e)
				{
					CyDebug.i(TAG, "CyPNAmazonIntentService class method IllegalAccessException.");
				} catch (IllegalArgumentException e)
				{
					CyDebug.i(TAG, "CyPNAmazonIntentService class method IllegalArgumentException.");
				} catch (InvocationTargetException e)
				{
					CyDebug.i(TAG, "CyPNAmazonIntentService class method InvocationTargetException.");
				}
				
			}
		}
	}
	
	/**
	 * Only clears the in-memory tracking; jobs already handed to JobScheduler stay scheduled.
	 */
	public void					Deinitialise()
	{
		s_kPendingNotifications.clear();
		s_kPendingJobNotifications.clear();
	}
	
	public static				void SetNotificationChannel(final String strChannelId, final String strName, final String strDescription, final String strGroupId, final boolean bypassDND,
															final boolean showBadge, final boolean state, final int lights, final boolean vibration,
															final int importance, final int lockscreenVisibility)
	{
		// Channels exist only from Android 8.0 (API 26), so on older versions this call does
		// nothing.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			NotificationChannel newChannel = new NotificationChannel(strChannelId, strName, importance);
			// Empty or null description and group are skipped, leaving the channel's defaults in
			// place.
			if (strDescription != null && strDescription.length() > 0)
			{
				newChannel.setDescription(strDescription);
			}
			if (strGroupId != null && strGroupId.length() > 0)
			{
				newChannel.setGroup(strGroupId);
			}
			newChannel.setLightColor(lights);
			newChannel.setBypassDnd(bypassDND);
			newChannel.setShowBadge(showBadge);
			newChannel.enableLights(state);
			newChannel.enableVibration(vibration);
			newChannel.setLockscreenVisibility(lockscreenVisibility);
			
			NotificationManager manager = (NotificationManager)s_hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel whose ID already exists updates its name and description; the
			// system keeps the rest of the user's settings for that channel.
			manager.createNotificationChannel(newChannel);
		}
	}
	
	public static boolean		GetSystemNotificationSettingsEnabled( )
	{
		// Reports the system-level switch for this app, which is separate from the in-app
		// preference read by GetNotificationsEnabledByPrefs.
		return NotificationManagerCompat.from( s_hostActivity.getApplicationContext( ) ).areNotificationsEnabled( );
	}
	
	/**
	 * Returns the SKU's stored ID, or allocates and saves a new one. A brand-new store gives the
	 * first SKU ID 1; a new SKU gets one more than the highest stored ID, never less than 2. For
	 * {"a":1,"b":3}, SKU "c" gets 4. Cancel calls this too, so cancelling an unknown SKU still
	 * allocates it an ID.
	 */
	private static int		GetUniqueNotificationIDForSKU(String strSKU, Context context)
	{
		int						notificationID			= 1;
		boolean					bNeedToUpdateJSON		= false;
		JSONObject				notificationsIDsJSON	= null;
		
		//------------------------------------------------------ read the stored IDs
		SharedPreferences		sharedPrefs				= null;
		if ( context != null )
		{
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences( context );
		}
		else
		{
			sharedPrefs = 	PreferenceManager.getDefaultSharedPreferences(CyNotificationsManager.s_hostActivity);
		}
		// With no saved JSON, or an empty string, notificationsIDsJSON stays null and the block
		// below starts a fresh map.
		if( sharedPrefs != null && sharedPrefs.contains( "sharedPrefsNotificationsUniqueIDs" ) )
		{
			
			String strNotificationUniqueIDsJSON = sharedPrefs.getString( "sharedPrefsNotificationsUniqueIDs", "" );
			if( strNotificationUniqueIDsJSON.length() > 0 )
			{
				try
				{
					notificationsIDsJSON = new JSONObject(strNotificationUniqueIDsJSON);
					if( notificationsIDsJSON.has( strSKU ) )
					{
						try
						{
							// If the stored value is not an int, the ID stays 1 and nothing is
							// rewritten.
							notificationID = notificationsIDsJSON.getInt( strSKU );
						}
						catch (JSONException e)
						{
							CyDebug.i(TAG, "Failed to parse JSON notifications.");
						}
					}
					else
					{
						// New SKU: take the highest stored ID plus one
						Iterator<String> keys = notificationsIDsJSON.keys();
						try
						{
						    // The running maximum starts at 1, not at the smallest stored value,
						    // so the result is at least 2 here.
						    while( keys.hasNext() )
						    {
						        String key = keys.next();
						        int value = notificationsIDsJSON.getInt(key);
						        if( value > notificationID )
						        {
						        	notificationID = value;
						        }
						    }
						    
						    ++notificationID;
							notificationsIDsJSON.put( strSKU, notificationID );
						    bNeedToUpdateJSON = true;
						}
						catch (JSONException e)
						{
							CyDebug.i(TAG, "Failed to parse JSON notifications.");
						}
					}
				}
				catch (JSONException e)
				{
					// Corrupt JSON leaves notificationsIDsJSON null, so the block below replaces
					// the whole stored map with just this SKU at ID 1.
					CyDebug.i(TAG, "Failed to parse JSON notifications.");
				}
			}
		}
		
		//--------------------------------------------------- start with new database
		if (notificationsIDsJSON == null)
		{
			notificationsIDsJSON = new JSONObject();
			try
			{
				notificationsIDsJSON.put(strSKU, notificationID);
				bNeedToUpdateJSON = true;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		//------------------------------------------------------------------------------ store the IDs if required
		if( bNeedToUpdateJSON && sharedPrefs != null &&  notificationsIDsJSON != null)
		{
				SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
				
				sharedPrefsEditor.putString("sharedPrefsNotificationsUniqueIDs", notificationsIDsJSON.toString());
				// commit writes synchronously, so the new ID is on disk before it is used as a job
				// ID.
				sharedPrefsEditor.commit();
		}
		return notificationID;
	}
	
	/**
	 * A missing preference counts as enabled; only the exact string "1" enables, and any other
	 * stored value disables.
	 */
	private static boolean		GetNotificationsEnabledByPrefs( Context context )
	{
		SharedPreferences sharedPrefs = null;
		try{
			if ( context != null )
			{
				sharedPrefs = PreferenceManager.getDefaultSharedPreferences( context );
			}
			else
			{
				sharedPrefs = PreferenceManager.getDefaultSharedPreferences(CyNotificationsManager.s_hostActivity);
			}
		}catch (Exception e){
			CyDebug.e(TAG, e.getMessage(), e);
		}
		
		boolean bNotificationsEnabled = true;
		if( sharedPrefs != null )
		{
			String strEnabled = sharedPrefs.getString("sharedPrefsNotificationsEnabled", "1");
			bNotificationsEnabled = strEnabled.equals("1");
		}
		return bNotificationsEnabled;
	}
	
	/**
	 * iTimeFromNow is in seconds. The notification ID comes from the SKU, so scheduling the same
	 * SKU again reuses the same job ID.
	 */
	public static void	ScheduleLocalNotification(final int iTimeFromNow, final String strSKU, final String strMessage, final String strAlertAction, final String strAndroidChannel)
	{
		CyDebug.i(TAG, "Before Sync ScheduleLocalNotification " + strSKU + " in " + iTimeFromNow + ". Alert: " + strAlertAction + "   Message: " + strMessage);
		// Requires Initialise to have set s_hostActivity; locking on null throws
		// NullPointerException. The lock serialises ID allocation with other code locking the same
		// activity.
		synchronized (s_hostActivity)
		{
			boolean bNotificationsEnabled = GetNotificationsEnabledByPrefs( null );
			if( !bNotificationsEnabled )
			{
				// When disabled in-app, nothing is scheduled and no ID is allocated.
				return;
			}

			int iNotificationID = GetUniqueNotificationIDForSKU(strSKU, null);
			CyNotification.Builder notificationBuilder = new CyNotification.Builder()
				.id(iNotificationID).timeFromNow(iTimeFromNow).sku(strSKU).message(strMessage).longMessage(strMessage).alertAction(strAlertAction)
				.notificationType(1280)
				.notificationChannel(strAndroidChannel);
			
			//------------------------------------------------------------------------- compute android title
			Context context = s_hostActivity.getApplicationContext();
			// An explicit title, the app label, is set only below Android 7.0; from 7.0 the title
			// stays unset.
			if( Build.VERSION.SDK_INT < Build.VERSION_CODES.N )
			{
				notificationBuilder.title(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
			}
			
			//------------------------------------------------------------------------- schedule notification
			CyNotification notification = notificationBuilder.build();
			CyDebug.i(TAG, "ScheduleLocalNotification " + strSKU + " in " + iTimeFromNow + ". Alert: " + strAlertAction + "   Message: " + strMessage);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				scheduleNotificationForLollipopPlus(context, s_hostActivity, notification);
			}
			else
			{
				scheduleNotificationForPreLollipop(s_hostActivity, notification);
			}
		}
	}
	
	/**
	 * Copies the notification into the job's extras. The keys match getIntentForPush so both forms
	 * carry the same fields, and the JSON payload is added only when present.
	 */
	private static PersistableBundle	getPersistableBundleForPush(Context context, CyNotification notification)
	{
		PersistableBundle pushDataBundle = new PersistableBundle();
		pushDataBundle.putInt("id", notification.getiUniqueNotificationID());
		pushDataBundle.putString("sku", notification.getSku());
		pushDataBundle.putString("title", notification.getTitle());
		pushDataBundle.putString("message", notification.getMessage());
		pushDataBundle.putString("longMessage", notification.getLongMessage());
		// The action name is resolved from the given context rather than stored on the
		// notification.
		pushDataBundle.putString("intentAction", CyNotificationTypes.GetLocalNotificationIntentName(context));
		pushDataBundle.putString("alertAction", notification.getAlertAction());
		pushDataBundle.putString("notificationChannel", notification.getNotificationChannel());
		pushDataBundle.putInt("notType", notification.getNotificationType());
		if (notification.hasJsonData())
		{
			pushDataBundle.putString("pushNotificationsData", notification.getJsonData());
		}
		
		return pushDataBundle;
	}
	
	/**
	 * Builds the same key set as getPersistableBundleForPush, but as Intent extras on the intent
	 * supplied by CyNotificationTypes.
	 */
	private static Intent getIntentForPush(Context context, CyNotification notification)
	{
		Intent intent = CyNotificationTypes.GetPushNotificationIntent(context);
		intent.putExtra("id", notification.getiUniqueNotificationID());
		intent.putExtra("sku", notification.getSku());
		intent.putExtra("title", notification.getTitle());
		intent.putExtra("message", notification.getMessage());
		intent.putExtra("longMessage", notification.getLongMessage());
		intent.putExtra("intentAction", CyNotificationTypes.GetLocalNotificationIntentName(context));
		intent.putExtra("alertAction", notification.getAlertAction());
		intent.putExtra("notificationChannel", notification.getNotificationChannel());
		intent.putExtra("notType", notification.getNotificationType());
		if (notification.hasJsonData())
		{
			intent.putExtra("pushNotificationsData", notification.getJsonData());
		}
		
		return intent;
	}
	
	private static void scheduleNotificationForLollipopPlus(Context context, Context bundleContext, CyNotification notification
															)
	{
		// The job runs CyNotificationReceiverJobService, and CancelAllScheduledLocalNotifications
		// finds pending jobs by that class name.
		ComponentName component = new ComponentName(context, CyNotificationReceiverJobService.class);
		PersistableBundle pushDataBundle = getPersistableBundleForPush(bundleContext, notification);
		
		// Times are in milliseconds. For 300 seconds the job may not run before 300000 ms and must
		// run by 360000 ms, a 60-second window. The product is an int, so the seconds value must
		// stay below about 2147423 for the deadline not to overflow.
		JobInfo jobInfo = new JobInfo.Builder(notification.getiUniqueNotificationID(), component).setExtras(pushDataBundle).
								setMinimumLatency(notification.getTimeFromNow()*1000).
								setOverrideDeadline(notification.getTimeFromNow()*1000+60*1000).
								build();
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		// A job with the same ID replaces any earlier pending job, so rescheduling an SKU
		// supersedes its previous notification.
		jobScheduler.schedule(jobInfo);
		s_kPendingJobNotifications.put(notification.getSku(), jobInfo);
	}
	
	private static void scheduleNotificationForPreLollipop(Context context, CyNotification notification
														   )
	{
		// Notifications are not scheduled at all below Android 5.0
		CyDebug.w(TAG, "Notifications discontinued on Android < 5.0 as a workaround for Implicit PendingIntent Vulnerability (https://support.aa.invalid/faqs/answer/10437428)");
	}
	
	/**
	 * Uses the given context for locking, preferences and scheduling, so it does not need
	 * Initialise. Unlike local notifications it sets the caller's title and attaches JSON data.
	 */
	public static void	SchedulePushNotification(Context context, final int iTimeFromNow, final String strSKU, final String strTitle, final String strMessage, final String strAlertAction, final String strJsonData)
	{
		synchronized (context)
		{
			boolean bNotificationsEnabled = GetNotificationsEnabledByPrefs( context );
			if( !bNotificationsEnabled )
			{
				return;
			}
			
			int iNotificationID = GetUniqueNotificationIDForSKU(strSKU, context);
			// The channel comes from a preference; if it is empty, the ID below is still allocated
			// but nothing is scheduled.
			String notificationChannel = PreferenceManager.getDefaultSharedPreferences(context).getString("androidDefaultNotificationsChannel", "");
			if( notificationChannel != null && notificationChannel.length() != 0 )
			{
				CyNotification notification = new CyNotification.Builder().id(iNotificationID).timeFromNow(iTimeFromNow).sku(strSKU).title(strTitle).message(strMessage)
						.longMessage(strMessage).alertAction(strAlertAction)
						.notificationType(1280)
						.notificationChannel(notificationChannel)
						.jsonData(strJsonData)
						.build();
				
				//------------------------------------------------------------------------- schedule notification
				CyDebug.i(TAG, "SchedulePushNotification " + strSKU + " in " + iTimeFromNow + ". Alert: " + strAlertAction + "   Message: " + strMessage);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					scheduleNotificationForLollipopPlus(context, context, notification);
				}
				else
				{
					scheduleNotificationForPreLollipop(context, notification);
				}
			}
		}
	}
	
	/**
	 * Clears both a notification already showing and one still waiting, since both use the SKU's
	 * notification ID.
	 */
	public static void			CancelScheduledLocalNotification(String strSKU)
	{
		CyDebug.i(TAG, "CancelScheduledLocalNotification: " + strSKU);
		int iNotificationID = GetUniqueNotificationIDForSKU(strSKU, null);
		// Requires Initialise, since both the notification manager and the job scheduler come from
		// s_hostActivity.
		NotificationManager notificationManager = (NotificationManager)s_hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(iNotificationID);
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			JobScheduler jobScheduler = (JobScheduler) s_hostActivity.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
			// Cancels by the SKU's notification ID, which is its job's ID, so a job scheduled
			// before this process or Deinitialise is cancelled too.
			jobScheduler.cancel(iNotificationID);
		}
		else
		{
			// Below Lollipop the alarm can only be cancelled through its stored PendingIntent, so
			// an SKU without an entry has no alarm to cancel here.
			if (s_kPendingNotifications.containsKey(strSKU))
			{
				AlarmManager alarmManager = (AlarmManager)s_hostActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(s_kPendingNotifications.get(strSKU));
			}
			RemovePendingNotification(strSKU);
		}
	}
	
	/**
	 * Only updates the in-memory maps; the containsKey checks skip keys that are not there.
	 */
	public static void	RemovePendingNotification(String strSKU)
	{
		if (s_kPendingNotifications.containsKey(strSKU))
		{
			s_kPendingNotifications.remove(strSKU);
		}
		if (s_kPendingJobNotifications.containsKey(strSKU))
		{
			s_kPendingJobNotifications.remove(strSKU);
		}
	}
	
	/**
	 * Cancels each tracked SKU and every pending notification job, then removes every
	 * notification this app is currently showing.
	 */
	public static void			CancelAllScheduledLocalNotifications()
	{
		Context context = s_hostActivity.getApplicationContext();
		// Tracked SKUs are cancelled first, which also clears their showing notifications by ID.
		for (String notifSKU : s_kPendingNotifications.keySet())
		{
			CancelScheduledLocalNotification(notifSKU);
		}
		for (String notifSKU : s_kPendingJobNotifications.keySet())
		{
			CancelScheduledLocalNotification(notifSKU);
		}
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Jobs scheduled before this process or Deinitialise are not tracked.
			JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			for (JobInfo jobInfo : jobScheduler.getAllPendingJobs())
			{
				// Matching on the service class cancels only this manager's jobs and leaves jobs
				// for other services pending.
				if (jobInfo.getService().getClassName().equals(CyNotificationReceiverJobService.class.getName()))
				{
					jobScheduler.cancel(jobInfo.getId());
				}
			}
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
	
	/**
	 * Declared native, so each call binds to a loaded native library at runtime; calling one
	 * before that library is loaded throws UnsatisfiedLinkError.
	 */
	public static native int	GetBadgeNumber();
	public static native void	SetDeviceToken(String strToken);
	public static native void	onNativeInit(Class<?> notisManagerClass);
	public static native void 	StorePushNotificationInfo(String regID, String versionName);
	public static native void 	LocalNotificationCallback(String strSKU, int iNotType);
	public static native void 	PushNotificationCallback(String externalId, int eNotType) ;
	
	// Set detection var for Amazon SDK
	public static String AMAZON_ADM_CLASS = "com.amazon.device.messaging.ADM";
	/**
	 * Written only on the Amazon path of Initialise; it stays false on Google Play builds.
	 */
	public static boolean s_AmazonADMAvailable = false;
	
	public static String GOOGLE_GSF_PACKAGE = "com.google.android.gsf";
}
