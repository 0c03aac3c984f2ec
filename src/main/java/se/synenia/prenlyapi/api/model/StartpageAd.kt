/*
 * Describes a start-page ad as an Ad, with each field bound by Jackson to the JSON key of the same
 * name.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Building it in Kotlin without a type sets type to startpage.
 */
data class StartpageAd(
        @JsonProperty("uid") val uid: String,
        @JsonProperty("script") val script: String,
        @JsonProperty("sizes") val sizes: List<AdSize>,
        @JsonProperty("position") val position: Int,
        @JsonProperty("type") val type: String = "startpage"
) : Ad
