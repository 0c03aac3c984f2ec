/*
 * Declares one read-only string used as the device id for OAuth.
 */
package se.synenia.media.reader.device

interface OAuthDeviceIdProvider {
    val deviceId: String
}
