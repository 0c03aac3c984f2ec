/*
 * Loads start-page and per-issue interstitial ads, driven by the app configuration.
 * configurationState maps each non-null configuration to a start-page ads configuration. mapLatest
 * cancels a running load when a newer configuration arrives, and the result is shared as state in
 * the application scope. Start-page results are cached in two mutable fields, keyed by the
 * configuration's start-page ads fingerprint. Interstitial requests all go through
 * requestInterstitialAds, which turns failures into null.
 */
package unnamed

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.CancellationException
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
import se.synenia.prenly.domain.model.AppConfig
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.repository.configuration.ConfigurationRepository

@OptIn(ExperimentalCoroutinesApi::class)
class InterstitialRepository(
    val repository: Repository,
    configurationRepository: ConfigurationRepository,
    applicationCoroutineScope: CoroutineScope,
) {

    /**
     * Null configurations are dropped, so every later step sees a loaded AppConfig, and first()
     * suspends until one exists.
     */
    val configurationFlow = configurationRepository.appConfig.filterNotNull()

    /**
     * Upstream collection stays alive for 5 seconds after the last subscriber leaves, and the
     * state holds an empty configuration until the first start-page ads arrive.
     */
    val configurationState = configurationFlow
        .mapLatest { configuration -> loadStartPageAdsConfiguration(configuration) }

        .stateIn(applicationCoroutineScope, SharingStarted.WhileSubscribed(5000L), StartPageAdsConfiguration(false, emptyList()))

    /**
     * Last successful start-page result; written only when the request returned data, and read as
     * the cache by loadStartPageAdsConfiguration.
     */
    var startPageAdsConfiguration: StartPageAdsConfiguration? = null
    /**
     * The start-page fingerprint that produced the cached result; it is compared with the next
     * configuration's fingerprint.
     */
    var lastRequestedId: String? = null

    /**
     * Returns the first interstitial whose id matches; null when the request failed, carried no
     * data, or no ad matches.
     */
    suspend fun findInterstitialAd(issueId: Int, interstitialId: String): InterstitialAd? {
        val result = requestInterstitialAds(issueId)
        val data = result?.data ?: return null
        return data.find { it.id == interstitialId }
    }

    /**
     * Titles missing from titlesWithAds get only the premium flag and no request, e.g. id 7 with
     * titlesWithAds [3, 5] uses the single-argument constructor.
     */
    suspend fun loadInterstitialsConfiguration(id: Int): InterstitialsConfiguration {
        val config = configurationFlow.first()
        val installedIds = config.titlesWithAds
        return if (!installedIds.contains(id)) {
            InterstitialsConfiguration(config.premiumAdsEnabled)
        } else {
            val data = requestInterstitialAds(id)
            // A failed request and a result with null data both give an empty list, so the premium
            // flag is still returned.
            val items = data?.data
                ?: emptyList()
            InterstitialsConfiguration(config.premiumAdsEnabled, items)
        }
    }

    /**
     * The start-page ads are requested again only when the configuration's ads fingerprint
     * changes; a failed request leaves the start page without ads.
     */
    suspend fun loadStartPageAdsConfiguration(config: AppConfig): StartPageAdsConfiguration {
        // A null adsFingerprint gives a null fingerprint, which still counts as a hit when
        // lastRequestedId is also null and a result is cached.
        val fingerprint = config.adsFingerprint?.startPage
        val cached = startPageAdsConfiguration
        if (cached != null && fingerprint == lastRequestedId) {
            // premiumAdsEnabled always comes from the new configuration, so changing only that
            // flag never triggers a new request.
            return cached.copy(premiumAdsEnabled = config.premiumAdsEnabled)
        }
        val ads = try {
            repository.startPageAds()?.data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        return StartPageAdsConfiguration(config.premiumAdsEnabled, ads ?: emptyList()).also {
            // Only responses with data are cached, so after a failure the next configuration
            // requests again even if its fingerprint is unchanged.
            if (ads != null) {
                startPageAdsConfiguration = it
                lastRequestedId = fingerprint
            }
        }
    }

    /**
     * Any exception from the request other than cancellation becomes null, so callers treat a failed request the same as
     * no data.
     */
    suspend fun requestInterstitialAds(id: Int): DataResult<List<InterstitialAd>>? = try {
        // An empty stream also yields null.
        repository.requestInterstitialAds(id).awaitFirstOrNull()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}
