package se.synenia.prenly.domain.model

/**
 * Push settings of the app config; showTopicsToNewUsers offers the topic list to new users.
 */
data class PushNotification(val showTopicsToNewUsers: Boolean = false)
