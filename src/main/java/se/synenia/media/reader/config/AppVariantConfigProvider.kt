package se.synenia.media.reader.config

import se.synenia.media.reader.AppVariantConfigHolder
import se.synenia.prenly.reader.variantconfiguration.AppVariantConfig

/**
 * Gives the configuration of this app variant to code outside Koin.
 */
object AppVariantConfigProvider {
    @JvmStatic
    fun getConfig(): AppVariantConfig = AppVariantConfigHolder.appVariantConfig
}
