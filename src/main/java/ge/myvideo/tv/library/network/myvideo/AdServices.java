/*
 * Fetches ad settings for a platform and stores the raw JSON in shared preferences. It then parses
 * the JSON into an AdsResponse and pushes the VAST preroll configuration into VastHelper.
 * updateSettings races the request against a two-second CountDownTimer, and a shared AtomicBoolean
 * lets only the first of response, failure or timeout call the listener. loadAdSettings later
 * rebuilds an AdsResponse from the stored JSON without any network call.
 */
package ge.myvideo.tv.library.network.myvideo;

import android.os.CountDownTimer;

import java.util.concurrent.atomic.AtomicBoolean;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.helpers.VastHelper;
import ge.myvideo.tv.library.models.ads.AdsResponse;
import ge.myvideo.tv.library.util.VMCache;

import org.json.JSONObject;

/**
 * This service will contain all the ad settings calls.
 */
public class AdServices {
	public final static String PLATFORM_ANDROID = "android";
	public final static String PLATFORM_TV_BOX = "tvbox";
	
	public static void updateSettings(String platform, final AdSettingsUpdateListener listener){
		
		// setting the timer for a 2s. interval, and 2s. length
		// then the boolean will be false. if this gets cancelled
		// then we know that everything was updated well
		final AtomicBoolean completed = new AtomicBoolean(false);
		// Both the length and the tick interval are 2000 ms, so onTick does nothing useful and
		// only onFinish matters.
		final CountDownTimer countDownTimer = new CountDownTimer(2000, 2000){

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Whichever path flips the flag first owns the single listener call. After a
				// timeout, a late response is still parsed and saved but is not reported.
				if (completed.compareAndSet(false, true))
					listener.done(false,null);
			}
		};
		
		try{
			
			// The platform, normally one of the two constants above, is substituted into the URL
			// format string from UrlConfig.
			String url = String.format(A.getUrl(UrlConfig.URL_ADS_SETTINGS), platform);
			
			VMCache.getData(url, VMCache.REQ_JSON_OBJECT, 
					0,
					new VMCache.onGetDataReceivedListener<JSONObject>() {
	
				@Override
				public void onGetData(JSONObject object) {
					// Cancelling stops a pending timeout. If the timer already fired, first is
					// false, so the settings below are still applied but the listener stays
					// silent.
					countDownTimer.cancel();
					final boolean first = completed.compareAndSet(false, true);
					
					try{
						AdsResponse response = proceedWithData(object);
						
						H.log("ADSQ","got data: " + response.banners.current_provider);
						
						if (first)
							listener.done(true,response);	

					}catch(Exception e){
						e.printStackTrace();
						H.loge("ADSQ",e);
						if (first)
							listener.done(false,null);
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
			H.loge("ADSQ",e);
			// If the request cannot even be issued, failure is reported at once and the method
			// returns before the timer is started.
			if (completed.compareAndSet(false, true))
				listener.done(false,null);
			return;
		}
		
		// The timer starts only after the request has been issued. If onGetData already ran, its
		// cancel came before this start, so the timer still fires after 2 s. The flag set there
		// stops a second listener call.
		countDownTimer.start();
	}
	
	private static AdsResponse proceedWithData(JSONObject object){
		
		// The raw JSON is stored before parsing, so it is saved even if parsing or the provider
		// setup below throws.
		saveAdsettings(object);
		AdsResponse response = AdsResponse.fromJSON(object);						
		
		if (response.banners.current_provider != null)
		switch(response.banners.current_provider){
		case admob:break;
		}
		
		// A null preroll provider throws here, which onGetData catches and reports as done(false,
		// null).
		switch(response.preroll.current_provider){
			case admob: break;
			case vast: 
				
				VastHelper.setEnabled(response.preroll.enabled);
				VastHelper.setINTERVAL(response.preroll.interval);
								
				// Default zones fill slots 1, 2 and 3 from tv, movie and video. Partner zones,
				// flagged true, are set only for slots 3 and 2.
				VastHelper.setVastURL(1, response.preroll.providers.vast.tv._default.zone, false);
				VastHelper.setVastURL(2, response.preroll.providers.vast.movie._default.zone, false);					
				VastHelper.setVastURL(3, response.preroll.providers.vast.video._default.zone, false);
				
				VastHelper.setVastURL(3, response.preroll.providers.vast.video.partner.zone, true);
				VastHelper.setVastURL(2, response.preroll.providers.vast.movie.partner.zone, true);
				
				break;
		}
		
		if (response.popup.current_provider != null)
		switch(response.popup.current_provider){
		case admob: break;
		}
		
		return response;
	}
	public static void saveAdsettings(JSONObject settings){
		A.getPreferences().edit().putString("adSettings", settings.toString())
		.apply();
	}
	
	public static AdsResponse loadAdSettings(){		
		try{
			// Any exception while reading or parsing the stored settings is printed and turns into
			// a null result.
			return AdsResponse.fromJSON(new JSONObject(A.getPreferences().getString("adSettings", "")));
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;		
	}
	
	public static interface AdSettingsUpdateListener{
		public void done(Boolean result, AdsResponse settings);
	}
}
