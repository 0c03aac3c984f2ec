package se.synenia.prenlyapi.api

import android.content.Context
import org.koin.core.annotation.Single

/** Builds the REST client's configuration on first use, from the settings. */
@Single
class PrenlyApiConfigurationProvider(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    val configuration: Lazy<PrenlyApiConfiguration> = lazy { PrenlyApiConfiguration.fromSettings(appContext) }
}
