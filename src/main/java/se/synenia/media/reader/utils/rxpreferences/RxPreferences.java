/*
 * Builds typed Preference objects over one SharedPreferences instance, picking the DataFetcher for
 * each value type. Every call makes a new Preference, so two for the same key are separate objects
 * over the same stored entry. Integer sets are stored as string sets, since SharedPreferences has
 * no integer-set type.
 */
package se.synenia.media.reader.utils.rxpreferences;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import se.synenia.media.reader.utils.rxpreferences.datafetcher.BooleanDataFetcher;
import se.synenia.media.reader.utils.rxpreferences.datafetcher.DataFetcher;
import se.synenia.media.reader.utils.rxpreferences.datafetcher.FloatDataFetcher;
import se.synenia.media.reader.utils.rxpreferences.datafetcher.IntDataFetcher;
import se.synenia.media.reader.utils.rxpreferences.datafetcher.StringDataFetcher;

public class RxPreferences {

    private SharedPreferences preferences;

    public RxPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

    public Preference<Boolean> getBoolean(String key, boolean defaultValue) {
        return new Preference<>(this.preferences, new BooleanDataFetcher(), key, defaultValue);
    }

    public Preference<Float> getFloat(String key, float defaultValue) {
        return new Preference<>(this.preferences, new FloatDataFetcher(), key, defaultValue);
    }

    public Preference<Integer> getInt(String key, int defaultValue) {
        return new Preference<>(this.preferences, new IntDataFetcher(), key, defaultValue);
    }

    public Preference<Set<Integer>> getIntegerSet(String key, Set<Integer> defaultValue) {
        return new Preference<>(this.preferences, new IntegerSetDataFetcher(), key, defaultValue);
    }

    public Preference<String> getString(String key, String defaultValue) {
        return new Preference<>(this.preferences, new StringDataFetcher(), key, defaultValue);
    }

    public Preference<Set<String>> getStringSet(String key, Set<String> defaultValue) {
        return new Preference<>(this.preferences, new StringSetDataFetcher(), key, defaultValue);
    }

    public static class StringSetDataFetcher implements DataFetcher<Set<String>> {
        public Set<String> getValue(SharedPreferences preferences, String key, Set<String> defaultValue) {
            return preferences.getStringSet(key, defaultValue);
        }

        public void setValue(SharedPreferences preferences, String key, Set<String> value) {
            SharedPreferences.Editor editor = preferences.edit();
            // A null value removes the key, so later reads return the caller's default; apply
            // saves asynchronously but still notifies change listeners, including Preference
            // observers.
            if (value != null) {
                editor.putStringSet(key, value);
            } else {
                editor.remove(key);
            }

            editor.apply();
        }
    }

    public static class IntegerSetDataFetcher implements DataFetcher<Set<Integer>> {
        public Set<Integer> getValue(SharedPreferences preferences, String key, Set<Integer> defaultValue) {
            // A null default lets absence be detected before any parsing; only then is the
            // caller's default returned as is.
            Set<String> faultySet = preferences.getStringSet(key, null);
            if (faultySet == null)
                return defaultValue;

            Set<Integer> intSet = new HashSet<>();
            // Each string is parsed back, so {"3", "12"} reads as {3, 12}; a string that is not a
            // decimal int makes Integer.valueOf throw NumberFormatException.
            for (String intString : faultySet)
                intSet.add(Integer.valueOf(intString));

            return intSet;
        }

        public void setValue(SharedPreferences preferences, String key, Set<Integer> value) {
            SharedPreferences.Editor editor = preferences.edit();
            if (value != null) {
                // Written as decimal strings, so {7, -1} becomes {"7", "-1"}; a null element
                // throws NullPointerException at intValue.
                Set<String> faultySet = new HashSet<>();
                for (Integer val : value)
                    faultySet.add(String.valueOf(val.intValue()));
                editor.putStringSet(key, faultySet);
            } else {
                // Null removes the key, so the next read returns the default.
                editor.remove(key);
            }

            editor.apply();
        }
    }
}
