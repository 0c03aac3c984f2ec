package se.synenia.media.reader.consentmanagement

import se.synenia.prenly.domain.consentmanagement.Cmp

/**
 * Builds the consent module for one kind of CMP configuration.
 */
internal interface CmpModuleFactory<C : Cmp> {
    fun createModule(configuration: C): ConsentManagementModule
}
