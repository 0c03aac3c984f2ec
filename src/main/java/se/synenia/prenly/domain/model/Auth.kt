package se.synenia.prenly.domain.model

/**
 * The app's login module. enabled turns login on, showLogin shows the login entry in the app and
 * required makes the user log in before using the app.
 */
sealed class Auth {
    abstract val enabled: Boolean
    abstract val showLogin: Boolean
    abstract val required: Boolean
}
