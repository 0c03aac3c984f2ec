package se.synenia.prenly.domain.model

/**
 * The device's push registration: whether push is on, the topics it may subscribe to, the titles
 * whose new issues a silent push downloads, and the Firebase token the server sends pushes to.
 */
data class PushRegistrationSettings(
    val enabled: Boolean,
    val topics: List<Topic>,
    val silentPushTitleIds: List<Int> = emptyList(),
    val token: String? = null
) {
    data class Topic(
        val id: Int,
        val name: String,
        val subscribed: Boolean
    )
}
