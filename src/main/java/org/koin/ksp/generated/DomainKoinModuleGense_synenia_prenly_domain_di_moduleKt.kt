/*
 * Builds a Koin module holding two singletons, one for deep-link parsing and one for deep-link
 * building. The getter runs module { } on every read, so each access yields a new Module object.
 */
@file:JvmName("DomainKoinModuleGense_synenia_prenly_domain_di_moduleKt")

package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.prenly.domain.deeplinks.DeepLinkBuilder
import se.synenia.prenly.domain.deeplinks.DeepLinkParser
import se.synenia.prenly.domain.deeplinks.DefaultDeepLinkParser
import se.synenia.prenly.domain.di.module.DomainKoinModule

public val se_synenia_prenly_domain_di_module_DomainKoinModule : Module get() = module {
  // DeepLinkParser
      single { _ ->
              DefaultDeepLinkParser()
      } bind DeepLinkParser::class
  
  // DeepLinkBuilder
      single { _ ->
              DeepLinkBuilder()
      }
  
}

public val DomainKoinModule.module : Module get() = se_synenia_prenly_domain_di_module_DomainKoinModule
