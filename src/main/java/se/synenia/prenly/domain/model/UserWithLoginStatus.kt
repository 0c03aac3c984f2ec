/*
 * Pairs the user's account info with whether they are currently logged in.
 */
package se.synenia.prenly.domain.model

data class UserWithLoginStatus(
    val user: User,
    val isLoggedIn: Boolean
)
