/*
 * Answers queries about the device, the installed package and the network, stores string flags in
 * the default shared preferences, and opens store or web pages, all through the activity held in
 * CyUnityActivity.s_pGameActivity. Most methods dereference that activity directly, so it has to
 * be set before they are called. Only the preference helpers, GetPackageVersionName and ExitGame
 * check it for null. Flags are written by SetDeviceFlag and read back through getFromPreferences,
 * which GetDeviceFlag and getNotificationSku build on. The cutout getters pass through to
 * CyAndroidCutout, whose listener fills the values they return.
 */
package org.lorvanix.CoreLib.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.util.Utils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.lorvanix.CoreLib.Common.CyConstants;
import org.lorvanix.CoreLib.Common.CyUnityActivity;

public class CyDeviceUtils {

	/**
	 * Set by Initialise and not reset by Deinitialise, whose body is empty.
	 */
	public static boolean s_bInitialised = false;
	
	public void Initialise() {
		s_bInitialised = true;
	}
	
	public void Deinitialise() {
	}

	private static final String TAG = "CyDeviceUtils";

	/**
	 * Declared native, so their bodies are supplied by native code rather than Java.
	 */
	public static native void onNativeInit(Class<?> cls);
	public static native void onFeaturePermissionResult(int feature, int result);
	
	/**
	 * Writes synchronously with commit, under the same lock as getFromPreferences, and silently
	 * does nothing when no activity is set.
	 */
	public void SetDeviceFlag(String key, String value) {
        synchronized (this) {
            if (CyUnityActivity.s_pGameActivity != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CyUnityActivity.s_pGameActivity);
                SharedPreferences.Editor editPreference = prefs.edit();
                editPreference.putString(key, value);
                editPreference.commit();
            }
        }
    }
	
	/**
	 * An empty result maps to the default "appicon", whether it comes from a missing key, a
	 * missing activity or a stored empty string, so a flag stored as "" cannot be told apart from
	 * an unset one.
	 */
	public String GetDeviceFlag(String key) {
        String pFlagOut = getFromPreferences(key);

        if(!pFlagOut.equals("")) {
        	return pFlagOut;
        }

        return "appicon";
    }
	
	
	/**
	 * Gives "WiFi" for a connected Wi-Fi network and a radio name for a connected mobile network
	 * with a listed subtype. It gives "UNKNOWN" for no active network, a disconnected one, any
	 * other network type, or an unlisted mobile subtype.
	 */
	public String GetCurrentInternetTechnology() {
		String sInternetTech = "UNKNOWN";
		
		ConnectivityManager cm =(ConnectivityManager) CyUnityActivity.s_pGameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo netInfo = null;
	    
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }

        if(netInfo != null && netInfo.isConnected()) {
            if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
                
            	sInternetTech = "WiFi";
            }
            else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE){
        
            	// A subtype not among these cases falls through and leaves the result as
            	// "UNKNOWN".
            	switch(netInfo.getSubtype()){
            	case TelephonyManager.NETWORK_TYPE_1xRTT: 		sInternetTech = "1xRTT";
					break;
            	case TelephonyManager.NETWORK_TYPE_CDMA: 		sInternetTech = "CDMA";
					break;
            	case TelephonyManager.NETWORK_TYPE_EDGE: 		sInternetTech = "EDGE";
					break;
            	case TelephonyManager.NETWORK_TYPE_EVDO_0: 		sInternetTech = "EVDO_0";
					break;
            	case TelephonyManager.NETWORK_TYPE_EVDO_A: 		sInternetTech = "EVDO_A";
					break;
            	case TelephonyManager.NETWORK_TYPE_GPRS: 		sInternetTech = "GPRS";
					break;
            	case TelephonyManager.NETWORK_TYPE_HSDPA: 		sInternetTech = "HSDPA";
					break;
            	case TelephonyManager.NETWORK_TYPE_HSPA: 		sInternetTech = "HSPA";
					break;
            	case TelephonyManager.NETWORK_TYPE_HSUPA: 		sInternetTech = "HSUPA";
					break;
            	case TelephonyManager.NETWORK_TYPE_UMTS: 		sInternetTech = "UMTS";
					break;
            	case TelephonyManager.NETWORK_TYPE_EHRPD: 		sInternetTech = "EHRPD";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:     sInternetTech = "EVDO_B";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:        sInternetTech = "HSPAP";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:        sInternetTech = "IDEN";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:            sInternetTech = "LTE";
					break;
            	}            	
            }
        }
		
		return sInternetTech; 
	}
	
	public String GetDeviceCountryCode()
	{
		return Locale.getDefault().getCountry();
	}
	
	public String GetDeviceLanguage()
	{
		Locale pLocale = Locale.getDefault();
		// Joins language and country with a hyphen, e.g. "en" and "US" give "en-US"; when the
		// locale has no country the result ends in a bare hyphen, such as "en-".
		String sLanguage = pLocale.getLanguage() + "-" + pLocale.getCountry();
		
		return sLanguage;
	}
	
	
	public int GetDeviceSDK() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * Builds a send intent with placeholder recipient, subject and body, then asks the package
	 * manager which activities can handle it with MATCH_DEFAULT_ONLY. Any match at all counts as
	 * email being available.
	 */
	public boolean CheckEmailAccountAvailable() {
		boolean bEmailAvailable = false;
		final PackageManager pPackageManager = CyUnityActivity.s_pGameActivity.getPackageManager();

        Intent kIntent = new Intent(Intent.ACTION_SEND);
        kIntent.setType("application/octet-stream");
        
        String[] sEmails = new String[1];
        sEmails[0] = "dummy@gmail.com";
        
        kIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sEmails);
        kIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Dummy Subject");
        kIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Dummy Body text of email message");

        final List<ResolveInfo> lActivities = pPackageManager.queryIntentActivities(kIntent, PackageManager.MATCH_DEFAULT_ONLY);
        int iNumActivities = lActivities.size();

        if(iNumActivities > 0){
        	bEmailAvailable = true;
        }
		
		return bEmailAvailable; 
	}
	
	/**
	 * On success the result is "Droid:" followed by the id. Any exception is printed, and the
	 * result is whatever value sUniqueID held at that point.
	 */
	public String GetUniqueID() {	
		String sUniqueID = "";

		try {
			sUniqueID = Settings.Secure.getString(CyUnityActivity.s_pGameActivity.getApplicationContext().getContentResolver(), 
			        Settings.Secure.ANDROID_ID);
			
			if (!sUniqueID.isEmpty()) {
				sUniqueID = "Droid:" + sUniqueID;
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sUniqueID;
	}
	
	public String GetMarketProvider(){
		return CyConstants.getMarketProvider();
	}
	
	public String GetMarketName(){
		return CyConstants.getMarketName();
	}
	
	/**
	 * Returns "Empty" when the activity, its package manager or its package name is null, or when
	 * the package lookup throws NameNotFoundException.
	 */
	public static String GetPackageVersionName() {
		final PackageInfo kPackageInfo;
		try {
			if(CyUnityActivity.s_pGameActivity != null && 
			   CyUnityActivity.s_pGameActivity.getPackageManager() != null &&
			   CyUnityActivity.s_pGameActivity.getPackageName() != null)
			{
				kPackageInfo = CyUnityActivity.s_pGameActivity.getPackageManager().getPackageInfo(CyUnityActivity.s_pGameActivity.getPackageName(), 0);
				Utils.filterPackageInfo(kPackageInfo);
				return kPackageInfo.versionName;
			}
		} catch (final PackageManager.NameNotFoundException e) {
			// Do nothing
		}
		
		return "Empty";
	}
	
	public static String GetPackageName(){
		return CyUnityActivity.s_pGameActivity.getPackageName();
	}
	
	public static String GetExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String GetPicturesFolder() {
		File kFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		// Make sure the path directory exists.
		kFile.mkdirs();

		return kFile.getPath();
	}

	public static long GetInstallDate() {
		long installDate = 0;

		try {
			String packageName = CyUnityActivity.s_pGameActivity.getPackageName();
			PackageInfo kPackageInfo = CyUnityActivity.s_pGameActivity.getPackageManager().getPackageInfo(packageName,0);

			Utils.filterPackageInfo(kPackageInfo);

			// firstInstallTime is in milliseconds since the epoch; a failed package lookup leaves
			// the result at 0.
			installDate = kPackageInfo.firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			installDate = 0;
		}

		return installDate;
	}
	
	public static String GetPackageCodePath() {
		return CyUnityActivity.s_pGameActivity.getPackageCodePath();
	}
	
	/**
	 * Returns an empty string rather than null when there is no OBB directory or it does not yet
	 * exist on disk.
	 */
	public static String GetPackageOBBPath() {
		File kOBBDir = CyUnityActivity.s_pGameActivity.getObbDir();

		if (kOBBDir != null && kOBBDir.exists()) {
			return kOBBDir.getAbsolutePath();
		} else {
			return "";
		}
	}
	
	/**
	 * Only the two provider strings compared below open anything, and any other provider makes
	 * this a no-op. Each branch first tries the store app's own URI scheme for this package. If
	 * that start throws ActivityNotFoundException, it falls back to a web address for the same
	 * package.
	 */
	public void openMarketForRating(){
		
		// compareTo returning 0 means the provider string matches exactly, including case.
		if(GetMarketProvider().compareTo("MARKET_GOOGLE_PLAY") == 0){
			final Uri pMyappLink = Uri.parse("market://details?id="+CyUnityActivity.s_pGameActivity.getPackageName());
			final Intent rateIntent = new Intent(Intent.ACTION_VIEW, pMyappLink);
			
			try {
				StartActivity.startActivity(CyUnityActivity.s_pGameActivity, rateIntent);
			} catch (ActivityNotFoundException e) {
				StartActivity.startActivity(CyUnityActivity.s_pGameActivity, new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://play.aa.invalid/store/apps/details?id=" 
						+ CyUnityActivity.s_pGameActivity.getPackageName()))); 
			}
		}else if(GetMarketProvider().compareTo("MARKET_AMAZON") == 0){
			final Uri pMyappLink = Uri.parse("amzn://apps/android?p="+CyUnityActivity.s_pGameActivity.getPackageName());
					final Intent rateIntent = new Intent(Intent.ACTION_VIEW, pMyappLink);
			try {
				StartActivity.startActivity(CyUnityActivity.s_pGameActivity, rateIntent);
			} catch (ActivityNotFoundException e) {
				StartActivity.startActivity(CyUnityActivity.s_pGameActivity, new Intent(Intent.ACTION_VIEW, 
	                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
	                            + CyUnityActivity.s_pGameActivity.getPackageName())));
			}
		}	
	}
	
	/**
	 * The url is parsed as given, without any check, and started against the stored activity.
	 */
	public void openExternalURL(String url) {
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		StartActivity.startActivity(CyUnityActivity.s_pGameActivity, browser);
	}
	
	/**
	 * True when the package manager reports any installer package at all, whichever one it is.
	 */
	public boolean CheckIsAppFromStore() {
		String installerPackageName = CyUnityActivity.s_pGameActivity.getPackageManager().getInstallerPackageName(CyUnityActivity.s_pGameActivity.getPackageName());
		return installerPackageName != null;
	}
	
	/**
	 * Reads once: the stored SKU is returned and the key is then overwritten with an empty string,
	 * so a second call returns "" until a new value is stored.
	 */
	public String getNotificationSku() {
		String sku = getFromPreferences("notificationSKU");
		SetDeviceFlag("notificationSKU","");
		return sku;
	}
	
	/**
	 * Uses the same lookup as CheckIsAppFromStore but returns the installer package name itself,
	 * or "Unknown" when none is recorded.
	 */
	public String GetInstallerPackageName() {
		String downloadStoreName = "";
		String installerPackageName = CyUnityActivity.s_pGameActivity.getPackageManager().getInstallerPackageName(CyUnityActivity.s_pGameActivity.getPackageName());
		
		if(installerPackageName == null) {
			downloadStoreName  = "Unknown";
		} else {
			downloadStoreName = installerPackageName;
		}
		
		return downloadStoreName;
	}
	
	/**
	 * This method and the two below forward to CyAndroidCutout and report only what its insets
	 * listener has stored.
	 */
	public boolean HasCutout() {
        return CyAndroidCutout.HasCutout();
    }

	public short[] GetCutoutSafeArea()
	{
		return CyAndroidCutout.GetCutoutSafeArea();
	}

	public short[] GetCutoutBounds()
	{
		return CyAndroidCutout.GetCutoutBounds();
	}
	
	/**
	 * finishAffinity finishes this activity and those below it in the same task before Utils.exit
	 * is called with 0; nothing happens when no activity is set.
	 */
	public void ExitGame() {
		if (CyUnityActivity.s_pGameActivity != null) {
			CyUnityActivity.s_pGameActivity.finishAffinity();
			Utils.exit(0);
		}
	}
	
	/**
	 * Returns "" when the activity is null or the key is absent. It synchronises on this instance
	 * like SetDeviceFlag, so the lock only orders calls made through the same CyDeviceUtils
	 * object.
	 */
	private String getFromPreferences(String key) {
        synchronized (this) {
            String pValueOut = "";
            if (CyUnityActivity.s_pGameActivity != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CyUnityActivity.s_pGameActivity);
                pValueOut = prefs.getString(key, "");
            }
            return pValueOut;
        }
    }
}
