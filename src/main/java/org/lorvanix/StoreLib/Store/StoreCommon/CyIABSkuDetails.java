/*
 * Parses a store product-details JSON string into public fields and derives a currency symbol, a
 * numeric price and a consumable flag. The getters return the parsed values, and toString echoes
 * the raw JSON.
 */
package org.lorvanix.StoreLib.Store.StoreCommon;

import org.json.JSONException;
import org.json.JSONObject;

//----------------------------------------------------------------------------------------------------------------------

public class CyIABSkuDetails
{
	//------------------------------------------------------------------------------------------------------------------
	// member vars

	public String							mJson;
	public String							mType;
	
	public String							m_strSKU;
	public String							m_strLocalisedPrice;
	public String							m_strCurrencySymbol;
	public String							m_strCurrencyCode;
	public float							m_fLocalisedPriceValue;
	public float							m_fPrice;
	public boolean							m_bIsConsumable;

	public String							mTitle;
	public String							mDescription;

	/**
	 * Throws JSONException only when the string is not a JSON object. Missing keys become empty
	 * strings or zero through the opt* calls.
	 */
	public CyIABSkuDetails(String strJsonSkuDetails) throws JSONException
	{
		JSONObject	json = new JSONObject(strJsonSkuDetails);
		mJson							= strJsonSkuDetails;
		mType							= json.optString("type");
		m_strSKU 						= json.optString("productId");
        m_strLocalisedPrice 			= json.optString("price");
		// Stripping digits, separators, colons and whitespace leaves the symbol. For example,
		// "€1,99" gives "€" and "1.99 US$" gives "US$".
		m_strCurrencySymbol 			= m_strLocalisedPrice.replaceAll("[0-9., :\\s]", "");
		m_strCurrencyCode				= json.optString("price_currency_code");
		// Micros are divided by one million, so 1990000 gives 1.99. A missing key gives 0.
		m_fLocalisedPriceValue 			= (float) (json.optLong("price_amount_micros") / 1000.0 / 1000.0);
		m_fPrice 						= m_fLocalisedPriceValue;
        // Only the type "inapp" counts as consumable. Any other or missing type gives false.
        if (mType.compareTo("inapp") == 0)
		{
        	m_bIsConsumable				= true;
		}
        else
		{
        	m_bIsConsumable				= false;
		}

		mTitle							= json.optString("title");
		mDescription					= json.optString("description");
	}
	
	public String getSku() { return m_strSKU; }

	public String getType() { return mType; }

	public String getPrice() { return m_strLocalisedPrice; }

	public String getTitle() { return mTitle; }

	public String getDescription() { return mDescription; }

	@Override
	public String toString()
	{
		return "IAB SkuDetails:" + mJson;
	}

}
//----------------------------------------------------------------------------------------------------------------------
