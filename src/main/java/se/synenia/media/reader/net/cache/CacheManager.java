/*
 * Keeps downloaded custom strings. The text itself goes through StorageUtils, while the time of
 * the last save is kept as epoch milliseconds in the private CachePref shared preferences.
 */
package se.synenia.media.reader.net.cache;

import android.content.Context;
import android.content.SharedPreferences;

import se.synenia.media.reader.utils.StorageUtils;

public class CacheManager {

    private static final String CUSTOM_CONTENT_UPDATED_AT = "CustomContentUpdatedAt";
    private static final String CACHE_PREF = "CachePref";

    private final SharedPreferences preferences;

    public CacheManager(Context context) {
        this.preferences = context.getSharedPreferences(CACHE_PREF, Context.MODE_PRIVATE);
    }

    public String getCustomStrings() {
        return StorageUtils.loadCustomContent();
    }

    public long getCustomStringsSavedAt() {
        // Returns 0 if content has never been saved through saveCustomContent.
        return preferences.getLong(CUSTOM_CONTENT_UPDATED_AT, 0);
    }

    public void saveCustomContent(String rawCustomStrings) {
        // Content is written before the timestamp, and apply persists the timestamp in the
        // background.
        StorageUtils.saveCustomContent(rawCustomStrings);
        preferences.edit()
                .putLong(CUSTOM_CONTENT_UPDATED_AT, System.currentTimeMillis())
                .apply();
    }

}
