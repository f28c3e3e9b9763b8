/*
 * Value object for one purchasable pack, filled from a server JSON object by fromJson and read
 * through getters. Only the auto-renewal flag can change after construction, through its setter.
 */
package ge.myvideo.tv.library.datatype;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.json.JSONObject;

public class BalancePack {
	private int mID;
	private String mName;
	private String mDesc;
	private double mPrice;
	private boolean mActive;
	private int mDays;
	private int mDaysLeft;
	private int autoRenewalUniqcat;
	private boolean autoRenewalEnabled;
    private int priceId;
    private int expTime;

    /**
     * Argument order differs from field order: days comes before active, and the last argument,
     * exp, is stored as expTime. Callers must match this order exactly, because neighbouring int
     * arguments would swap silently without a compile error.
     */
    public BalancePack(int id, String name, String desc, double price, int days, boolean active, int daysLeft, int autoRenewalUniqcat, boolean autoRenewalEnabled, int priceId, int exp) {
        this.mID = id;
		this.mName = name;
		this.mDesc = desc;
		this.mPrice = price;
		this.mActive = active;
		this.mDays = days;
		this.mDaysLeft = daysLeft;
		this.autoRenewalUniqcat = autoRenewalUniqcat;
		this.autoRenewalEnabled = autoRenewalEnabled;
		this.priceId = priceId;
        this.expTime = exp;
	}

    public int getPriceId() {
        return priceId;
    }

    public int getAutoRenewalUniqcat() {
        return autoRenewalUniqcat;
    }

    public boolean isAutoRenewalEnabled() {
        return autoRenewalEnabled;
    }

    public String getName() {
		return mName;
	}

	public String getDesc() {
		return mDesc;
	}

	public double getPrice() {
		return mPrice;
	}

	public boolean isActive() {
		return mActive;
	}

	public int getmDaysLeft() {
		return mDaysLeft;
	}

	public int getDays() {
		return mDays;
	}

	public int getID() {
		return mID;
	}


    public void setAutoRenewalEnabled(boolean autoRenewalEnabled) {
        this.autoRenewalEnabled = autoRenewalEnabled;
    }

    // reflection-based dump of all fields
    @Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Uses opt lookups, so missing keys never throw. Absent ints become 0, booleans false and
	 * strings "", and an absent price becomes NaN, which is optDouble's default.
	 */
	public static BalancePack fromJson(JSONObject obj) {
        return new BalancePack(
                obj.optInt("pack_id"),
                obj.optString("pack_name"),
                obj.optString("pack_desc"),
                obj.optDouble("price"),
                obj.optInt("days"),
                obj.optBoolean("active"),
                obj.optInt("days_left"),
                obj.optInt("auto_renewal_uniqcat"),
                obj.optBoolean("auto_renewal_enabled"),
                obj.optInt("price_id"),
                obj.optInt("exp_date_ts"));
	}

    public int getExptime() {
        return expTime;
    }
}
