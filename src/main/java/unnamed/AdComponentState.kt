package unnamed

import kotlinx.coroutines.flow.Flow
import se.synenia.prenly.domain.advertising.model.Ad

/** The ad host and consent report a start-page ad is shown with. */
typealias AdConsentFlow = Flow<AdConsentData>

/** What a start-page ad slot shows. */
sealed interface AdComponentState

/** The slot is collapsed or its ad is no longer configured. */
data object EmptyAdState : AdComponentState

/** The ad's script, run in a WebView sized by the ad's first size. */
data class AdScriptData(
    val script: String,
    val userAgentSuffix: String?,
    val sizes: List<Ad.AdSize>,
    val premiumAdsEnabled: Boolean,
) : AdComponentState
