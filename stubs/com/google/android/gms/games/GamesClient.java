/*
 * Stand-in for the Play Games client: keeps the view that popups are anchored to.
 */
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {

	private View m_kViewForPopups;

	public void setViewForPopups(View view) {
		m_kViewForPopups = view;
	}
}
