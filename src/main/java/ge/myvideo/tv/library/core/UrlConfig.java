/*
 * Central table of the server endpoints the app calls. Each integer constant is a key, and getUrls
 * maps it to a URL string built either on BASE_URL or on a fixed outside host. A caller looks a
 * key up in the returned SparseArray and then finishes the string itself. It either appends a
 * value to a URL that ends in a query parameter such as "chan=", or fills the %d and %s
 * placeholders with String.format. The class holds no instance state and cannot be instantiated.
 */
package ge.myvideo.tv.library.core;

import android.util.SparseArray;

public class UrlConfig {

	/**
	 * Integer keys shared by callers and getUrls. Only their distinctness matters: SparseArray
	 * keeps its keys sorted and finds them by binary search, so gaps in the numbering cost
	 * nothing.
	 */
	public final static int URL_CHANNEL_DATA = 1;
	public final static int URL_VIDEO_REWIND = 2;
	public final static int URL_VIDEO_NEXT = 3;
	public final static int URL_VIDEO_LIVE = 4;
	public final static int URL_CHANNEL_IMAGE = 6;
	public final static int URL_APP_VERSION = 7;
	public final static int URL_HOST = 8;
	public final static int URL_AUTH = 9;
	public final static int URL_MOVIES_CATEGORY = 10;
	public final static int URL_MOVIES_LIST = 11;
	public final static int URL_MOVIES_SINGLE = 13;
	public final static int URL_MOVIES_VIDEO_FILE = 14;
	public final static int URL_TV_ERROR = 15;
	public final static int URL_VIDEOS_CATEGORY = 16;
	public final static int URL_CHANNEL_PROGRAM_DATA = 17;
	public final static int URL_VIDEOS_USERINFO = 18;
	public final static int URL_VIDEOS_FEATURED = 19;
	public final static int URL_VIDEOS_USERCHANNELS = 20;
	public final static int URL_BILLING_PACKS = 21;
	public final static int URL_BILLING_PACK_CHANS = 22;
	public final static int URL_BILLING_BUY = 23;
	public final static int URL_VIDEO_DASHBOARD = 24;
	public final static int URL_MOVIES_FAVS = 25;
	public final static int URL_VIDEOS_FAVS = 26;
	public final static int URL_MOVIES_DASHBOARD = 27;
	public final static int URL_SEARCH_VIDEOS = 28;
	public final static int URL_SEARCH_MOVIES = 29;
	public final static int URL_LAUNCHER_DASHBOARD = 30;
	public final static int URL_BUY_PACK = 31;
	public final static int URL_AUTORENEW_PACK = 32;
	public final static int URL_SEARCH_SUGGESTIONS = 33;
	public final static int URL_PERSONAL_DASHBOARD = 34;
	public final static int URL_REGISTER_GCM = 35;
	public final static int URL_VIDEO_SINGLE = 36;
	public final static int URL_NEWS_DASHBOARD = 37;
	public final static int URL_WEATHER_DASHBOARD = 38;
	public final static int URL_CURRENCIES_DASHBOARD = 39;
	public final static int URL_SPEED_TEST_FILE = 40;
	public final static int URL_PROMO = 41;
	public final static int URL_GET_IP = 42;
	public final static int URL_PREP_VIDEO = 43;
	public final static int URL_UPDATE_VIDEO_DATA = 44;
	public final static int URL_PERSONAL_ITEMS = 45;
	public final static int URL_MOBILE_VERSION_CHECK = 46;
	public final static int URL_POPULAR_VIDEOS = 47;
	public final static int URL_CONTEST_DASHBOARD = 48;
	public final static int URL_CONTEST_SINGLE = 49;
	public final static int URL_LIVESCORE = 50;
	public final static int URL_AUTH_MOBILE = 51;
	public final static int URL_SEND_VERIFICATION_SMS = 52;
	public final static int URL_ADS_SETTINGS = 53;

	/**
	 * Read only while BASE_URL below is initialized during class initialization, and at that
	 * moment it still holds its default false. Any assignment from outside first triggers that
	 * initialization, so it can never change BASE_URL.
	 */
	public static boolean IS_DEV;

	/**
	 * Subdomain prefixes chosen by IS_DEV; the trailing dot joins each one to MYVIDEO.
	 */
	private final static String ENDPOINT_DEVELOPMENT = "dev.";
	private final static String ENDPOINT_PRODUCTION = "www.";

	private final static String HTTP = "http://";
	private final static String MYVIDEO = "videoportal";
	private final static String TLD = ".example";

	/**
	 * Evaluated once at class initialization, so every entry in getUrls that uses it shares one
	 * host, fixed for the life of the process.
	 */
	public final static String BASE_URL = HTTP
			+ (IS_DEV ? ENDPOINT_DEVELOPMENT : ENDPOINT_PRODUCTION)
			+ MYVIDEO
			+ TLD;

	/**
	 * Private so no instance is ever made; the class only holds static members.
	 */
	private UrlConfig() {
	}

	/**
	 * Builds a new SparseArray on every call, so one caller's changes to its map never reach
	 * another caller. The cost is that every string is concatenated again on each call.
	 */
	public static SparseArray<String> getUrls() {
		SparseArray<String> urls = new SparseArray<>();
		// Entries ending in "=" are prefixes that the caller completes by appending a value. For
		// example, URL_MOVIES_SINGLE followed by 42 gives
		// ".../?CIA=1&ci_d=mobile&ci_c=movie_services&ci_m=movie&new=1&movie_id=42".
		urls.put(URL_CHANNEL_DATA, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=livetv&ci_m=chanList&is_box=1");
		urls.put(URL_CHANNEL_PROGRAM_DATA, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=livetv&ci_m=tvprog&dummy=true&chan=");
		urls.put(URL_VIDEO_REWIND, BASE_URL + "/dvr_getfile.php?mode=fileJSON&date=");
		urls.put(URL_VIDEO_NEXT, BASE_URL + "/dvr_getfile.php?mode=nextFile&dvr_id=");
		urls.put(URL_VIDEO_LIVE, BASE_URL + "/ios/android.php?chan=");
		urls.put(URL_CHANNEL_IMAGE, BASE_URL + "//v3_imgs/tv/");
		urls.put(URL_APP_VERSION, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=livetv&ci_m=boxAlertV2");
		urls.put(URL_HOST, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=livetv&ci_m=boxAlert");
		urls.put(URL_AUTH, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=auth");
		urls.put(URL_MOVIES_CATEGORY, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=movie_services&ci_m=cats&is_android=1");
		urls.put(URL_MOVIES_LIST, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=movie_services&ci_m=movies");
		urls.put(URL_MOVIES_SINGLE, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=movie_services&ci_m=movie&new=1&movie_id=");
		urls.put(URL_MOVIES_VIDEO_FILE, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=movie_services&ci_m=fileinfo&json=1&video_id=");
		urls.put(URL_VIDEOS_CATEGORY, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=video_services&ci_m=cats&is_android=1&resort=1");
		urls.put(URL_VIDEOS_USERINFO, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=video_services&ci_m=userChannel&user_id=");
		urls.put(URL_VIDEOS_FEATURED, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=video_services&ci_m=videos&favs=1");
		urls.put(URL_VIDEOS_USERCHANNELS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=brandings");
		urls.put(URL_TV_ERROR, BASE_URL + "/?CIA=1&ci_d=services&ci_c=dvrlog&ci_m=dvrlogger");
		urls.put(URL_BILLING_PACKS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=billing&ci_m=userBillingInfo");
		urls.put(URL_BILLING_PACK_CHANS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=billing&ci_m=packInfo&pack_id=");
		urls.put(URL_BILLING_BUY, BASE_URL + "/act_buy_box.php?");
		urls.put(URL_VIDEO_DASHBOARD, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=dashboard_services&ci_m=index&dashboard_type=video");
		urls.put(URL_LAUNCHER_DASHBOARD, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=dashboard_services&ci_m=index");
		urls.put(URL_MOVIES_FAVS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=movie_services&ci_m=movies&top=1&per_page=0&limit=10");
		urls.put(URL_VIDEOS_FAVS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=video_services&ci_m=videos&favs=1");
		urls.put(URL_MOVIES_DASHBOARD, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=movie_services&ci_m=dashboard");
		urls.put(URL_SEARCH_VIDEOS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=video_services&ci_m=search&limit=100&str=");
		urls.put(URL_SEARCH_MOVIES, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=movie_services&ci_m=search&limit=100&str=");
		// Format templates rather than prefixes: pass them to String.format with arguments
		// matching the placeholders in order. Pack 5 and price 2 give
		// ".../act_buy_box.php?pack_id=5&price_id=2", and a missing or mistyped argument throws at
		// format time.
		urls.put(URL_BUY_PACK, BASE_URL + "/act_buy_box.php?pack_id=%d&price_id=%d");
		// Needs one string and then two ints, in the order type, pack_id, renewal_id.
		urls.put(URL_AUTORENEW_PACK, BASE_URL + "/act_autorenewal.php?type=%s&pack_id=%d&renewal_id=%d");
		urls.put(URL_SEARCH_SUGGESTIONS, BASE_URL + "/ajax/srch.php?q=%s&is_box=1");
		urls.put(URL_PERSONAL_DASHBOARD, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=dashboard_services&ci_m=index&dashboard_type=users");
		urls.put(URL_REGISTER_GCM, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=actions_services&ci_m=registerMobileDeviceToken&ses_key=");
		urls.put(URL_VIDEO_SINGLE, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=video_services&ci_m=video&video_id=");
		// These absolute URLs do not use BASE_URL, so they point to the same hosts whatever IS_DEV
		// holds.
		urls.put(URL_NEWS_DASHBOARD, "http://news.example/ge/api/services/index/dashboard/?");
		urls.put(URL_WEATHER_DASHBOARD, "http://news.example/ge/api/services/weather?");
		urls.put(URL_CURRENCIES_DASHBOARD, "http://news.example/ge/api/services/exchange?");
		urls.put(URL_SPEED_TEST_FILE, "http://embed.videoportal.example/speedTest.out");
		urls.put(URL_GET_IP, BASE_URL + "/ip.php");
		urls.put(URL_PREP_VIDEO, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=upload&ci_m=prepareVideo");
		urls.put(URL_UPDATE_VIDEO_DATA, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=upload&ci_m=updateVideoData&ses_key=");
		urls.put(URL_PERSONAL_ITEMS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=userpage");
		urls.put(URL_MOBILE_VERSION_CHECK, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=livetv&ci_m=chanList&ci_m=versionAlertAndroid");
        urls.put(URL_POPULAR_VIDEOS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=video_services&ci_m=videos&top=1");
        // Also a template; its single %s takes the platform value.
        urls.put(URL_ADS_SETTINGS, BASE_URL + "/?CIA=1&ci_d=mobile&ci_c=livetv&ci_m=mobileAdvertisment&platform=%s");
		urls.put(URL_LIVESCORE, "http://www.videoportal.example/boxpages/livescore.php");
		return urls;
	}

}
