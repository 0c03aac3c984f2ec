/*
 * Registers two lazily built singletons in Koin: a CoroutineDispatcherProvider from the module's
 * configurationRepository(), and a WebViewUserAgentImplementation built from the ApplicationConfig
 * that the same container resolves. Both public module properties return the same getter, so any
 * CoroutineKoinModule receiver yields the same definitions.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig as ApplicationConfig
import unnamed.CoroutineDispatcherProvider
import unnamed.CoroutineKoinModule
import unnamed.WebViewUserAgentImplementation

private fun CoroutineKoinModule.defineModule(module: Module) {
      val factory = module.single<CoroutineDispatcherProvider>(createdAtStart=false) { createConfigurationRepository(this) }
      factory.bind(CoroutineDispatcherProvider::class)
      val factory1 = module.single<WebViewUserAgentImplementation>(createdAtStart=false) { createWebViewUserAgentImplementation(this) }
      factory1.bind(WebViewUserAgentImplementation::class)
  }

private fun CoroutineKoinModule.createConfigurationRepository(project: Scope): CoroutineDispatcherProvider {
      return configurationRepository()
    }

/**
 * ApplicationConfig is AppVariantConfig under an alias; it is resolved from the requesting scope
 * on first use, so some loaded module must define it before the user agent is first requested.
 */
private fun CoroutineKoinModule.createWebViewUserAgentImplementation(project: Scope): WebViewUserAgentImplementation {
      return webViewUserAgentImplementation(project.get<ApplicationConfig>())
    }

/**
 * Each read builds a new Module.
 */
public val unnamed_CoroutineKoinModule: Module
  get() = module { CoroutineKoinModule().defineModule(this) }

/**
 * The receiver plays no part in the result; it only lets callers write
 * CoroutineKoinModule().module.
 */
public val CoroutineKoinModule.module: Module
  get() = unnamed_CoroutineKoinModule
