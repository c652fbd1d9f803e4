/*
 * Checks how CyIABSkuDetails reads a store SKU's JSON. The tests expect the currency symbol to be
 * taken from the price string ("€1,99" gives "€", "US$ 4.99" gives "US$"), the numeric price to
 * come from price_amount_micros (1990000 gives 1.99), type inapp to mean consumable and subs not,
 * and malformed input to throw JSONException from the constructor.
 */
package org.lorvanix.StoreLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.lorvanix.StoreLib.Store.StoreCommon.CyIABSkuDetails;

public class CyIABSkuDetailsTest {

	@Test
	public void readsPriceCurrencyAndConsumable() throws JSONException {
		CyIABSkuDetails sku = new CyIABSkuDetails("{\"productId\":\"gems\",\"type\":\"inapp\",\"price\":\"€1,99\","
				+ "\"price_currency_code\":\"EUR\",\"price_amount_micros\":1990000,\"title\":\"Gems\"}");
		assertEquals("gems", sku.getSku());
		assertEquals("€1,99", sku.getPrice());
		assertEquals("€", sku.m_strCurrencySymbol);
		assertEquals("EUR", sku.m_strCurrencyCode);
		assertEquals(1.99f, sku.m_fPrice, 0.0001f);
		assertTrue(sku.m_bIsConsumable);
		assertEquals("Gems", sku.getTitle());
	}

	@Test
	public void subscriptionWithoutMicrosIsNotConsumableAndFree() throws JSONException {
		CyIABSkuDetails sku = new CyIABSkuDetails("{\"productId\":\"vip\",\"type\":\"subs\",\"price\":\"US$ 4.99\"}");
		assertFalse(sku.m_bIsConsumable);
		assertEquals("US$", sku.m_strCurrencySymbol);
		// Without price_amount_micros the price stays 0, even though the string shows 4.99.
		assertEquals(0f, sku.m_fPrice, 0f);
	}

	@Test(expected = JSONException.class)
	public void malformedJsonThrows() throws JSONException {
		new CyIABSkuDetails("{not json");
	}
}
