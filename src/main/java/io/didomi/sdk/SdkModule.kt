/*
 * Dagger module that supplies SDK-wide singletons. Connectivity and HTTP helpers passed to its
 * constructor replace the default instances; otherwise the defaults are built from injected
 * dependencies.
 */
package io.didomi.sdk

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dependency injection module for SDK related dependencies
 */
@Module
internal class SdkModule(
    private val connectivityHelper: ConnectivityHelper? = null,
    private val httpRequestHelper: HttpRequestHelper? = null
) {
    /**
     * A helper given to the module is returned as is; otherwise one is built from the context,
     * once per component.
     */
    @Singleton
    @Provides
    fun provideConnectivityHelper(context: Context) = connectivityHelper ?: ConnectivityHelper(context)

    @Singleton
    @Provides
    fun provideSdkInitializer(
        context: Context,
        parameters: DidomiInitializeParameters,
        localPropertiesRepository: LocalPropertiesRepository
    ): SdkEnvironment {
        return SdkEnvironment(context, parameters, localPropertiesRepository)
    }

    @Provides
    @Singleton
    fun provideDeviceStorage(context: Context): LocalizedResources = LocalizedResources(context)

    @Provides
    @Singleton
    fun provideHttpRequestHelper(userAgentRepository: UserAgent): HttpRequestHelper {
        // Same override rule: a provided helper wins, else one is built around the user agent.
        return httpRequestHelper ?: HttpRequestHelper(userAgentRepository)
    }

    /**
     * Takes the helpers from this module's own providers, so constructor overrides also reach the
     * remote files helper.
     */
    @Provides
    @Singleton
    fun provideNetworkClient(
        context: Context,
        connectivityHelper: ConnectivityHelper,
        httpRequestHelper: HttpRequestHelper,
        coroutineDispatcher: CoroutineDispatcher,
    ): RemoteFilesHelper = RemoteFilesHelper(context, connectivityHelper, httpRequestHelper, coroutineDispatcher)
}
