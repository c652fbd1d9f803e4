/*
 * Stand-in for the Play Games client: there are no Play Games popups to anchor here.
 */
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

	/**
	 * The body is empty here; Play Games shows its popups over this view.
	 */
	public void setViewForPopups(View view) {
	}
}
