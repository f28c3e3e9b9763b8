/*
 * Exchange-rate entry with a currency code, a rate, an amount, a change value, a change class
 * string and an icon drawable. fromJSON reads each value by its key constant and derives the
 * drawable from the same code with getImageResID.
 */
package ge.myvideo.tv.library.models;

import ge.myvideo.tv.library.R;

import org.json.JSONObject;

public class ItemCurrency
{
	/**
	 * JSON keys that fromJSON reads.
	 */
	public static final String CODE = "code";
	public static final String CURRENCY = "currency";
	public static final String AMOUNT = "amount";
	public static final String CHANGE = "change";
	public static final String CHANGE_CLASS = "change_class";

	/**
	 * Codes that getImageResID recognises; any other code falls back to the USD drawable.
	 */
	public static final String EUR = "EUR";
	public static final String RUB = "RUB";
	public static final String UAH = "UAH";
	public static final String GBP = "GBP";
	public static final String TRY = "TRY";
	public static final String USD = "USD";

	private String code;
	/**
	 * fromJSON sets the rate to 0 when the key is missing or not numeric.
	 */
	private Double currency;
	private int amount;
	/**
	 * fromJSON reads the change with optDouble and no fallback, so a missing key gives NaN.
	 */
	private Double change;
	private String changeClass;
	private int drawableResID;

	public ItemCurrency(String code, Double currency, int amount, Double change, String changeClass, int drawableResID)
	{
		this.code = code;
		this.currency = currency;
		this.amount = amount;
		this.change = change;
		this.changeClass = changeClass;
		this.drawableResID = drawableResID;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public Double getCurrency()
	{
		return currency;
	}

	public void setCurrency(Double currency)
	{
		this.currency = currency;
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}

	public Double getChange()
	{
		return change;
	}

	public void setChange(Double change)
	{
		this.change = change;
	}

	public String getChangeClass()
	{
		return changeClass;
	}

	public void setChange_class(String changeClass)
	{
		this.changeClass = changeClass;
	}

	public int getDrawableResID()
	{
		return drawableResID;
	}

	public void setDrawableResID(int drawableResID)
	{
		this.drawableResID = drawableResID;
	}

	public static ItemCurrency fromJSON(final JSONObject json)
	{
		// The code is read twice: once to store it and once to choose the drawable.
		return new ItemCurrency(json.optString(CODE), json.optDouble(CURRENCY, 0), json.optInt(AMOUNT), json.optDouble(CHANGE), json.optString(CHANGE_CLASS), getImageResID(json.optString(CODE)));
	}

	public static int getImageResID(String currencyCode)
	{
		// A switch on a String throws NullPointerException for null; fromJSON passes the result of
		// optString, which is never null.
		switch (currencyCode)
		{
			case EUR:
				return R.drawable.cur_eur;
			case RUB:
				return R.drawable.cur_rub;
			case UAH:
				return R.drawable.cur_uah;
			case GBP:
				return R.drawable.cur_gpb;
			case TRY:
				return R.drawable.cur_try;
			case USD:
				return R.drawable.cur_dol;
			default:
				// Unrecognised codes such as "CHF" get the same drawable as USD.
				return R.drawable.cur_dol;
		}
	}

}
