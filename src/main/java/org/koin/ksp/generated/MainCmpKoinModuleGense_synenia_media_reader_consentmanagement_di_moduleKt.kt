@file:JvmName("MainCmpKoinModuleGense_synenia_media_reader_consentmanagement_di_moduleKt")

package org.koin.ksp.generated

import android.app.Application
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.media.reader.consentmanagement.DidomiCmpModuleFactory
import se.synenia.media.reader.consentmanagement.DidomiCmpModuleProvider
import se.synenia.media.reader.consentmanagement.FlavorCmpModuleProvider
import se.synenia.media.reader.consentmanagement.di.module.MainCmpKoinModule

/**
 * A getter, so each read builds a fresh Module. The scan finds DidomiCmpModuleFactory and
 * DidomiCmpModuleProvider; the provider gets the factory lazily, so the SDK starts only when a
 * Didomi configuration arrives.
 */
public val se_synenia_media_reader_consentmanagement_di_module_MainCmpKoinModule : Module get() = module {
    single { DidomiCmpModuleFactory(get<Application>()) } bind DidomiCmpModuleFactory::class
    single { DidomiCmpModuleProvider(inject<DidomiCmpModuleFactory>()) } bind FlavorCmpModuleProvider::class
}

/**
 * The receiver is unused, so every MainCmpKoinModule instance yields the same definitions.
 */
public val MainCmpKoinModule.module : Module get() = se_synenia_media_reader_consentmanagement_di_module_MainCmpKoinModule
