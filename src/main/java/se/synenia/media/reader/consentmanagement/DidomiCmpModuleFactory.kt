/*
 * Lazily builds a single DidomiCmpModule with double-checked locking. Later calls return that
 * first module even when they pass a different configuration.
 */
package se.synenia.media.reader.consentmanagement

import android.app.Application

import org.koin.core.annotation.Singleton

import se.synenia.prenly.domain.consentmanagement.DidomiCmp

@Singleton(binds = [DidomiCmpModuleFactory::class])
internal class DidomiCmpModuleFactory(private val application: Application) :
    CmpModuleFactory<DidomiCmp> {
    @Volatile
    private var instance: DidomiCmpModule? = null

    override fun createModule(configuration: DidomiCmp): ConsentManagementModule {
        return instance ?: synchronized(this) {
            instance ?: DidomiCmpModule(application, configuration.config).also { instance = it }
        }
    }
}
