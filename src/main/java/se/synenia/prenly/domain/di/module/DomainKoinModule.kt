package se.synenia.prenly.domain.di.module

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * The domain's module: the deep-link parser and builder (defined in the generated
 * DomainKoinModule file).
 */
@Module
@ComponentScan("se.synenia.prenly.domain.deeplinks")
class DomainKoinModule
