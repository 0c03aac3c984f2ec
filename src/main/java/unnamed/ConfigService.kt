package unnamed

import se.synenia.prenlyapi.api.PrenlyApiConfiguration

/**
 * The REST client's configuration, shared by every repository: the first repository's creator
 * gives it on first use.
 */
class ConfigService(creator: () -> PrenlyApiConfiguration) {
    val configuration: PrenlyApiConfiguration by lazy(creator)

    companion object {
        @Volatile
        @JvmField
        var instance: ConfigService? = null

        @JvmField
        val lock = Any()
    }
}
