package se.synenia.media.reader.replica.interstitials

/** One interstitial ad slot: the ad's id and the script it shows in the current screen mode. */
data class AdSlotProperties(
    val adId: String,
    val script: String,
)
