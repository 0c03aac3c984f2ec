/*
 * Converts one value type to and from a SharedPreferences entry under a given key.
 */
package se.synenia.media.reader.utils.rxpreferences.datafetcher;

import android.content.SharedPreferences;

public interface DataFetcher<T> {

    T getValue(SharedPreferences preferences, String key, T defaultValue);

    void setValue(SharedPreferences preferences, String key, T value);
}
