/*
 * Keeps the build's store in a mutable static, which the tests switch to MARKET_AMAZON and then
 * restore, and derives the enum name and the store's display name from it.
 */
package org.lorvanix.CoreLib.Common;

public class CyConstants {

	public enum MarketProvider {
		MARKET_GOOGLE_PLAY,
		MARKET_AMAZON
	}

	/**
	 * The store this build is made for.
	 */
	public static MarketProvider MARKET_PROVIDER = MarketProvider.MARKET_GOOGLE_PLAY;

	/**
	 * The provider's name, as openMarketForRating compares it: "MARKET_GOOGLE_PLAY" or "MARKET_AMAZON".
	 */
	public static String getMarketProvider() {
		return MARKET_PROVIDER.name();
	}

	public static String getMarketName() {
		return MARKET_PROVIDER == MarketProvider.MARKET_AMAZON ? "Amazon Appstore" : "Google Play";
	}
}
