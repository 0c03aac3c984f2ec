package io.didomi.sdk

import io.didomi.sdk.apiEvents.Source
import io.didomi.sdk.apiEvents.User

/** The parameters an API event carries, as each event type defines them. */
internal typealias ApiEventParameters = SdkMarker

/**
 * An event the SDK reports to its API (ApiEventsRepository): the user with the consent token, the
 * app as its source, and the event's own parameters. [rate] is the share of users that send it.
 */
interface ApiEvent {
    val type: String
    val timestamp: String
    val rate: Float
    val uuidSampleChars: Int
    val user: User
    val source: Source
    val parameters: SdkMarker?
}
