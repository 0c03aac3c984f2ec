/*
 * Combines the app's base host with the current consent report into one stream of ad consent data,
 * and keeps a WebView consent cookie on that host in step with it. Both inputs are hot flows
 * started eagerly in the application scope. The init block then launches the cookie sync, which
 * lives as long as that scope.
 */
package se.synenia.media.reader.ads

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import se.synenia.prenly.domain.consentmanagement.ConsentStatusProvider
import unnamed.AdConsentData
import se.synenia.prenly.ui.ads.AdConsentProvider
import se.synenia.repository.configuration.ConfigurationRepository
import unnamed.HostAndUrl
import unnamed.LogHolder

@Single
internal class PrenlyAdConsentProvider(
    configurationRepo: ConfigurationRepository,
    consentStatusProvider: ConsentStatusProvider,
    @Named("APP_COROUTINE_SCOPE") applicationCoroutineScope: CoroutineScope
) : AdConsentProvider {

    /**
     * Each non-null config becomes a HostAndUrl, or null if it can't be parsed. An error is logged
     * and replaced by one null. Replay of one gives late collectors the latest host.
     */
    private val appBaseUrlFlow = configurationRepo.configFlow
        .filterNotNull()
        .map { it.toHostAndUrl() }
        .catch {
            LogHolder.LOG.log()
            emit(null)
        }
        .flowOn(Dispatchers.IO)
        .shareIn(applicationCoroutineScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Uses the same error and replay handling as the host flow, so the report may be null.
     */
    private val consentReportFlow = consentStatusProvider.consentChangesFlow
        .catch {
            LogHolder.LOG.log()
            emit(null)
        }
        .flowOn(Dispatchers.IO)
        .shareIn(applicationCoroutineScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Emits only once both flows have emitted, then again on each change of either.
     */
    override val adConsentDataFlow: Flow<AdConsentData> =
        combine(appBaseUrlFlow, consentReportFlow) { hostAndUrl, consentReport ->
            AdConsentData(
                hostAndUrl = hostAndUrl,
                report = consentReport
            )
        }

    private suspend fun startCookieSync() {
        val currentDomain = AtomicReference<HostAndUrl>(null)

        // Sync domain url and consent cookie
        adConsentDataFlow.onEach { combo ->
            val (hostAndUrl, consentReport) = combo

            // Holds the host last written to, so a change of host can be seen; the first emission
            // finds null.
            val previousDomain = currentDomain.getAndSet(hostAndUrl)
            // Clear cookie on previous host, if domain changed
            if (previousDomain != hostAndUrl && previousDomain != null) {
                // Writes an empty value on the old host without flushing. When the new host is
                // non-null, the flush in the next call persists this too: host A then B clears A,
                // then sets B and flushes.
                setCookie(previousDomain, null, false)
            }
            if (hostAndUrl != null) setCookie(hostAndUrl, consentReport)

        }
            .catch { (LogHolder.LOG.log()) }
            .flowOn(Dispatchers.Default)
            .collect()
    }

    init {
        applicationCoroutineScope.launch { startCookieSync() }
    }
}
