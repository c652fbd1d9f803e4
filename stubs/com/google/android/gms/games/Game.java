/*
 * Stand-in for a Play Games game: its application id and name, Parcelable to go into an Intent.
 */
package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;

public class Game implements Parcelable {

	private final String m_strApplicationId;
	private final String m_strDisplayName;

	Game(String applicationId, String displayName) {
		m_strApplicationId = applicationId;
		m_strDisplayName = displayName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strApplicationId);
		dest.writeString(m_strDisplayName);
	}

	public static final Creator<Game> CREATOR = new Creator<Game>() {
		@Override
		public Game createFromParcel(Parcel source) {
			return new Game(source.readString(), source.readString());
		}

		@Override
		public Game[] newArray(int size) {
			return new Game[size];
		}
	};
}
