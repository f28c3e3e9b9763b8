/*
 * Downloads the user's balance packages and mirrors the balance amount, plus the active package's
 * name and expiry, into shared preferences. getActivePackName and getActivePackExpTime read those
 * values back. getBalancePacks does both the request and the saving. updateBalancePacks runs it
 * with no receiver, just to refresh the stored values.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.BalancePack;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This service deals with balance packages. 
 *
 */
public class BalanceServices {

	private static final String TAG = "BalanceServices";
	
	private BalanceServices(){
		
	}
	
	public static interface BalancePacksReceiver{
		public void onReceiveBalancePacks(List<BalancePack> packs, Double amount);
	}
	
	/**
	 * 	Forces update of balance packages
	 * 
	 */
	public static void updateBalancePacks(){
		getBalancePacks(null);
	}
	
	public static void getBalancePacks(final BalancePacksReceiver reciever){
		
		VMCache.getData(A.getUrl(UrlConfig.URL_BILLING_PACKS),
				VMCache.REQ_JSON_OBJECT, 
				0,
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject object) {
						JSONArray array = object.optJSONArray("services");						
						// Without a services array nothing is saved and the receiver is never
						// called.
						if(null == array)
							return;
						
						List<BalancePack> result = new ArrayList<BalancePack>();
						// optDouble yields NaN when balance is missing, and that NaN is what gets
						// stored.
						Double amount = object.optDouble("balance");
						saveBalanceAmount(amount);
						boolean hasActivePack = false;
						for(int i = 0;i < array.length(); i++){
							BalancePack pack = BalancePack.fromJson(array.optJSONObject(i));
							
							if(pack.isActive()){
								// Each active pack overwrites the stored name and expiry, so with
								// several active packs the last one in the array wins.
								saveBalancePrefs(pack.getName(), pack.getExptime());
								hasActivePack = true;
							}
							result.add(pack);
						}
						
						// In the free case the expiry written is 0.
						if(!hasActivePack){
							// save "Free" into prefs. 
							saveBalancePrefs(A.getContext().getString(R.string.free), 0);
							
						}
						
						// A null receiver, as passed by updateBalancePacks, means only the
						// preferences are updated.
						if(null != reciever)
							reciever.onReceiveBalancePacks(result,amount);
						
					}
        		});
	}


	public static String getActivePackName(){
		return A.getPreferences().getString("balance_name", "");
	}

	public static int getActivePackExpTime(){
		// Returns 1 when nothing has been stored yet, which differs from the 0 written for the
		// free state.
		return A.getPreferences().getInt("balance_end_date", 1);
	}
	
	private static void saveBalanceAmount(Double amount){
		// The amount is stored as a float, so the double is narrowed.
		A.getPreferences().edit().putFloat("balance_amount", amount.floatValue()).apply();		
	}
	private static void saveBalancePrefs(String name, int expTime) {
		A.getPreferences().edit()
		.putString("balance_name", name)
		.putInt("balance_end_date", expTime).apply();
		
	}
}
