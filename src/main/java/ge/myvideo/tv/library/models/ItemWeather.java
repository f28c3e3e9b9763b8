package ge.myvideo.tv.library.models;

import ge.myvideo.tv.library.R;

import org.json.JSONObject;

/**
 * Current weather for one city, with a drawable chosen from the weather code.
 */
public class ItemWeather{
    private String cityname;
    private int tempC;
    /**
     * The code also selects imageResID, so both should change together.
     */
    private int wCode; //weather code
    private String description;
    private int imageResID;

    public int getImageResID() {
        return imageResID;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getTemp_C() {
        return tempC;
    }

    public void setTemp_C(int tempC) {
        this.tempC = tempC;
    }

    public int getwCode() {
        return wCode;
    }

    public void setwCode(int wCode) {
        this.wCode = wCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ItemWeather(String cityname, int tempC, int wCode, String description,int imageResID)
    {
        this.cityname = cityname;
        this.tempC =tempC;
        this.wCode = wCode;
        this.description = description;
        this.imageResID = imageResID;
    }

    /**
     * Reads cityname from the top level and the other values from the nested current_conditions
     * object.
     */
    public static ItemWeather fromJSON(JSONObject jsonObject)
    {
        JSONObject coJsonObject = jsonObject.optJSONObject("current_conditions");
        return new ItemWeather(
                jsonObject.optString("cityname"),
                coJsonObject.optInt("temp_C"),
                coJsonObject.optInt("wCode"),
                coJsonObject.optString("description"),
                getImageResID(coJsonObject.optInt("wCode"))
        );
    }
    /**
     * Maps a weather code to one of the drawables; codes listed in the table but not in a case get
     * the sunny default.
     */
    private static int getImageResID(int wCode ){
        /*
        113 Clear/Sunny
        116 Partly Cloudy
        119 Cloudy
        122 Overcast
        143 Mist
        176 Patchy light rain
        179 Patchy snow
        182 Patchy sleet
        185 Patchy freezing drizzle
        200 Thundery outbreaks possible
        227 Blowing snow
        230 Blizzard
        248 Fog
        260 Freezing fog
        263 Patchy light drizzle
        266 Light drizzle
        281 Freezing drizzle
        284 Heavy freezing drizzle
        293 Patchy light rain
        296 Light rain
        299 Moderate rain at times
        302 Moderate rain
        305 Heavy rain at times
        308 Heavy rain
        311 Light freezing rain
        314 Moderate or Heavy freezing rain
        317 Light sleet
        320 Moderate or heavy sleet
        323 Patchy light snow
        326 Light snow
        329 Patchy moderate snow
        332 Moderate snow
        335 Patchy heavy snow
        338 Heavy snow
        350 Ice pellets
        353 Light rain shower
        356 Moderate or heavy rain shower
        359 Torrential rain shower
        362 Light sleet showers
        365 Moderate or heavy sleet showers
        368 Light snow showers
        371 Moderate or heavy snow showers
        374 Light showers of ice pellets
        377 Moderate or heavy showers of ice pellets
        386 Patchy light rain in area with thunder
        389 Moderate or heavy rain in area with thunder
        392 Patchy light snow in area with thunder
        395 Moderate or heavy snow in area with thunder
         */
        int rID = 0;
        switch (wCode){

            // Only 113 is explicitly sunny; the default branch reuses the same image.
            case 113:
                rID=R.drawable.weather_sunny;
                break;
            case 116:
            case 119:
            case 122:
            case 143:
                rID = R.drawable.weather_cloudy;
                break;
            // Light to moderate rain, drizzle, freezing drizzle, freezing rain and 374 all share
            // one rain image.
            case 176:
            case 353:
            case 263:
            case 266:
            case 293:
            case 296:
            case 299:
            case 302:
            case 356:
            case 281:
            case 284:
            case 311:
            case 314:
            case 374:
            case 185:
                rID = R.drawable.weather_rain;
                break;
            // Blowing snow and blizzard are shown with the wind image.
            case 227:
            case 230:
                rID = R.drawable.weather_wind;
                break;
            case 248:
            case 260:
                rID = R.drawable.weather_fog;
                break;
            // Heavier and patchy snow share the full snow image.
            case 179:
            case 329:
            case 332:
            case 395:
            case 371:
            case 368:
            case 338:
            case 335:
                rID = R.drawable.weather_snow;
                break;
            // Light snow and sleet codes share the light snow image.
            case 317:
            case 320:
            case 323:
            case 326:
            case 392:
                rID = R.drawable.weather_snow_light;
                break;
            // Thunder codes with rain share the lightning image; 392 was placed in light snow
            // above.
            case 200:
            case 389:
            case 386:
                rID = R.drawable.weather_rain_flash;
                break;
            // Only heavy rain and torrential showers use the heavy rain image.
            case 305:
            case 308:
            case 359:
                rID = R.drawable.weather_rain_heavy;
                break;
            // Ice pellet codes use the ice image, except 374, which is grouped with rain.
            case 350:
            case 377:
                rID =R.drawable.weather_rain_icerock;
                break;
            // Patchy sleet and sleet showers use the wet snow image.
            case 182:
            case 362:
            case 365:
                rID = R.drawable.weather_snow_wet;
                break;
            // Any unlisted code, including 0 for a missing value, shows the sunny image.
            default:
                rID = R.drawable.weather_sunny;
                break;
        }
        return rID;
    }

}
