/*
 * Pins CyDeviceUtils' behaviour against the activity that GameTestCase provides. Each test sets up
 * the device through Robolectric shadows of connectivity, the package manager, settings and window
 * insets, then calls the utility and checks its answer. Tests that change
 * CyConstants.MARKET_PROVIDER or the default Locale restore it in a finally block, because both
 * are process-wide statics shared with every other test.
 */
package org.lorvanix.CoreLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.buongiorno.wrapper.util.Utils;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.lorvanix.CoreLib.Common.CyConstants;
import org.lorvanix.CoreLib.Common.CyUnityActivity;
import org.lorvanix.CoreLib.Utils.CyDeviceUtils;
import org.lorvanix.GameTestCase;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class CyDeviceUtilsTest extends GameTestCase {
	/**
	 * JUnit creates the test class anew for each test method, so every test gets a fresh instance.
	 */
	private final CyDeviceUtils device = new CyDeviceUtils();

	@Test
	public void cutoutComesFromTheActivityWindowInsets() {
		// Insets.of(0, 90, 0, 0) is a 90-pixel band at the top, and the Rect is the cutout's box
		// on the top edge. The safe area comes back with that 90 in the third slot. The bounds
		// begin with the rect's left, top, right and bottom (400, 0, 680, 90), followed by zeros.
		DisplayCutout cutout = new DisplayCutout(Insets.of(0, 90, 0, 0), null, new Rect(400, 0, 680, 90), null, null);
		activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
		assertTrue(device.HasCutout());
		assertArrayEquals(new short[] {0, 0, 90, 0}, device.GetCutoutSafeArea());
		assertArrayEquals(new short[] {400, 0, 680, 90, 0, 0, 0, 0}, device.GetCutoutBounds());

		// Without a cutout the flag drops and the safe area stays.
		activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().build());
		assertFalse(device.HasCutout());
		assertArrayEquals(new short[] {0, 0, 90, 0}, device.GetCutoutSafeArea());

		// Before Android 9 there is no cutout API, so no listener takes the cutout.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
		View decor = Robolectric.buildActivity(CyUnityActivity.class).setup().get().getWindow().getDecorView();
		// assertNotNull shows the cutout did reach the view, so the false that follows comes from
		// the version check and not from missing insets.
		assertNotNull(decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build()).getDisplayCutout());
		assertFalse(device.HasCutout());
	}

	@Test
	public void deviceFlagsAndNotificationSkuReadOnce() {
		// Before any SetDeviceFlag, "icon" reads as "appicon", so flags have per-key defaults that
		// a set value then replaces.
		assertEquals("appicon", device.GetDeviceFlag("icon"));
		device.SetDeviceFlag("icon", "halloween");
		assertEquals("halloween", device.GetDeviceFlag("icon"));

		device.SetDeviceFlag("notificationSKU", "sku1");
		// getNotificationSku returns the stored SKU and clears it, so the second read gives the
		// empty string, not null.
		assertEquals("sku1", device.getNotificationSku());
		assertEquals("", device.getNotificationSku());
	}

	@Test
	public void internetTechnology() {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// TYPE_WIFI reads as "WiFi" whatever the subtype; mobile networks are named by subtype,
		// and a subtype it does not name, such as NETWORK_TYPE_NR, falls back to "UNKNOWN", as
		// does having no active network.
		assertEquals("WiFi", technology(cm, ConnectivityManager.TYPE_WIFI, 0));
		assertEquals("EVDO_B", technology(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_B));
		assertEquals("LTE", technology(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
		assertEquals("UNKNOWN", technology(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("UNKNOWN", device.GetCurrentInternetTechnology());
	}

	private String technology(ConnectivityManager cm, int type, int subtype) {
		// Installs a connected network of the given type and subtype as the active one before
		// reading, so each assertion sees only the network set just before it.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
				NetworkInfo.State.CONNECTED));
		return device.GetCurrentInternetTechnology();
	}

	@Test
	public void localeCountryAndLanguage() {
		Locale saved = Locale.getDefault();
		try {
			// With the fr_CA locale the country is the bare "CA", while the language joins
			// language and country with a hyphen, giving "fr-CA".
			Locale.setDefault(new Locale("fr", "CA"));
			assertEquals("CA", device.GetDeviceCountryCode());
			assertEquals("fr-CA", device.GetDeviceLanguage());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void deviceFacts() {
		// 35 matches the SDK level these tests run under, so this assertion follows that
		// configuration rather than a real device.
		assertEquals(35, device.GetDeviceSDK());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		// GetUniqueID prefixes Settings.Secure.ANDROID_ID with "Droid:", so "a1b2" gives
		// "Droid:a1b2".
		assertEquals("Droid:a1b2", device.GetUniqueID());

		// Email counts as available only once some activity resolves ACTION_SEND of
		// application/octet-stream; registering one handler for that intent flips the answer.
		assertFalse(device.CheckEmailAccountAvailable());
		handle(new Intent(Intent.ACTION_SEND).setType("application/octet-stream"));
		assertTrue(device.CheckEmailAccountAvailable());
	}

	@Test
	public void marketProviderAndName() {
		// The device answers follow CyConstants.MARKET_PROVIDER: the enum name, then "Google Play"
		// or "Amazon Appstore" as the display name.
		assertEquals("MARKET_GOOGLE_PLAY", device.GetMarketProvider());
		assertEquals("Google Play", device.GetMarketName());
		CyConstants.MARKET_PROVIDER = CyConstants.MarketProvider.MARKET_AMAZON;
		try {
			assertEquals("MARKET_AMAZON", device.GetMarketProvider());
			assertEquals("Amazon Appstore", device.GetMarketName());
		} finally {
			CyConstants.MARKET_PROVIDER = CyConstants.MarketProvider.MARKET_GOOGLE_PLAY;
		}
	}

	@Test
	public void ratingOpensTheStoreAppElseTheWeb() {
		// checkActivities(true) makes startActivity fail for an intent that nothing resolves, so
		// only the URIs registered through handle can be started.
		shadowOf(activity.getApplication()).checkActivities(true);
		// With only the web page resolvable, that page opens. Once a handler for the market URI is
		// added as well, the next call opens the market URI instead, so the store app wins
		// whenever both resolve. The Amazon block checks the same preference with its own pair of
		// URIs.
		handle(view("http://play.aa.invalid/store/apps/details?id=org.lorvanix.game"));
		device.openMarketForRating();
		assertEquals("http://play.aa.invalid/store/apps/details?id=org.lorvanix.game", nextStartedUri());

		handle(view("market://details?id=org.lorvanix.game"));
		device.openMarketForRating();
		assertEquals("market://details?id=org.lorvanix.game", nextStartedUri());

		CyConstants.MARKET_PROVIDER = CyConstants.MarketProvider.MARKET_AMAZON;
		try {
			handle(view("http://www.amazon.com/gp/mas/dl/android?p=org.lorvanix.game"));
			device.openMarketForRating();
			assertEquals("http://www.amazon.com/gp/mas/dl/android?p=org.lorvanix.game", nextStartedUri());
			handle(view("amzn://apps/android?p=org.lorvanix.game"));
			device.openMarketForRating();
			assertEquals("amzn://apps/android?p=org.lorvanix.game", nextStartedUri());
		} finally {
			CyConstants.MARKET_PROVIDER = CyConstants.MarketProvider.MARKET_GOOGLE_PLAY;
		}
	}

	private static Intent view(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	/**
	 * Registers a handler from another package for exactly this intent, so the package manager
	 * resolves it and startActivity succeeds even under checkActivities.
	 */
	private void handle(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "org.other";
		info.activityInfo.name = "org.other.Handler";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	private String nextStartedUri() {
		// Takes the oldest started activity off the queue; each call consumes one.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void openExternalUrl() {
		// openExternalURL starts a plain ACTION_VIEW intent with the URL as its data.
		device.openExternalURL("https://lorvanix.example/news");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://lorvanix.example/news", started.getDataString());
	}

	@Test
	public void packageFacts() throws Exception {
		// The version and package name come from the test app's package. firstInstallTime is set
		// through the shadow's mutable package info, and GetInstallDate returns it unchanged in
		// milliseconds.
		assertEquals("1.0.0", CyDeviceUtils.GetPackageVersionName());
		assertEquals("org.lorvanix.game", CyDeviceUtils.GetPackageName());
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("org.lorvanix.game").firstInstallTime = 1700000000000L;
		assertEquals(1700000000000L, CyDeviceUtils.GetInstallDate());
		assertEquals(activity.getPackageCodePath(), CyDeviceUtils.GetPackageCodePath());
		// Robolectric gives no OBB folder.
		assertEquals("", CyDeviceUtils.GetPackageOBBPath());
	}

	@Test
	public void installSource() {
		// With no installer recorded, the app is not from a store and the installer reads
		// "Unknown"; recording com.android.vending as installer turns both answers.
		assertFalse(device.CheckIsAppFromStore());
		assertEquals("Unknown", device.GetInstallerPackageName());
		activity.getPackageManager().setInstallerPackageName("org.lorvanix.game", "com.android.vending");
		assertTrue(device.CheckIsAppFromStore());
		assertEquals("com.android.vending", device.GetInstallerPackageName());
	}

	@Test
	public void storageFolders() {
		// The pictures folder exists after the call and its last path element is
		// Environment.DIRECTORY_PICTURES.
		assertEquals(Environment.getExternalStorageDirectory().getPath(), CyDeviceUtils.GetExternalStorageDir());
		File pictures = new File(CyDeviceUtils.GetPicturesFolder());
		assertTrue(pictures.isDirectory());
		assertEquals(Environment.DIRECTORY_PICTURES, pictures.getName());
	}

	/**
	 * Shadow that keeps the status passed to Utils.exit so the test can read it, and runs nothing
	 * else of exit.
	 */
	@Implements(Utils.class)
	public static class ExitRecorder {
		/**
		 * Nothing here resets it, so it keeps the status of the last ExitGame in this process.
		 */
		static Integer s_iStatus;

		@Implementation
		protected static void exit(int status) {
			s_iStatus = status;
		}
	}

	@Test
	@Config(shadows = ExitRecorder.class)
	public void exitGameFinishesTheActivitiesAndExits() {
		// ExitGame finishes the activity and then calls Utils.exit with status 0, which the two
		// assertions check.
		device.ExitGame();
		assertTrue(activity.isFinishing());
		assertEquals(Integer.valueOf(0), ExitRecorder.s_iStatus);
	}
}
