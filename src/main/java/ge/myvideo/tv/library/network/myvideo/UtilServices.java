/*
 * Two small lookups. getIp fetches the IP as plain text with a Volley GET. checkMacAuth reads the
 * auth URL through VMCache as a string and classifies it with User.parseAuthResponse. Results go
 * only to the receiver interfaces declared here.
 */
package ge.myvideo.tv.library.network.myvideo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.util.VMCache;

public class UtilServices {

	private UtilServices() {
	}

	/**
	 * The whole response body is passed on as the address. A failed request is dropped, and the
	 * receiver gets no call.
	 */
	public static void getIp(final IpReciever reciever) {

		A.getRequestQueue().add(
				new StringRequest(ge.myvideo.tv.library.core.A.getUrl(UrlConfig.URL_GET_IP),
						new com.android.volley.Response.Listener<String>() {
							@Override
							public void onResponse(String ip_address) {
								reciever.onRecieveIp(ip_address);
							}
						},
						new com.android.volley.Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

							}
						}));
	}

	/**
	 * A reply that parseAuthResponse cannot turn into an AuthResponse is treated like a non-rented
	 * one. Only isRented leads to onIsRenting, which gets the raw response, and VMCache errors go
	 * to onFail.
	 */
	public static void checkMacAuth(final MacReportResponse reciever) {

		VMCache.getData(ge.myvideo.tv.library.core.A.getUrl(UrlConfig.URL_AUTH), VMCache.REQ_STRING,
				3600, new VMCache.onGetDataReceivedListener() {

					@Override
					public void onGetData(Object data) {
						String response = (String) data;

						User.AuthResponse authResponse = User.parseAuthResponse(response);
						if (authResponse != null) {
							if (authResponse.isRented) {
								reciever.onIsRenting(response);
							} else {
								// macIsNotRented
								reciever.onNotRenting();
							}
						} else {
							// macIsNotRented
							reciever.onNotRenting();
						}
					}

					@Override
					public void onError(Exception ex) {
						reciever.onFail(ex);
					}
				});

	}

	public interface MacReportResponse {
		void onNotRenting();

		void onIsRenting(String response);

		void onFail(Exception error);
	}

	public interface IpReciever {
		void onRecieveIp(String ip_address);
	}

}
