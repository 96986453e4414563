package config;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Settings that every request to the booking server needs. */
public class AppConstants {

    /** The booking server; the system property "app.baseUrl" points it elsewhere (the stand-in server, in tests). */
    public static final String BASE_URL = System.getProperty("app.baseUrl", "http://localhost:8080/");

    /** Google's web services (Distance Matrix, Directions); "app.mapsUrl" points them elsewhere (the stand-in server, in tests). */
    public static final String MAPS_URL = System.getProperty("app.mapsUrl", BASE_URL + "maps/api/");

    /** The key that every request carries in its VerifyCall field. */
    public static final String API_KEY = System.getProperty("app.apiKey", "orangetravels-android");

    /** Rounds an amount to paise (two decimals, halves up). */
    public static double roundAmount(double amount) {
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
