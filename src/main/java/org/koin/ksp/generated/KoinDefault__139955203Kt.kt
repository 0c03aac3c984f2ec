/*
 * Adds a GlobalContextTracker singleton marked createdAtStart, so Koin builds it when Koin starts
 * rather than on first request. An Application definition must already be resolvable at that
 * point.
 */
@file:JvmName("KoinDefault__139955203Kt")

package org.koin.ksp.generated

import android.app.Application
import org.koin.core.module.Module
import org.koin.meta.annotations.ExternalDefinition
import se.synenia.media.reader.base.generic.lifecycle.GlobalContextTracker

@ExternalDefinition("se.synenia.media.reader.base.generic.lifecycle")
public fun Module.defineSeSyneniaMediaReaderBaseGenericLifecycleGlobalContextTracker() {
  // GlobalContextTracker
      single(createdAtStart = true) { _ ->
              GlobalContextTracker(get<Application>())
      }
  
}
