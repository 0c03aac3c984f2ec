/*
 * Reads and writes a String entry through SharedPreferences; writing null removes the key instead
 * of storing it, so the next read returns the caller's default. Changes are saved with apply.
 */
package se.synenia.media.reader.utils.rxpreferences.datafetcher;

import android.content.SharedPreferences;

public class StringDataFetcher implements DataFetcher<String> {

    public String getValue(SharedPreferences preferences, String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(SharedPreferences preferences, String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value != null) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }

        editor.apply();
    }
}
