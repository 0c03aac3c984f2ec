package unnamed

import se.synenia.prenlyapi.api.PrenlyApiConfigurationProvider
import se.synenia.prenlyapi.api.PrenlyRestApiImpl

/** The REST client, built on first use, and the provider of its configuration. */
class ClientInfoImpl(
    val components: Components,
    val restApi: Lazy<PrenlyRestApiImpl>
) : ClientInfo {
    class Components(val configurationProvider: PrenlyApiConfigurationProvider)
}
