package io.didomi.sdk

/**
 * The purpose of this enum is to list the supported platforms/devices by the SDK
 */
internal enum class DeviceType {
    /**
     * Exactly two device kinds exist, and there is no unknown value.
     */
    Mobile, ConnectedTv
}
