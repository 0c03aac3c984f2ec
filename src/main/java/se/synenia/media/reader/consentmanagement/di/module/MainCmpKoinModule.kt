package se.synenia.media.reader.consentmanagement.di.module

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * The consent modules' definitions: each variant's [se.synenia.media.reader.consentmanagement.FlavorCmpModuleProvider]
 * and the factories behind them (defined in the generated MainCmpKoinModule file).
 */
@Module
@ComponentScan("se.synenia.media.reader.consentmanagement")
class MainCmpKoinModule
