/*
 * Models the start page as either a loaded state, with tab pages, colors, products and login
 * settings, or an error wrapping the thrown cause.
 */
package se.synenia.media.reader.screens.startpage

import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.InAppProduct
import unnamed.Color

sealed class StartPageModel {
    /**
     * True only for the Error case; every Success gives false.
     */
    val isError: Boolean get() = this is Error

    data class Success(
        val hasHomePageData: Boolean,
        val tabPagesModel: TabPagesModel,
        val topBarBackgroundColor: Color,
        val hasProducts: Boolean,
        val inAppProducts: List<InAppProduct>,
        val isLoginModuleExternal: Boolean,
        val collectiveWorkMode: CollectiveWorkMode,
        ): StartPageModel() {

        /**
         * Keeps the tab list together with the tab bar's colors.
         */
        data class TabPagesModel(
            val tabPages: List<TabPage>,
            val tabBarBackgroundColor: Color,
            val tabBarSelectedTextColor: Color
        )

    }
    data class Error(val throwable: Throwable): StartPageModel()
}
