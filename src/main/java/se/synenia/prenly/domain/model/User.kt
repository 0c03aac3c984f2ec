package se.synenia.prenly.domain.model

/**
 * The user's basic account info; every field is null when unknown, as for a user not logged in.
 */
data class User(
    val userId: String? = null,
    val customerNumber: String? = null,
    val firstname: String? = null,
    val surname: String? = null,
    val email: String? = null,
    val telephone: String? = null
)
