/*
 * Tells whether a MapHolder's map contains every given key, and returns true when no keys are
 * given.
 */
package io.didomi.sdk

import unnamed.MapHolder

internal object KeyPresenceChecks {

    fun MapHolder.hasKeys(vararg keys: String): Boolean {
        return containsAllKeys(*keys)
    }

    private fun MapHolder.containsAllKeys(vararg keys: String): Boolean {
        return keys.all { key ->
            this.map.containsKey(key)
        }
    }
}
