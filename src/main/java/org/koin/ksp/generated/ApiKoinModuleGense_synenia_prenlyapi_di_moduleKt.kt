/*
 * Registers the prenlyapi network dependencies in a Koin module. The first is an OkHttp client,
 * kept as a singleton under the qualifier "PrenlyApi" and given a disk cache in a prenlyapi folder
 * of the application's cache directory. The second is a configuration provider built from the
 * Application. Each read of either module property builds a new Module.
 */
package org.koin.ksp.generated

import android.app.Application
import java.io.File
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.prenlyapi.api.PrenlyApiConfigurationProvider
import okhttp3.Cache as DiskCache
import okhttp3.OkHttpClient as PrenlyApi
import okhttp3.OkHttpClient.Builder as PrenlyApiBuilder
import se.synenia.prenlyapi.di.module.ApiKoinModule

private fun ApiKoinModule.defineModule(module: Module) {
      val factory = module.single<PrenlyApi>(qualifier = StringQualifier("PrenlyApi")) { createPrenlyApi(this) }
      factory.bind(PrenlyApi::class)
      module.single { PrenlyApiConfigurationProvider(get<Application>()) }
  }

private fun ApiKoinModule.createPrenlyApi(project: Scope): PrenlyApi {
      val builder = PrenlyApiBuilder()
      // Cache under the app's cache directory
      val dir = File(
          project.get<Application>().cacheDir.absolutePath,
          "prenlyapi"
      )
      // The size limit comes from ApiKoinModule.CACHE_MAX_SIZE and is passed in bytes, as OkHttp's
      // Cache expects.
      builder.cache(DiskCache(dir, ApiKoinModule.CACHE_MAX_SIZE))
      return builder.build()
    }

public val se_synenia_prenlyapi_di_module_ApiKoinModule: Module
  get() = module { ApiKoinModule().defineModule(this) }

public val ApiKoinModule.module: Module
  get() = se_synenia_prenlyapi_di_module_ApiKoinModule
