package se.synenia.prenlyapi.api

import okhttp3.OkHttpClient
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider

/** Builds the REST client over the given OkHttp client. */
object RestApiFactory {

    /**
     * Both services send the user's token and the stored context token, which names the device
     * (its push registration is the device's); the cached one's requests wait for a context token
     * while the configuration enables context tokens.
     */
    @JvmStatic
    fun createApi(
        configuration: PrenlyApiConfiguration,
        contextTokenStorage: ContextTokenStorageProvider,
        okHttpClient: OkHttpClient
    ): PrenlyRestApiImpl {
        val client = okHttpClient.newBuilder()
            .addInterceptor(PrenlyApiServiceFactory.userTokenInterceptor(contextTokenStorage))
            .build()
        val cachedClient = client.newBuilder()
            .addInterceptor(PrenlyApiServiceFactory.contextTokenInterceptor(configuration, contextTokenStorage))
            .build()
        val baseUrl = configuration.baseUrl
        val cacheTokenManager = PrenlyApiServiceFactory.CacheTokenManager(
            configuration,
            contextTokenStorage,
            PrenlyApiServiceFactory.createService(PrenlyApiServiceFactory.ContextTokenApi::class.java, baseUrl, client)
        )
        return PrenlyRestApiImpl(
            PrenlyApiServiceFactory.createService(PrenlyRestApi::class.java, baseUrl, cachedClient),
            PrenlyApiServiceFactory.createService(ContextTokenAwarePrenlyRestApi::class.java, baseUrl, cachedClient),
            cacheTokenManager
        )
    }
}
