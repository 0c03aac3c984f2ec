package se.synenia.prenly.domain.model

/**
 * The device's push registration: whether push is on and the topics it may subscribe to.
 */
data class PushRegistrationSettings(
    val enabled: Boolean,
    val topics: List<Topic>
) {
    data class Topic(
        val id: Int,
        val name: String,
        val subscribed: Boolean
    )
}
