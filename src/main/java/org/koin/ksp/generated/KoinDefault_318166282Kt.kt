/*
 * Assembles a default Koin module from two definition functions: a JavascriptBridge factory
 * declared here and an eager GlobalContextTracker singleton declared in its own function.
 * defaultModule() hands that module to a KoinApplication, which must then be able to resolve every
 * dependency the factory asks for.
 */
@file:JvmName("KoinDefault_318166282Kt")

package org.koin.ksp.generated

import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.meta.annotations.ExternalDefinition
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.web.JavascriptBridge
import se.synenia.prenly.domain.account.service.UserDataProvider
import se.synenia.prenly.domain.auth.AuthProvider
import se.synenia.prenly.domain.consentmanagement.ConsentStatusProvider
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.webcontent.WebContentRepository

/**
 * Loads defaultModule into this application and returns the same application so calls can chain.
 */
public fun KoinApplication.defaultModule(): KoinApplication {
  return modules(defaultModule)
}

/**
 * Each resolution builds a new JavascriptBridge from seven injected dependencies plus a
 * JsBridgeParams, which the caller must pass as the first parameter. The same factory also answers
 * requests for WebContentRepository.EventSender.
 */
@ExternalDefinition("se.synenia.media.reader.web")
public fun Module.defineSeSyneniaMediaReaderWebJavascriptBridge() {
  // JavascriptBridge
      factory { (params: JavascriptBridge.JsBridgeParams) ->
              JavascriptBridge(
                      get<UserDataProvider>(),
                      get<Repository>(),
                      get<WebContentRepository>(),
                      get<JavascriptBridge.AudioCapabilities>(),
                      get<AuthProvider>(),
                      get<ConsentStatusProvider>(),
                      get<AppNotificationSettingsManager>(),
                      params
              )
      } bind WebContentRepository.EventSender::class
  
}

public val _defaultModule : Module get() = module {
  defineSeSyneniaMediaReaderWebJavascriptBridge()
  defineSeSyneniaMediaReaderBaseGenericLifecycleGlobalContextTracker()
}

/**
 * Plain alias whose getter rebuilds _defaultModule on every read.
 */
public val defaultModule : Module get() = _defaultModule
