/*
 * Sends analytics events built from a fixed set of category and action values plus a free-text
 * label. trackEvent fetches the APP tracker from AnalyticsTrackers, passes the three values to
 * H.log, and sends one event hit whose category and action strings come from the enums' toString
 * overrides. The class holds no state and cannot be instantiated, so every call is independent and
 * needs no setup order within this class.
 */
package ge.myvideo.tv.library.helpers;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ge.myvideo.tv.library.core.H;

public class AnalyticsHelper {

    /**
     * Tag handed to H.log so that entries from trackEvent can be told apart.
     */
    private static final String TAG = "AnalyticsHelper";

    /**
     * Private constructor: all members are static, so nothing creates an instance.
     */
    private AnalyticsHelper() {
    }

    /**
     * Both category and action must be non-null, because toString is called on each. contentName
     * goes into the event label as given and may be null.
     */
    static public void trackEvent(CATEGORY category, ACTION action, String contentName) {
        // The tracker is looked up again on every call rather than cached here.
        Tracker t = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        H.log(TAG, "category = [" + category + "], action = [" + action + "], contentName = [" + contentName + "]");
        // The category and action strings sent are whatever the overrides return. For example,
        // (VIDEO, PLAY, "clip") is sent as category "VIDEO", action "PLAY", label "clip".
        t.send(new HitBuilders.EventBuilder().setCategory(category.toString()).setAction(action.toString()).setLabel(contentName).build());
    }

    /**
     * Each constant overrides toString to return its own name, so the reported string equals
     * name(). Renaming a constant changes nothing in the reports unless its override's literal is
     * changed too. A new constant without an override still reports its name, because
     * Enum.toString returns the name.
     */
    public enum CATEGORY {
        GENERIC {
            public final String toString() {
                return "GENERIC";
            }
        },
        TELEVISION {
            public final String toString() {
                return "TELEVISION";
            }
        },
        VIDEO {
            public final String toString() {
                return "VIDEO";
            }
        },
        MOVIE {
            public final String toString() {
                return "MOVIE";
            }
        },
        USERCHANNEL {
            public final String toString() {
                return "USERCHANNEL";
            }
        },
        MOVIECATEGORY {
            public final String toString() {
                return "MOVIECATEGORY";
            }
        },
        VIDEOCATEGORY {
            public final String toString() {
                return "VIDEOCATEGORY";
            }
        },
        VIDEOUPLOAD {
            public final String toString() {
                return "VIDEOUPLOAD";
            }
        },
        DOWNLOAD {
            public final String toString() {
                return "DOWNLOAD";
            }
        },
        /**
         * CAST is the last constant and carries no trailing comma. A constant added after it needs
         * a comma placed before it.
         */
        CAST {
			public final String toString() {
				return "CAST";
			}
		}

    }


    /**
     * The reported strings follow the same pattern as CATEGORY: each override returns the
     * constant's own name. Filters on the analytics side therefore match these exact upper-case
     * strings.
     */
    public enum ACTION {
        OPEN {
            public final String toString() {
                return "OPEN";
            }
        },
        BROWSE {
            public final String toString() {
                return "BROWSE";
            }
        },
        PLAY {
            public final String toString() {
                return "PLAY";
            }
        },
        PAUSE {
            public final String toString() {
                return "PAUSE";
            }
        },
        REWIND {
            public final String toString() {
                return "REWIND";
            }
        },
        LIKE {
            public final String toString() {
                return "LIKE";
            }
        },
        UNLIKE {
            public final String toString() {
                return "UNLIKE";
            }
        },
        /**
         * UNDISLIKE is a separate action from UNLIKE, so taking back a dislike and taking back a
         * like are counted apart.
         */
        UNDISLIKE {
            public final String toString() {
                return "UNDISLIKE";
            }
        },
        DISLIKE {
            public final String toString() {
                return "DISLIKE";
            }
        },
        FAVOURITE {
            public final String toString() {
                return "FAVOURITE";
            }
        },
        UNFAVOURITE {
            public final String toString() {
                return "UNFAVOURITE";
            }
        },
        SUBSCRIBE {
            public final String toString() {
                return "SUBSCRIBE";
            }
        },
        UNSUBSCRIBE {
            public final String toString() {
                return "UNSUBSCRIBE";
            }
        },
        SEARCHMOVIE {
            public final String toString() {
                return "SEARCHMOVIE";
            }
        },
        SEARCHVIDEO {
            public final String toString() {
                return "SEARCHVIDEO";
            }
        },
        SIGNIN {
            public final String toString() {
                return "SIGNIN";
            }
        },
        SIGNOUT {
            public final String toString() {
                return "SIGNOUT";
            }
        },
        SWITCHLANG {
            public final String toString() {
                return "SWITCHLANG";
            }
        },
        SELECTPROGRAM {
            public final String toString() {
                return "SELECTPROGRAM";
            }
        },
        UPLOADPREPARED {
            public final String toString() {
                return "UPLOADPREPARED";
            }
        },
        UPLOADSTARTED {
            public final String toString() {
                return "UPLOADSTARTED";
            }
        },
        UPLOADFINISHED {
            public final String toString() {
                return "UPLOADFINISHED";
            }
        },
        UPLOADERROR {
            public final String toString() {
                return "UPLOADERROR";
            }
        },
        UPLOADPREPERROR {
            public final String toString() {
                return "UPLOADPREPERROR";
            }
        },
        DIALOGOPENED {
            public final String toString() {
                return "DIALOGOPENED";
            }
        },
        DOWNLOADSTART {
            public final String toString() {
                return "DOWNLOADSTART";
            }
        },
        CASTVIDEO {
			public final String toString() {
				return "CASTVIDEO";
			}
		},
		CASTMOVIE {
			public final String toString() {
				return "CASTMOVIE";
			}
		},
		CASTTV {
			public final String toString() {
				return "CASTTV";
			}
		}
    }

}
