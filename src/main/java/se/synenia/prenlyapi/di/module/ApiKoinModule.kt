package se.synenia.prenlyapi.di.module

import org.koin.core.annotation.Module

/**
 * The REST client's module: the OkHttp client named "PrenlyApi", with its disk cache in
 * cacheDir/prenlyapi (defined in the generated ApiKoinModule file).
 */
@Module
class ApiKoinModule {
    companion object {
        /** The most the HTTP disk cache may hold, in bytes. */
        const val CACHE_MAX_SIZE: Long = 10L * 1024 * 1024
    }
}
