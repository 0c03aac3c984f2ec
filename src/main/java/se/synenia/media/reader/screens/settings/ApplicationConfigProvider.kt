/*
 * Builds a deferred getter that resolves the application config from the fragment's Koin scope,
 * with optional qualifier and parameters, each time it is invoked.
 */
package se.synenia.media.reader.screens.settings

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig as ApplicationConfig

@OptIn(KoinInternalApi::class)
internal fun SettingsFragment.applicationConfigProvider(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): () -> ApplicationConfig = {
    getKoinScope().get(ApplicationConfig::class, qualifier, parameters)
}
