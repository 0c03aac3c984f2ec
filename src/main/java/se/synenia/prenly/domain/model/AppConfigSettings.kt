package se.synenia.prenly.domain.model

/**
 * Settings-screen options of the app config; accountDeleteUrl is null when account deletion is not
 * offered.
 */
data class AppConfigSettings(val accountDeleteUrl: String?)
