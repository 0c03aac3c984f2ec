package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The body of a failed request: {code, message, details: {retry_seconds}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ErrorTO(
    @JsonProperty("code")
    val code: String?,

    @JsonProperty("message")
    val message: String?,

    @JsonProperty("details")
    val details: Details?
) {
    /**
     * retry_seconds is sent with "too_many_requests".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Details(
        @JsonProperty("retry_seconds")
        val retrySeconds: Int
    )
}
