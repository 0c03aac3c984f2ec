/*
 * Reads and writes an Integer entry; writing null removes the key so the next read gives the
 * default. A null default throws on reading, since getInt takes a primitive.
 */
package se.synenia.media.reader.utils.rxpreferences.datafetcher;

import android.content.SharedPreferences;

public class IntDataFetcher implements DataFetcher<Integer> {

    public Integer getValue(SharedPreferences preferences, String key, Integer defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setValue(SharedPreferences preferences, String key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value != null) {
            editor.putInt(key, value);
        } else {
            editor.remove(key);
        }

        editor.apply();
    }
}
