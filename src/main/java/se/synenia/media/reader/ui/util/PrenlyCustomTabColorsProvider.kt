/*
 * Supplies the toolbar color for custom tabs from the theme configuration; Koin holds it as a
 * single instance. toolbarColor waits for configState to emit, takes the top bar background color
 * and resolves it through themeColorOf against the context.
 */
package se.synenia.media.reader.ui.util

import android.content.Context
import kotlinx.coroutines.rx3.awaitFirst
import org.koin.core.annotation.Singleton
import se.synenia.media.reader.web.CustomTabsColorsProvider
import se.synenia.prenly.domain.model.color.DualColor
import se.synenia.prenly.domain.model.color.ThemeConfig
import se.synenia.repository.configuration.ConfigurationRepository
import unnamed.R
import unnamed.themeColorOf

@Singleton
class PrenlyCustomTabColorsProvider(
    val context: Context,
    val configurationRepository: ConfigurationRepository,
) : CustomTabsColorsProvider {
    override suspend fun toolbarColor(): Int? {
        // awaitFirst takes one emission per call, so later configuration changes apply only to
        // later calls.
        val topBarColors = configurationRepository.configState.map(ThemeConfig::topBarColors).awaitFirst()
        val backgroundColor: DualColor = topBarColors.backgroundColor
        return themeColorOf(backgroundColor, R.color.navigationBarTextDefault).resolve(context)
    }
}
