package se.synenia.prenlyapi.api.model.authentication

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import se.synenia.prenlyapi.api.model.VoucherTO

/**
 * The answer to a login with user name and password or with an OAuth authorization
 * code. expires_in is in seconds; vouchers are the ones the user has redeemed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthenticateAccessTokenResponseTO(
    @JsonProperty("access_token")
    val accessToken: String,

    @JsonProperty("token_type")
    val tokenType: String? = null,

    @JsonProperty("expires_in")
    val expiresIn: Long? = null,

    @JsonProperty("vouchers")
    val vouchers: List<VoucherTO> = emptyList()
)
