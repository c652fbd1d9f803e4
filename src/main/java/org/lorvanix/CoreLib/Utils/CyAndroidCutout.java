/*
 * Records the display cutout reported to a root view so that static getters can read it later.
 * CalculateAndroidCutout only installs a window-insets listener. The flag and the arrays change
 * only when the platform delivers insets to that listener, so reading them before then gives false
 * and zeros.
 */
package org.lorvanix.CoreLib.Utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

import org.lorvanix.CoreLib.Common.CyDebug;

public class CyAndroidCutout {
	
	private static final String TAG = "Cutout";

	/**
	 * Rewritten on every insets callback: true when the insets carry a display cutout, false when
	 * they do not.
	 */
	private static boolean s_bHasCutout = false;

	/**
	 * Safe insets in the order left, right, top, bottom, which differs from the left, top, right,
	 * bottom order used for the bounds.
	 */
	private static short s_kCutoutSafeArea[] = {0,0,0,0};
	/**
	 * Two rects of four values each, where rect i fills indices i*4 to i*4+3; for example, the
	 * second rect's bottom sits at index 7.
	 */
	private static short s_kCutoutBounds[] = {0,0,0,0,0,0,0,0};
	
	public static void CalculateAndroidCutout(View rootView){
		// Below API level P no listener is installed, so the flag and arrays keep their initial
		// false and zero values.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			CyDebug.w(TAG,"Build.VERSION.SDK_INT < Build.VERSION_CODES.P");
			return;
		}

		/*
           * Set the listener for WindowInsets to get the DisplayCutout,
           * log it and store its safe insets
           */
		rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				DisplayCutout kDisplayCutout = insets.getDisplayCutout();

				s_bHasCutout = kDisplayCutout != null;

				if (kDisplayCutout != null) {
					CyDebug.w(TAG, "kDisplayCutout.getSafeInsetLeft(): " + kDisplayCutout.getSafeInsetLeft());
					CyDebug.w(TAG, "kDisplayCutout.getSafeInsetRight(): " + kDisplayCutout.getSafeInsetRight());
					CyDebug.w(TAG, "kDisplayCutout.getSafeInsetTop(): " + kDisplayCutout.getSafeInsetTop());
					CyDebug.w(TAG, "kDisplayCutout.getSafeInsetBottom(): " + kDisplayCutout.getSafeInsetBottom());

					s_kCutoutSafeArea[0] = (short) kDisplayCutout.getSafeInsetLeft();
					s_kCutoutSafeArea[1] = (short) kDisplayCutout.getSafeInsetRight();
					s_kCutoutSafeArea[2] = (short) kDisplayCutout.getSafeInsetTop();
					s_kCutoutSafeArea[3] = (short) kDisplayCutout.getSafeInsetBottom();

					// Up to two bounding rects, each as left, top, right, bottom.
					List<Rect> kBounds = kDisplayCutout.getBoundingRects();
					for (int i = 0; i < kBounds.size() && i < 2; i++) {
						Rect kRect = kBounds.get(i);
						s_kCutoutBounds[i * 4] = (short) kRect.left;
						s_kCutoutBounds[i * 4 + 1] = (short) kRect.top;
						s_kCutoutBounds[i * 4 + 2] = (short) kRect.right;
						s_kCutoutBounds[i * 4 + 3] = (short) kRect.bottom;
					}
				}

				CyDebug.w(TAG, "CyAndroidCutout::onApplyWindowInsets s_bHasCutout: " + s_bHasCutout);
				// Consuming the cutout returns insets with it removed, so views further down the
				// hierarchy do not receive it again.
				return insets.consumeDisplayCutout();
			}
		});

	}
	
	public static boolean HasCutout() {
        return s_bHasCutout;
    }

	/**
	 * Returns the shared array itself rather than a copy, so a caller sees its values change after
	 * later insets callbacks.
	 */
	public static short[] GetCutoutSafeArea()
	{
		return s_kCutoutSafeArea;
	}

	public static short[] GetCutoutBounds()
	{
		return s_kCutoutBounds;
	}

}
