/*
 * Sends SDK messages to Android logcat under one fixed tag and drops any message whose priority is
 * below the settable level. Each logging method first asks preventLogForLevel, then passes the
 * message and optional throwable on. Because level lives on a singleton, changing it affects every
 * later call.
 */
package io.didomi.sdk

import androidx.annotation.Keep

/**
 * Handles logging
 */
@Keep
object Log {
    private const val TAG = "Didomi"

    /**
     * Configure the SDK logs visibility
     */
    @JvmStatic
    var level = android.util.Log.INFO

    /**
     * Logs debug messages
     */
    @JvmStatic
    @JvmOverloads
    fun d(
        message: String,
        throwable: Throwable? = null
    ) {
        if (preventLogForLevel(android.util.Log.DEBUG)) return
        android.util.Log.d(TAG, message, throwable)
    }

    /**
     * Logs error messages
     */
    @JvmStatic
    @JvmOverloads
    fun e(
        message: String,
        throwable: Throwable? = null
    ) {
        if (preventLogForLevel(android.util.Log.ERROR)) return
        android.util.Log.e(TAG, message, throwable)
    }

    /**
     * Logs info messages
     */
    @JvmStatic
    @JvmOverloads
    fun i(
        message: String,
        throwable: Throwable? = null
    ) {
        if (preventLogForLevel(android.util.Log.INFO)) return
        android.util.Log.i(TAG, message, throwable)
    }

    /**
     * Logs verbose messages
     */
    @JvmStatic
    @JvmOverloads
    fun v(
        message: String,
        throwable: Throwable? = null
    ) {
        // With the default level of INFO this call is dropped; level must be lowered to VERBOSE
        // for it to print.
        if (preventLogForLevel(android.util.Log.VERBOSE)) return
        android.util.Log.v(TAG, message, throwable)
    }

    /**
     * Logs warning messages
     */
    @JvmStatic
    @JvmOverloads
    fun w(
        message: String,
        throwable: Throwable? = null
    ) {
        if (preventLogForLevel(android.util.Log.WARN)) return
        android.util.Log.w(TAG, message, throwable)
    }

    /**
     * Android priorities rise from VERBOSE (2) to ERROR (6), so with level INFO (4) a DEBUG (3)
     * call returns true and is dropped, while INFO, WARN and ERROR pass.
     */
    internal fun preventLogForLevel(logLevel: Int): Boolean {
        return level > logLevel
    }
}
