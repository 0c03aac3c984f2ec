/*
 * Wraps SharedPreferences so callers use logical keys while values are stored under keys supplied
 * by UserPreferencesManager. Reads resolve one key through getUserKey, while every write or
 * removal made through edit() fans out to the list from getUserKeys, and each entry gets the same
 * value. getAll and the change-listener methods pass straight through, so they see stored keys
 * rather than logical ones. As with any SharedPreferences, changes reach storage only when commit
 * or apply is called on the editor.
 */
package io.didomi.sdk

import android.content.SharedPreferences

/**
 * A [SharedPreferences] implementation that maps each key through the
 * user storage repository before accessing the wrapped preferences.
 */
internal class KeyMappingPreferences(
    private val userStorageRepository: UserPreferencesManager,
    private val sharedPreferences: SharedPreferences
) : SharedPreferences {

    /**
     * Checks only the single key from getUserKey, not every key a write would touch.
     */
    override fun contains(key: String): Boolean {
        return sharedPreferences.contains(userStorageRepository.getUserKey(key))
    }

    override fun edit(): SharedPreferences.Editor {
        // Each call wraps a new editor from the wrapped preferences, so pending changes belong to
        // that editor alone.
        return KeyMappingEditor(userStorageRepository, sharedPreferences.edit())
    }

    override fun getAll(): MutableMap<String, *> {
        // Returns entries under their stored keys; no reverse mapping is applied.
        return sharedPreferences.all
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(userStorageRepository.getUserKey(key), defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sharedPreferences.getFloat(userStorageRepository.getUserKey(key), defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(userStorageRepository.getUserKey(key), defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(userStorageRepository.getUserKey(key), defValue)
    }

    override fun getString(key: String, defValue: String?): String? {
        return sharedPreferences.getString(userStorageRepository.getUserKey(key), defValue)
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return sharedPreferences.getStringSet(userStorageRepository.getUserKey(key), defValues)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        // Listeners are registered on the wrapped preferences, so the key they receive is a stored
        // key, not the logical key passed to the put methods.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Editor that writes or removes a value under every key mapped
     * from the original key, and returns the wrapped editor.
     */
    class KeyMappingEditor(
        private val userStorageRepository: UserPreferencesManager,
        private val editor: SharedPreferences.Editor
    ) : SharedPreferences.Editor {
        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            // Writes the same set under each mapped key, and writes nothing if getUserKeys returns
            // an empty list; for example, two mapped keys give two putStringSet calls on the
            // wrapped editor.
            userStorageRepository.getUserKeys(key).forEach {
                editor.putStringSet(it, values)
            }

            return editor
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            userStorageRepository.getUserKeys(key).forEach {
                editor.putInt(it, value)
            }

            return editor
        }

        override fun clear(): SharedPreferences.Editor {
            // Clears every stored entry whatever its key, since no mapping applies to a clear.
            return editor.clear()
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            userStorageRepository.getUserKeys(key).forEach {
                editor.putLong(it, value)
            }

            return editor
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            userStorageRepository.getUserKeys(key).forEach {
                editor.putFloat(it, value)
            }

            return editor
        }

        override fun remove(key: String): SharedPreferences.Editor {
            // Removes each mapped key, so a value written under several keys is removed from all
            // of them.
            userStorageRepository.getUserKeys(key).forEach {
                editor.remove(it)
            }

            return editor
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            userStorageRepository.getUserKeys(key).forEach {
                editor.putBoolean(it, value)
            }

            return editor
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            userStorageRepository.getUserKeys(key).forEach {
                editor.putString(it, value)
            }

            return editor
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun apply() {
            editor.apply()
        }
    }
}
