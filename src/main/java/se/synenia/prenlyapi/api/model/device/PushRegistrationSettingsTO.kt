/*
 * Binds the device's push settings: a master switch, the topics with their subscribed state, title
 * ids for silent pushes and an optional token. Absent keys take the Kotlin defaults (false, empty
 * lists or null), but a topic has no default for its id or name.
 */
package se.synenia.prenlyapi.api.model.device

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The device's push notification settings, read and written as a whole.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PushRegistrationSettingsTO(
    @JsonProperty("enabled")
    val enabled: Boolean = false,

    @JsonProperty("topics")
    val topics: List<TopicTO> = emptyList(),

    @JsonProperty("silent_push_title_ids")
    val silentPushTitleIds: List<Int> = emptyList(),

    @JsonProperty("token")
    val token: String? = null
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TopicTO(
        @JsonProperty("id")
        val id: Int,

        @JsonProperty("name")
        val name: String,

        @JsonProperty("subscribed")
        val subscribed: Boolean = false
    )
}
