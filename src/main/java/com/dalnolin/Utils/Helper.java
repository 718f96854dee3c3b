package com.dalnolin.Utils;

import android.content.Context;

/**
 * Reads the prices and values saved in the app's "MyPref" preferences.
 */
public class Helper {

    public String getPrice(String key, Context context) {
        return getSaved(key, context);
    }

    public String getValue(String key, Context context) {
        return getSaved(key, context);
    }

    /**
     * The string saved under key, or "" when none is saved.
     */
    private String getSaved(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }
}
