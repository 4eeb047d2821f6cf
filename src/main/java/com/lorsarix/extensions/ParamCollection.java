package com.lorsarix.extensions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters in the text form the game and InApps use: key:value pairs joined by commas. A value
 * may hold further colons; only the first one splits.
 */
public class ParamCollection {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void fromString(String text) {
        for (String pair : text.split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                params.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
    }

    public String value(String key) {
        return params.get(key);
    }

    public Map<String, String> Map() {
        return params;
    }
}
