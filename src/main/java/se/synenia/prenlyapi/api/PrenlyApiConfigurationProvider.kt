package se.synenia.prenlyapi.api

import android.content.Context

/** Builds the REST client's configuration on first use, from the settings. */
class PrenlyApiConfigurationProvider(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    val configuration: Lazy<PrenlyApiConfiguration> = lazy { PrenlyApiConfiguration.fromSettings(appContext) }
}
