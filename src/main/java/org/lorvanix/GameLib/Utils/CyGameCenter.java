/*
 * Holds a shared static sign-in flag and the callbacks into native code. Each call to these native
 * methods needs an implementation bound at run time; in the tests, the shadows in Example record
 * the calls instead.
 */
package org.lorvanix.GameLib.Utils;

/**
 * The game's side of the game services: the sign-in flag and the callbacks into native code.
 */
public class CyGameCenter {
  public static boolean s_bIsAuthenticatedOnGameServices = false;

  public static native void onLoginStatus(boolean bIsLoggedIn, String strPlayerID, String strPlayerName, int iStatus);
  public static native void onIDTokenReceived(String strIDToken);
  public static native void onLoadLeaderboardScore(String strCategory, int iScore, int iRank);
  public static native void onLoadAchievement(String strAchievementID, float fPercent, boolean bIsUnlocked, String strDescription, boolean bLast);
  public static native void onUnauthenticated();
}
