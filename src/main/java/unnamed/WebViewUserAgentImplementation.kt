/*
 * Supplies a user agent string that is built once from the app variant config.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.synenia.repository.web.WebViewUserAgentRepository
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig as ApplicationConfig

/**
 * [WebViewUserAgentRepository] naming the app variant and its version,
 * e.g. `Prenly/1.0 (synenia; 1)`.
 */
class WebViewUserAgentImplementation(cfg: ApplicationConfig) : WebViewUserAgentRepository {
    /**
     * A read-only flow with a single value: the config is read only at construction, and the flow
     * never emits again.
     */
    override val prenlyUserAgent: StateFlow<String?> =
        MutableStateFlow<String?>("Prenly/${cfg.versionName} (${cfg.appVariant}; ${cfg.versionCode})").asStateFlow()
}
