package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The active interstitial ads of a title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InterstitialAdsResponseTO(
    @JsonProperty("ads")
    val ads: List<InterstitialAdTO> = emptyList()
) {
    /**
     * One interstitial, shown after the given page numbers of the given issue parts; each
     * orientation has its own script, and either may be null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class InterstitialAdTO(
        @JsonProperty("id")
        val id: String,

        @JsonProperty("name")
        val name: String,

        @JsonProperty("pages")
        val pages: List<Int> = emptyList(),

        @JsonProperty("parts")
        val parts: List<Int> = emptyList(),

        @JsonProperty("script_portrait")
        val scriptPortrait: String? = null,

        @JsonProperty("script_landscape")
        val scriptLandscape: String? = null
    )
}
