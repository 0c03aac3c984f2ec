/*
 * Hands a CMP configuration to the Didomi factory only when it is a DidomiCmp and returns null for
 * anything else, including null.
 */
package se.synenia.media.reader.consentmanagement

import org.koin.core.annotation.Singleton

import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.DidomiCmp

@Singleton(binds = [FlavorCmpModuleProvider::class])
internal class DidomiCmpModuleProvider(
    private val didomiCmpModuleFactory: Lazy<DidomiCmpModuleFactory>,
) : FlavorCmpModuleProvider {

    override fun tryCreateModule(configuration: Cmp?): ConsentManagementModule? {
        if (configuration is DidomiCmp) {
            // Lazy delays resolving the factory until a Didomi configuration actually arrives.
            return didomiCmpModuleFactory.value.createModule(configuration)
        }
        return null
    }
}
