/*
 * Dagger module that supplies one ConfigLoader for the graph. It reuses the loader passed to the
 * constructor or builds one from the injected helpers, applies any configuration overrides given
 * to the constructor, and then loads. Overrides are applied only once InitializationFlag reports
 * the SDK as initialized, and always before load.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal open class ConfigurationModule(
    private val configurationRepository: ConfigLoader? = null,
    private val appConfig: AppConfiguration? = null,
    private val appConfigJson: String? = null,
    private val iabConfig: ConsentConfiguration? = null,
    private val iabConfigJson: String? = null,
    private val sdkConfig: DidomiConfigSource? = null
) {
    @Provides
    @Singleton
    @SuppressLint("VisibleForTests")
    open fun createConfigurationRepository(
        context: Context,
        contextHelper: SdkEnvironment,
        localPropertiesRepository: ConfigParamsStore,
        parameters: DidomiInitializeParameters,
        remoteFilesHelper: RemoteFilesHelper
    ): ConfigLoader {
        // Both the reused loader and a freshly built one go through the same steps: override, then
        // load.
        return (configurationRepository ?: ConfigLoader(
            remoteFilesHelper,
            contextHelper,
            localPropertiesRepository,
            parameters
        )
                ).apply {
                // First do forced configuration update
                if (InitializationFlag.initialized.get() && (appConfig != null || sdkConfig != null || iabConfig != null)) {
                    // Runs only when the flag is set and at least one of appConfig, sdkConfig or
                    // iabConfig is non-null. The JSON strings alone never trigger an update.
                    updateConfigs(
                        appConfig,
                        sdkConfig,
                        iabConfig = buildIabConfig(),
                        appConfigJson,
                        iabConfigJson
                    )
                }

                // Then load the configuration
                load(context)
            }
    }

    /**
     * Yields a copy only when iabConfig is an IabConfigurationTcfV2. For any other type, or for
     * null, updateConfigs receives null.
     */
    private fun buildIabConfig() = (iabConfig as? IabConfigurationTcfV2)?.copy()
}
