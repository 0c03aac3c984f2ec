/*
 * Reports whether a user is logged in and exposes that user.
 */
package se.synenia.prenly.domain.account.service

import se.synenia.prenly.domain.model.User

interface UserDataProvider {
    val isLoggedIn: Boolean
    val user: User
}
