/*
 * Holds one process-wide BaseAuthority and picks its subclass from the auth configuration. The
 * first getAuthority call loads the auth module synchronously and builds the authority. The init
 * block subscribes to configuration updates on the computation scheduler and replaces the
 * authority each time a new configuration arrives. Both paths go through
 * updateAuthorityFromConfig, so callers can get a different instance after an update.
 */
package se.synenia.media.reader.net.authorization

import se.synenia.media.reader.AuthModuleFactory
import se.synenia.media.reader.base.generic.extension.nanoDurationMillis
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.prenly.domain.model.Auth
import se.synenia.prenly.domain.model.NoAuthModule
import se.synenia.prenly.domain.model.OAuth2AuthorizationCode
import se.synenia.prenly.domain.model.Spid
import se.synenia.prenly.domain.model.UserPass
import unnamed.DefaultConsumers
import unnamed.LogHolder
import unnamed.SchedulerProvider
import kotlin.NoWhenBranchMatchedException

object AuthorityFactory {
    /**
     * Declared before the init block so it is already set when the subscription there runs.
     */
    private val configurationRepository = ConfigurationRepositoryFactory.getRepo()
    @Volatile
    private lateinit var authority: BaseAuthority
    @JvmStatic
    fun getAuthority(): BaseAuthority {
        if (!::authority.isInitialized) {
            val startNano = System.nanoTime()
            // Loaded before taking the lock, so the slow repository call holds no lock; the
            // elapsed time is logged.
            val authModule = RepositoryFactory.obtainRepo().getAuthModule()
            val elapsed = startNano.nanoDurationMillis()
            LogHolder.debug("AuthorityFactory: Synchronous authModule load = $elapsed ms")
            synchronized(this) {
                // Rechecked under the lock so an authority set meanwhile by another caller or by
                // the config subscription is kept.
                if (!::authority.isInitialized) {
                    updateAuthorityFromConfig(authModule)
                }
            }
        }
        return authority
    }

    @JvmStatic
    fun updateAuthorityFromConfig(config: Auth?) {
        val authority = when {
            config is UserPass ->
                PrenlyAuthority(config)
            config is OAuth2AuthorizationCode ->
                OAuthAuthority(config)
            config is Spid ->
                AuthModuleFactory.getCustomAuthority(config) ?: NoAuthority()
            config is NoAuthModule || config == null ->
                NoAuthority()
            else -> throw NoWhenBranchMatchedException()
        }
        synchronized(this) {
            AuthorityFactory.authority = authority
        }
    }

    // Rebuilds the authority whenever a new auth configuration is emitted
    init {
        configurationRepository.configurationAsync
            .subscribeOn(SchedulerProvider.computation())
            .subscribe({
                updateAuthorityFromConfig(it)
            }, DefaultConsumers.onError)
    }
}
