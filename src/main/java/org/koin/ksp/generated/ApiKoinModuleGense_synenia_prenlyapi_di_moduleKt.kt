package org.koin.ksp.generated

import android.app.Application
import java.io.File
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import unnamed.ApiKoinModule
import unnamed.DiskCache
import unnamed.PrenlyApi
import unnamed.PrenlyApiBuilder

private fun ApiKoinModule.defineModule(module: Module) {
      // One PrenlyApi per Koin context, so every user shares the same disk cache directory.
      val factory = module.single<PrenlyApi>(qualifier = StringQualifier("PrenlyApi")) { createPrenlyApi(this) }
      factory.bind(PrenlyApi::class)
  }

private fun ApiKoinModule.createPrenlyApi(project: Scope): PrenlyApi {
      val builder = PrenlyApiBuilder()
      // Cache under the app's cache directory
      val dir = File(
          project.get<Application>().cacheDir.absolutePath,
          "prenlyapi"
      )
      // Set before PrenlyApi receives the builder on the next line.
      builder.cache = DiskCache(dir)
      return PrenlyApi(builder)
    }

/**
 * Each read builds a new Module.
 */
public val se_synenia_prenlyapi_di_module_ApiKoinModule: Module
  get() = module { ApiKoinModule().defineModule(this) }

public val ApiKoinModule.module: Module
  get() = se_synenia_prenlyapi_di_module_ApiKoinModule
