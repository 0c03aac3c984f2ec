/*
 * Provides the WebView user-agent pieces as lazy singletons. A WebViewUserAgentRepository (aliased
 * here as AppInfoProvider) is built from the WebViewUserAgentImplementation that
 * CoroutineKoinModule defines. A WebViewUserAgentSuffixProvider is obtained from the
 * PrenlyWebViewUserAgentSuffixProvider that the legacy module registers. Resolving either
 * therefore needs those other modules loaded in the same container.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.media.reader.di.module.WebViewModule
import se.synenia.media.reader.web.PrenlyWebViewUserAgentSuffixProvider
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider
import se.synenia.repository.web.WebViewUserAgentRepository as AppInfoProvider
import unnamed.WebViewUserAgentImplementation

private fun WebViewModule.defineModule(module: Module) {
      // With createdAtStart=false the repository and its WebViewUserAgentImplementation are built
      // only at the first request.
      val factory = module.single<AppInfoProvider>(createdAtStart=false) { createWebViewUserAgentRepository(this) }
      factory.bind(AppInfoProvider::class)
      val factory1 = module.single<WebViewUserAgentSuffixProvider>(createdAtStart=false) { createWebViewUserAgentSuffixProvider(this) }
      factory1.bind(WebViewUserAgentSuffixProvider::class)
  }

private fun WebViewModule.createWebViewUserAgentRepository(project: Scope): AppInfoProvider {
      return webViewUserAgentRepository(project.get<WebViewUserAgentImplementation>())
    }

private fun WebViewModule.createWebViewUserAgentSuffixProvider(project: Scope): WebViewUserAgentSuffixProvider {
      return webViewUserAgentSuffixProvider(project.get<PrenlyWebViewUserAgentSuffixProvider>())
    }

/**
 * Each read builds a new Module.
 */
public val se_synenia_media_reader_di_module_WebViewModule: Module
  get() = module { WebViewModule().defineModule(this) }

public val WebViewModule.module: Module
  get() = se_synenia_media_reader_di_module_WebViewModule
