/*
 * Keeps configuration parameters in a mutable in-memory map keyed by name.
 */
package io.didomi.sdk

internal class ConfigParamsStore {

    private val params = mutableMapOf<String, Any>()

    /**
     * A null value removes the key instead of storing it; either getter returns null when its key
     * is absent or holds a non-String.
     */
    fun putParam(key: String, value: Any?) {
        if (value != null) {
            params[key] = value
        } else {
            params.remove(key)
        }
    }

    fun getConfigParamVersion(): String? {
        return params["configParamVersion"] as? String
    }

    fun getConfigParamRegulation(): String? {
        return params["configParamRegulation"] as? String
    }

    companion object
}
