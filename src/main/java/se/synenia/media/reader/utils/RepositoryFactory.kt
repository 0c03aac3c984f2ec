/*
 * obtainRepo returns the shared instance kept on PrenlyRepositoryImpl, creating it at most once.
 * createRepository wires the parts together: the session store and user info subject are each made
 * once and passed both to the repository and to its token refresher, and the client info, the lazy
 * REST client and the API client all take RepositoryContextTokenStorageProvider as token storage.
 */
package se.synenia.media.reader.utils

import android.app.Application
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenlyapi.api.PrenlyApiConfigurationProvider
import se.synenia.prenlyapi.api.PrenlyRestApiImpl
import unnamed.ApiClient
import unnamed.AppStorage
import unnamed.ClientInfoImpl
import unnamed.ErrorMapper
import unnamed.LogHolder
import unnamed.PrenlyRepositoryImpl
import unnamed.PurchaseListener
import unnamed.SessionStore
import unnamed.TokenRefresher
import unnamed.UserInfoSubject

/**
 * Builds the app's one [Repository] on first use, from the application and the "PrenlyApi"
 * OkHttp client that Koin holds. The REST client's configuration is Koin's
 * [PrenlyApiConfigurationProvider] when one is defined, so the configuration layer and the client
 * share it; otherwise one read from the settings.
 */
object RepositoryFactory : KoinComponent {

    @JvmStatic
    fun obtainRepo(): Repository {
        // The first check runs without the lock as a fast path; the second, inside the lock, keeps
        // two racing threads from each creating a repository.
        return PrenlyRepositoryImpl.instance ?: synchronized(PrenlyRepositoryImpl.lock) {
            PrenlyRepositoryImpl.instance ?: createRepository().also { PrenlyRepositoryImpl.instance = it }
        }
    }

    private fun createRepository(): PrenlyRepositoryImpl {
        val application = get<Application>()
        // getOrNull gives null when Koin has no such definition, and only then is a provider built
        // from the application.
        val configurationProvider = getKoin().getOrNull<PrenlyApiConfigurationProvider>()
            ?: PrenlyApiConfigurationProvider(application)
        val tokenStorage = RepositoryContextTokenStorageProvider
        val sessionStore = SessionStore(tokenStorage)
        val userInfoSubject = UserInfoSubject()
        // The REST client is created only when the client info first reads this lazy value, and
        // the configuration is read at that moment.
        val clientInfo = ClientInfoImpl(
            ClientInfoImpl.Components(configurationProvider),
            lazy { PrenlyRestApiImpl.getInstance(configurationProvider.configuration.value, tokenStorage) }
        )
        // The purchase listener only logs the refused code. The API client gets the configuration
        // value read now, while the REST client above reads it later.
        return PrenlyRepositoryImpl(
            sessionStore = sessionStore,
            appConfigStorage = AppStorage(application),
            purchaseListener = PurchaseListener { code -> LogHolder.warn("The server refused a purchase: $code") },
            errorMapper = ErrorMapper(),
            userInfoSubject = userInfoSubject,
            clientInfo = clientInfo,
            tokenRefresher = TokenRefresher(sessionStore, userInfoSubject),
            apiClient = ApiClient(get(named("PrenlyApi")), configurationProvider.configuration.value, tokenStorage)
        )
    }
}
