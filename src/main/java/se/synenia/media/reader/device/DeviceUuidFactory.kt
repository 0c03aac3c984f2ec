/*
 * Declares one read-only UUID that implementations supply to identify the device.
 */
package se.synenia.media.reader.device

import java.util.UUID

interface DeviceUuidFactory {
    val deviceUuid: UUID
}
