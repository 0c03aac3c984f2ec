/*
 * Reads and writes a Boolean entry; writing null removes the key so the next read gives the
 * default. A null default throws on reading, since getBoolean takes a primitive.
 */
package se.synenia.media.reader.utils.rxpreferences.datafetcher;

import android.content.SharedPreferences;

public class BooleanDataFetcher implements DataFetcher<Boolean> {

    public Boolean getValue(SharedPreferences preferences, String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(SharedPreferences preferences, String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value != null) {
            editor.putBoolean(key, value);
        } else {
            editor.remove(key);
        }

        editor.apply();
    }
}
