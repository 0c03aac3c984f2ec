package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.color.ThemeConfig

/**
 * Button colours of the app config; without a button section every colour is unset.
 */
data class ButtonConfiguration(
    val buttonColors: ThemeConfig.ButtonColors = ThemeConfig.ButtonColors()
)
