/*
 * Fetches dashboard data for currencies and weather through VMCache and hands the parsed models to
 * caller-supplied receivers. Each method builds its URL with A.getUrl and asks VMCache for a JSON
 * object, passing the same value 3600 (written as 60 * 60 in getWeather). Parsing happens inside
 * the VMCache listener, so results reach the caller only through the receiver callback.
 */
package ge.myvideo.tv.library.network;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.models.ItemCurrency;
import ge.myvideo.tv.library.models.ItemWeather;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsGeServices {


    /**
     * Key of the currency array inside the currencies response.
     */
    public static final String DATA = "data";

    /**
     * Candidate values for the city argument of getWeather, which looks them up as top-level keys
     * of the weather response.
     */
    public static final String WEATHER_TBILISI    = "tbilisi";
    public static final String WEATHER_GUDAURI    = "gudauri";
    public static final String WEATHER_BAKURIANI  = "bakuriani";
    public static final String WEATHER_BATUMI     = "batumi";
    public static final String WEATHER_BORJOMI    = "borjomi";
    public static final String WEATHER_KUTAISI    = "kutaisi";
    public static final String WEATHER_SOKHUMI    = "sokhumi";
    public static final String WEATHER_TELAVI     = "telavi";
    public static final String WEATHER_BAKU       = "baku";

    private NewsGeServices() { }

    public static void getCurrencies(final CurrencyReciever reciever) {
        VMCache.getData(A.getUrl(UrlConfig.URL_CURRENCIES_DASHBOARD), VMCache.REQ_JSON_OBJECT, 3600, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {

                List<ItemCurrency> itemCurrencies = new ArrayList<>();

                // If "data" is missing, the loop guard stops at once and the receiver still gets
                // an empty list.
                JSONArray planets = data.optJSONArray(DATA);

                for(int i = 0; planets != null && i < planets.length(); i++) {
                    JSONObject planet;
                    // An element that is not a JSON object is logged and skipped, so the list can
                    // be shorter than the array.
                    try {
                        planet = planets.getJSONObject(i);
                        itemCurrencies.add(ItemCurrency.fromJSON(planet));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                reciever.onRecieveCurrencies(itemCurrencies);
            }
        });
    }

    public static void getWeather(final String city, final WeatherReciever reciever) {
        VMCache.getData(A.getUrl(UrlConfig.URL_WEATHER_DASHBOARD), VMCache.REQ_JSON_OBJECT, 60 * 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {
                // The city string must match a response key exactly; for example, WEATHER_BATUMI
                // reads the "batumi" object.
                reciever.onRecieveWeather(ItemWeather.fromJSON(data.optJSONObject(city)));
            }
        });
    }

    public interface CurrencyReciever {
        void onRecieveCurrencies(List<ItemCurrency> currencies);
    }

    public interface WeatherReciever {
        void onRecieveWeather(ItemWeather weather);
    }

}
