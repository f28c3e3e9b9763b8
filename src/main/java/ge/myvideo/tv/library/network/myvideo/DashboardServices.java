/*
 * Loads the launcher dashboard and hands each JSON section to SectionHelper, which builds the
 * section models. It then reports an optional webview URL taken from the additional block. The
 * receiver always gets the section list first and the URL second, if at all.
 */
package ge.myvideo.tv.library.network.myvideo;

import android.text.TextUtils;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.models.section.BaseItemSection;
import ge.myvideo.tv.library.models.section.SectionHelper;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This service provides API for dynamic dashboard
 *
 */
public class DashboardServices {

	
	private DashboardServices(){
		
	}
	
	/**
	 * Gets main dashboard and returns its sections to MainDashboardReciever.
	 * @param reciever
	 */
	public static void getMainDashboard(final MainDashboardReciever reciever){
		VMCache.getData(A.getUrl(UrlConfig.URL_LAUNCHER_DASHBOARD), 
				VMCache.REQ_JSON_OBJECT, 3600,
				new VMCache.onGetDataReceivedListener<JSONObject>() {

					@Override
					public void onGetData(JSONObject object) {
						
						List<BaseItemSection> list = new ArrayList<BaseItemSection>();
						
						if(object.has("sections")){
							// If one section cannot be read, the loop stops there. Sections built
							// before the failure stay in the list that is delivered.
							try {
								JSONArray sections = object.getJSONArray("sections");
								for(int i = 0; i < sections.length(); i++){
									
									// SectionHelper decides the concrete section type from the
									// JSON, and the result is added to the list without further
									// checks.
									BaseItemSection item = SectionHelper.getSectionItem(sections.getJSONObject(i));
									list.add(item);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
						// we need a list even when empty, it's not a problem at this point
						reciever.onRecieveSections(list);
						
						
						if(object.has("additional")){
							JSONObject additional = object.optJSONObject("additional");
								
							// only the webview url is handled here
							if(additional.has("webview")){
								String x = additional.optString("webview");
								// An empty webview value produces no callback, so onXUrlRecieved
								// only ever receives a non-empty string.
								if(!TextUtils.isEmpty(x))
									reciever.onXUrlRecieved(x);
							}
								
						}
						
					}
				});
	}
	
	
	
	
	
	
	/**
	 * Receives the main dashboard sections and the optional webview url.
	 */
	public static interface MainDashboardReciever{
		public void onRecieveSections(List<BaseItemSection> sections);
		/**
		 * Called at most once per request, and always after onRecieveSections.
		 */
		public void onXUrlRecieved(String url);
	}
	
}
