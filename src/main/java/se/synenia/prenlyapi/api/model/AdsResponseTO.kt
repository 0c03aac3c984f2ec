package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Used to map a response providing a List of Ads
 */
data class AdsResponseTO(
        @JsonProperty("ads")
        val ads: List<Ad> = listOf()
)
