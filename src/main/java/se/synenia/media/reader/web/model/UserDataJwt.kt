package se.synenia.media.reader.web.model

import kotlinx.serialization.Serializable

/**
 * The user's data as a JWT signed by the server, for the page at the bridge's base URL.
 */
@Serializable
data class UserDataJwt(val jwt: String) : JsBridgeOutData
