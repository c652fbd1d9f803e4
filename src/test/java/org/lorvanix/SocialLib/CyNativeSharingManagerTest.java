/*
 * Checks the intents that CyNativeSharingManager.ShareContent starts, in three calls within one
 * test: text only, two files joined by ';', and one file wrapped in a chooser. After each call,
 * shared takes the next recorded start, so calls and reads must stay paired in order. Paths in the
 * app's files and cache folders and in the public pictures folder are expected as content URIs
 * under the provider, with files, cache or pictures as the first path segment.
 */
package org.lorvanix.SocialLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.lorvanix.CoreLib.Utils.CyDeviceUtils;
import org.lorvanix.GameTestCase;
import org.lorvanix.SocialLib.Managers.CyNativeSharingManager;
import org.robolectric.shadows.ShadowEnvironment;

public class CyNativeSharingManagerTest extends GameTestCase {

	/**
	 * getNextStartedActivity removes what it returns and gives null once no start is left.
	 */
	private Intent shared() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sharesTextFilesThroughTheProviderAndTheChooser() throws Exception {
		CyNativeSharingManager.ShareContent("", "Come and play", "", "", "text/plain", false, "");
		Intent text = shared();
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertEquals("Come and play", text.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(text.hasExtra(Intent.EXTRA_STREAM));

		File a = new File(activity.getFilesDir(), "a.png");
		File b = new File(activity.getCacheDir(), "b.png");
		// As on a device, the public folders are under the external storage.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		File picture = new File(CyDeviceUtils.GetPicturesFolder(), "c.png");
		// a and b are never written to disk; only their paths, joined by ';', go in.
		CyNativeSharingManager.ShareContent("Shot", "", a + ";" + b, "", "image/png", false, "");
		Intent files = shared();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, files.getAction());
		List<Uri> uris = files.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.parse("content://org.lorvanix.game.provider/files/a.png"), uris.get(0));
		assertEquals(Uri.parse("content://org.lorvanix.game.provider/cache/b.png"), uris.get(1));
		// Without this read grant the app that receives the intent could not open the content
		// URIs.
		assertTrue((files.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// With the sixth argument true, the send is wrapped in a chooser titled by the last
		// argument; one path gives ACTION_SEND with a single Uri rather than a list.
		CyNativeSharingManager.ShareContent("", "", picture.getPath(), "", "image/png", true, "Share with");
		Intent chooser = shared();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent one = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, one.getAction());
		assertEquals(Uri.parse("content://org.lorvanix.game.provider/pictures/c.png"), one.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
