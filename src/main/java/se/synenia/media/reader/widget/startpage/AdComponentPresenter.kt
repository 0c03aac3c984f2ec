/*
 * Turns the repository's ads configuration into a display state for one start-page ad. Each
 * configuration is searched for this ad's uid, which yields script data, or an empty state if the
 * ad is missing or the user has collapsed it. The collapsed flag lives in its own flow and is
 * cleared whenever a different configuration object arrives. Until the repository emits, the state
 * shows the constructor ad's script and sizes.
 */
package se.synenia.media.reader.widget.startpage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import se.synenia.prenly.domain.advertising.model.Ad
import unnamed.AdComponentState
import unnamed.AdConsentFlow
import unnamed.AdScriptData
import unnamed.EmptyAdState
import unnamed.InterstitialRepository

class AdComponentPresenter(
    private val ad: Ad,
    adsRepository: InterstitialRepository,
    val adConsentFlow: AdConsentFlow,
    private val userAgentSuffix: String?,
    premiumAdsEnabled: Boolean,
    presenterScope: CoroutineScope,
) : StartPageComponentPresenter {

    private val _collapsed = MutableStateFlow(false)

    /**
     * Compared by identity (!==), so only a new configuration instance reopens a collapsed ad; the
     * same instance emitted again keeps it collapsed.
     */
    private var lastConfiguration: Any? = null

    val state: StateFlow<AdComponentState> = adsRepository.configurationState
        // A new ads configuration shows the ad again.
        .onEach { configuration ->
            if (configuration !== lastConfiguration) {
                lastConfiguration = configuration
                _collapsed.value = false
            }
        }
        .combine(_collapsed) { configuration, collapsed ->
            if (collapsed) return@combine EmptyAdState
            // Script and sizes come from the configuration's matching entry, not from the
            // constructor ad.
            val matchingAd = configuration.ads.find { it.uid == ad.uid }
                ?: return@combine EmptyAdState
            AdScriptData(
                script = matchingAd.script,
                userAgentSuffix = userAgentSuffix,
                sizes = matchingAd.sizes,
                premiumAdsEnabled = configuration.premiumAdsEnabled,
            )
        }.stateIn(
            scope = presenterScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = AdScriptData(
                script = ad.script,
                userAgentSuffix = userAgentSuffix,
                sizes = ad.sizes,
                premiumAdsEnabled = premiumAdsEnabled,
            )
        )

    /**
     * Stays collapsed until a different configuration instance arrives.
     */
    fun collapseAd() {
        _collapsed.value = true
    }

    override fun onCleared() {
    }
}
