/*
 * Handles the install-referrer broadcast: onReceive accepts only that action with a non-blank
 * "referrer" extra, parse turns the query string into a key/value map, and the three UTM values go
 * to AppPreferences before the referrer flag is set. Keys missing from the map are stored as empty
 * strings, and text that fails to decode is kept as received.
 */
package com.pelvemex.mba.orangetravels.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.booking.session.AppPreferences;

/** Receives the install referrer and stores its utm_source, utm_medium and utm_campaign in AppPreferences. */
public class MyReceiver extends BroadcastReceiver {

    public static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast returns here, so nothing is written for it.
        if (intent == null || !ACTION_INSTALL_REFERRER.equals(intent.getAction())) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null || referrer.trim().isEmpty()) {
            return;
        }
        Map<String, String> values = parse(referrer.trim());
        AppPreferences preferences = new AppPreferences(context);
        preferences.setUtmSource(valueOf(values, "utm_source"));
        preferences.setUtmMedium(valueOf(values, "utm_medium"));
        preferences.setUtmCampaign(valueOf(values, "utm_campaign"));
        // The flag is set even when all three values came back empty.
        preferences.setFlagForReferrer(true);
    }

    /** Splits "key=value&key=value" into decoded pairs; a referrer encoded as a whole is decoded first. */
    private static Map<String, String> parse(String referrer) {
        // Example: "utm_source%3Dgoogle%26utm_medium%3Dcpc" has no '=', so it is decoded to
        // "utm_source=google&utm_medium=cpc" and then split into two pairs.
        if (!referrer.contains("=")) {
            referrer = decode(referrer);
        }
        Map<String, String> values = new HashMap<>();
        for (String pair : referrer.split("&")) {
            int equals = pair.indexOf('=');
            // Skips a pair with no '=' (index -1) or an empty key (index 0); "a=" is kept with an
            // empty value.
            if (equals <= 0) {
                continue;
            }
            // Keys and values are trimmed after decoding; a repeated key keeps its last value
            // because put overwrites.
            values.put(decode(pair.substring(0, equals)).trim(), decode(pair.substring(equals + 1)).trim());
        }
        return values;
    }

    private static String valueOf(Map<String, String> values, String key) {
        String value = values.get(key);
        // Missing keys become "" so the preference setters never receive null.
        return value == null ? "" : value;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
