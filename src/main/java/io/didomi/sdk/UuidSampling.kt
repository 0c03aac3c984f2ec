/*
 * Decides whether an API event's user is sampled: the last uuidSampleChars hex digits of the user
 * id are read as a fraction of their range, and the event counts as sampled when that fraction is
 * greater than rate.
 */
package io.didomi.sdk

import kotlin.math.pow

internal fun ApiEvent.isSampled(): Boolean {
    val uuid = user.id ?: return false
    val rate = rate

    return try {
        // The limit is 7 digits because 16^7 - 1 = 268435455 fits in an Int, while 8 digits could
        // overflow toInt.
        if (uuidSampleChars > 7 || uuidSampleChars <= 0 ||
            uuid.length != 36 || uuid == "00000000-0000-0000-0000-000000000000" ||
            rate <= 0.0 || rate > 1.0) {
            throw IllegalStateException("Incorrect parameters")
        }

        // With uuidSampleChars 2 and an id ending in 80, the value is 128 / 255 ≈ 0.50, which is
        // above a rate of 0.4, so the result is true.
        val range = 16.0.pow(uuidSampleChars.toDouble()) - 1
        val sampledCharacters = uuid.substring(uuid.length - uuidSampleChars)
        val numericValue = sampledCharacters.hexToInt()

        (numericValue / range) > rate
    } catch (exception: Exception) {
        Log.e("Error while checking user UUID in API event", exception)

        // If we have detected an issue in setup,
        // just return that the user is sampled
        true
    }
}

private fun String.hexToInt() = this.toInt(radix = 16)
