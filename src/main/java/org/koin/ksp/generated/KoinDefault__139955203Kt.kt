@file:JvmName("KoinDefault__139955203Kt")

package org.koin.ksp.generated

import android.app.Application
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.meta.annotations.ExternalDefinition
import se.synenia.media.reader.base.generic.lifecycle.GlobalContextTracker

public fun KoinApplication.defaultModule(): KoinApplication {
  return modules(defaultModule)
}

@ExternalDefinition("se.synenia.media.reader.base.generic.lifecycle")
public fun Module.defineSeSyneniaMediaReaderBaseGenericLifecycleGlobalContextTracker() {
  // GlobalContextTracker
      single(createdAtStart = true) { _ ->
              GlobalContextTracker(get<Application>())
      }
  
}

public val _defaultModule : Module get() = module {
  defineSeSyneniaMediaReaderBaseGenericLifecycleGlobalContextTracker()
}

public val defaultModule : Module get() = _defaultModule
