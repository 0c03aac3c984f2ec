package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx3.awaitFirstOrNull
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.advertising.model.InterstitialsConfiguration
import se.synenia.prenly.domain.advertising.model.StartPageAdsConfiguration
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.repository.configuration.ConfigurationRepository

@OptIn(ExperimentalCoroutinesApi::class)
class InterstitialRepository(
    val repository: Repository,
    configurationRepository: ConfigurationRepository,
    applicationCoroutineScope: CoroutineScope,
) {

    val configurationFlow = configurationRepository.configuration

    /**
     * Upstream collection stays alive for 5 seconds after the last subscriber leaves, and the
     * state holds null until the first settings arrive.
     */
    val configurationState = configurationFlow
        .mapLatest { configuration -> configuration.settings }

        .stateIn(applicationCoroutineScope, SharingStarted.WhileSubscribed(5000L), null)

    var startPageAdsConfiguration: StartPageAdsConfiguration? = null
    var lastRequestedId: String? = null

    suspend fun findInterstitialAd(issueId: Int, interstitialId: String): InterstitialAd? {
        val result = requestInterstitialAds(issueId)
        // A null result or null data both yield null.
        val data = result?.data ?: return null
        return data.find { it.id == interstitialId }
    }

    suspend fun loadInterstitialsConfiguration(id: Int): InterstitialsConfiguration {
        // Suspends until the configuration flow emits at least once.
        val config = configurationFlow.first()
        val installedIds = config.settings.interstitialIds
        // Ids not in the configured list skip the request and carry only the enabled flag.
        return if (!installedIds.contains(id)) {
            InterstitialsConfiguration(config.settings.interstitialsEnabled)
        } else {
            val data = requestInterstitialAds(id)
            val items = data?.data
                ?: emptyList()
            InterstitialsConfiguration(config.settings.interstitialsEnabled, items)
        }
    }

    /**
     * Any exception from the request becomes null, so callers treat a failed request the same as
     * no data.
     */
    suspend fun requestInterstitialAds(id: Int): DataResult<List<InterstitialAd>>? = try {
        repository.requestInterstitialAds(id).awaitFirstOrNull()
    } catch (e: Exception) {
        null
    }
}
