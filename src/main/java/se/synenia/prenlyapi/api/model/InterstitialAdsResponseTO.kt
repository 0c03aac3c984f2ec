package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The active interstitial ads of a title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InterstitialAdsResponseTO
