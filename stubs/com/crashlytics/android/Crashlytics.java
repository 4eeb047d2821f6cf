// Stand-in for Crashlytics (com.crashlytics.android), which these machines can't reach: keeps each
// custom key for the next crash report and logs it.
package com.crashlytics.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    private static final Map<String, String> keys = new HashMap<>();

    public static void setString(String key, String value) {
        keys.put(key, value);
        Log.i("Crashlytics", "key " + key + "=" + value);
    }
}
