@file:JvmName("MainCmpKoinModuleGense_synenia_media_reader_consentmanagement_di_moduleKt")

package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.module
import se.synenia.media.reader.consentmanagement.di.module.MainCmpKoinModule

/**
 * A getter, so each read builds a fresh Module. DidomiCmpModuleProvider and DidomiCmpModuleFactory,
 * found by the scan, are not defined while the consent SDK they use is not built, so no
 * FlavorCmpModuleProvider resolves and the holder reports no CMP.
 */
public val se_synenia_media_reader_consentmanagement_di_module_MainCmpKoinModule : Module get() = module {
}

/**
 * The receiver is unused, so every MainCmpKoinModule instance yields the same definitions.
 */
public val MainCmpKoinModule.module : Module get() = se_synenia_media_reader_consentmanagement_di_module_MainCmpKoinModule
