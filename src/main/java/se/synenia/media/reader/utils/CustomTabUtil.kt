package se.synenia.media.reader.utils

import se.synenia.prenly.domain.account.service.UserDataProvider

/**
 * Headers of a custom tab's page loads.
 */
object CustomTabUtil {
    /**
     * The configured headers. A header configured by name only carries the logged-in user's field
     * of that name ("X-User-Id" or "user_id" gives the user id; also customer number, email, first
     * name, surname, telephone) and is left out while no user is logged in or the field is unknown.
     */
    @JvmStatic
    fun createHeaders(userDataProvider: UserDataProvider, extraHttpHeaders: List<Pair<String, String>>): Map<String, String> =
        extraHttpHeaders.mapNotNull { (name, value) ->
            val headerValue = value.ifEmpty { userFieldNamed(userDataProvider, name) } ?: return@mapNotNull null
            name to headerValue
        }.toMap()

    private fun userFieldNamed(userDataProvider: UserDataProvider, headerName: String): String? {
        if (!userDataProvider.isLoggedIn) return null
        val user = userDataProvider.user
        return when (headerName.lowercase().removePrefix("x-").replace("-", "").replace("_", "")) {
            "userid" -> user.userId
            "customernumber" -> user.customerNumber
            "email" -> user.email
            "firstname" -> user.firstname
            "surname" -> user.surname
            "telephone" -> user.telephone
            else -> null
        }
    }
}
