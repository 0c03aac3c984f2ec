/*
 * Holds a user's basic profile as a Jackson-mapped bean, each snake_case JSON key feeding a
 * nullable string property that stays null until set.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Unknown JSON keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BasicUserInfoTO : Serializable {
    @JsonProperty("customer_number")
    var customerNumber: String? = null

    @JsonProperty("user_id")
    var userId: String? = null

    @JsonProperty("firstname")
    var firstname: String? = null

    @JsonProperty("surname")
    var surname: String? = null

    @JsonProperty("email")
    var email: String? = null

    @JsonProperty("telephone")
    var telephone: String? = null
}
