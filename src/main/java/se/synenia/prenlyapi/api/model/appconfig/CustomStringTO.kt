package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One server-defined app string; the response maps each string key to one of these.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomStringTO(
    @JsonProperty("string_type")
    val stringType: String?,

    @JsonProperty("string_value")
    val stringValue: String?
)
