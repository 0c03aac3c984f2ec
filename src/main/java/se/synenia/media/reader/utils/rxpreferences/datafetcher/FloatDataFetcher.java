/*
 * Reads and writes a Float entry; writing null removes the key so the next read gives the default.
 * A null default throws on reading, since getFloat takes a primitive.
 */
package se.synenia.media.reader.utils.rxpreferences.datafetcher;

import android.content.SharedPreferences;

public class FloatDataFetcher implements DataFetcher<Float> {

    public Float getValue(SharedPreferences preferences, String key, Float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void setValue(SharedPreferences preferences, String key, Float value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value != null) {
            editor.putFloat(key, value);
        } else {
            editor.remove(key);
        }

        editor.apply();
    }
}
