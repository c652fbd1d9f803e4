/*
 * Base for Robolectric tests that need the game's activity. Each test starts from cleared static
 * state and a freshly set-up CyUnityActivity, whose controller and instance subclasses use, and
 * idle runs the work posted to the main looper before assertions.
 */
package org.lorvanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import example.Example;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.lorvanix.CoreLib.Common.CyUnityActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the game's activity for each test; the example's native side records the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Example.NotificationsNative.class, Example.GameCenterNative.class})
public abstract class GameTestCase {
	protected ActivityController<CyUnityActivity> controller;
	protected Activity activity;

	@Before
	public void startGame() {
		// Static state that one test leaves behind must not reach the next.
		CyUnityActivity.s_pGameCenter = null;
		Example.s_kCalls.clear();
		// setup drives create, start, resume and visible, so the game is fully running before the
		// test body.
		controller = Robolectric.buildActivity(CyUnityActivity.class).setup();
		activity = controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
