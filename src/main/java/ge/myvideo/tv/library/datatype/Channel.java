/*
 * Model of a live TV channel. fromJSON builds one from the server's channel object,
 * Channel$$Parcelable copies it between Android components, and the rest is getters and a few
 * setters. The pack and rewind permissions arrive as ints and count as true only when they equal
 * exactly 1. Neither constructor sets isActive or mPosition, so they start as false and 0.
 */
package ge.myvideo.tv.library.datatype;

import org.json.JSONArray;
import org.json.JSONObject;

public class Channel {

	final static private String TAG = "Channel";
    /**
     * Package-private so Channel$$Parcelable, in the same package, can read and assign it
     * directly.
     */
    boolean isActive = false;

    public String[] getLangs() {
        return langs;
    }

    public void setLangs(String[] langs) {
        this.langs = langs;
    }

    public String[] langs;
    public String[] aliases;
    public String mSubtitle;
	public String mName;
	public String mUrlName;
	public String mLogoUrl;
	public String mCatId;
    public int mPosition;

	public int mPackAllowed;
	public int mRewindAllowed;
    public boolean mNoDVR;
	public int getPosition() {
		return mPosition;
	}

    public Channel() {

    }

    /**
     * A missing or non-array langs value yields an empty array, never null.
     */
    public static Channel fromJSON(JSONObject object) {
        JSONArray langsArray = object.optJSONArray("langs");
        if (langsArray == null) {
            langsArray = new JSONArray();
        }
        String[] langs = new String[langsArray.length()];
        for (int i = 0; i < langsArray.length(); i++) {
            langs[i] = langsArray.optString(i);
        }

        String[] aliases;

        // A missing aliases key also becomes an empty array. Arrays can still be null on a Channel
        // made with the no-argument constructor or given null arrays directly.
        if (object.has("aliases")) {
            JSONArray aliasesArr = object.optJSONArray("aliases");
            aliases = new String[aliasesArr.length()];
            if (aliasesArr.length() > 0) {
                for (int i = 0; i < aliasesArr.length(); i++) {
                    aliases[i] = aliasesArr.optString(i);
                }
            }
        } else {
            aliases = new String[0];
        }
        // The JSON key chanName fills mUrlName and tv_cat fills mCatId. Absent keys give "", 0 or
        // false.
        return new Channel(object.optString("subtitle"),
                object.optString("name"),
                object.optString("chanName"),
                object.optString("logo"),
                object.optString("tv_cat"),
                object.optInt("pack_allowed"),
                object.optInt("rewind_allowed"),
                object.optBoolean("no_dvr"),
                langs,
                aliases);
    }

    public Channel(String subtitle,
                   String name,
                   String url_name,
                   String logo,
                   String cat_id,
                   int pack_allowed,
                   int rewind_allowed,
                   boolean no_dvr,
                   String[] langs,
                   String[] aliases) {
		mSubtitle = subtitle;
		mName = name;
		mUrlName = url_name;
		mLogoUrl = logo;
		mCatId = cat_id;
		mPackAllowed = pack_allowed;
		mRewindAllowed = rewind_allowed;
        mNoDVR = no_dvr;
        this.langs = langs;
        this.aliases = aliases;
	}

	/**
	 * True only for exactly 1; for example, 2 or -1 both count as not allowed.
	 */
	public boolean packAllowed() {
		return mPackAllowed == 1;
	}

	public boolean rewindAllowed() {
		return mRewindAllowed == 1;
	}

    public boolean getNoDVR() {
        return mNoDVR;
    }

    public void setSubtitle(String str) {
        mSubtitle = str;
    }

    public void setPackAllowed(int isAllowed) {
        mPackAllowed = isAllowed;
    }

    public String getSubtitle() {
		return mSubtitle;
	}

	public String getName() {
		return mName;
	}

	public String getUrlName() {
		return mUrlName;
	}

	public String getLogoUrl() {
		return mLogoUrl;
	}

	public String getCatId() {
		return mCatId;
	}

	/**
	 * Returns true for every channel, whatever its fields hold.
	 */
	public boolean hasProgram() {
		return true;
	}

	public boolean isActive() {
		return isActive;
	}
	public void setIsActive(boolean isAct) {
		isActive = isAct;
	}
}
