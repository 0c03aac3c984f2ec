package se.synenia.prenlyapi.api

import android.content.Context
import se.synenia.media.reader.R

/**
 * The REST client's settings: the server's base URL, and the context-token API once the app
 * configuration has named it (cached requests then wait for a context token).
 */
open class PrenlyApiConfiguration(baseUrl: String) {

    /** Always ends with "/", as Retrofit needs. */
    val baseUrl: String = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"

    @Volatile
    var contextTokenEnabled: Boolean = false

    /** Absolute, or relative to [baseUrl]. */
    @Volatile
    var contextTokenApiUrl: String? = null

    companion object {
        /** The system property that overrides the base URL of the string resource. */
        const val BASE_URL_PROPERTY = "prenly.api.baseUrl"

        /** The system property [BASE_URL_PROPERTY] when set, else the resource prenly_api_base_url. */
        @JvmStatic
        fun baseUrl(context: Context): String =
            System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.prenly_api_base_url)

        @JvmStatic
        fun fromSettings(context: Context): PrenlyApiConfiguration = PrenlyApiConfiguration(baseUrl(context))
    }
}
