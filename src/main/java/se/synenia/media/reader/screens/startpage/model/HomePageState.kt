/*
 * Models the home screen as one of three states (loading, content or error), so a consumer can
 * handle every case with an exhaustive when.
 */
package se.synenia.media.reader.screens.startpage.model

import se.synenia.prenly.domain.model.startpage.StartPagePart
import unnamed.PageColor
import unnamed.StartPageDefaults

sealed interface HomePageState {
    data object Loading : HomePageState
    /**
     * Every field has a default, so Content() alone gives the default background color with no
     * checksums, image, top bar or parts.
     */
    data class Content(
        val startPageChecksum: String? = null,
        val startPageWithTitlesChecksum: String? = null,
        val backgroundColor: PageColor = PageColor(
            null, null, StartPageDefaults.startPageBackgroundDefault
        ),
        val backgroundImage: String? = null,
        val topBar: StartPageTopBar? = null,
        val parts: List<StartPagePart>? = null,
    ) : HomePageState {

        /**
         * Both colors must be passed, while hidden defaults to false and the icon to Random.
         */
        data class StartPageTopBar(
            val backgroundColor: PageColor,
            val lightImage: String? = null,
            val darkImage: String? = null,
            val textColor: PageColor,
            val hidden: Boolean = false,
            val userPreferredTitleIcon: UserPreferredTitleIcon = UserPreferredTitleIcon.Random
        ){
            enum class UserPreferredTitleIcon { Random, Newspaper }
        }
    }

    /**
     * Carries only three Int values, with no exception or message.
     */
    data class Error(
        val errorImageResource: Int,
        val infoText: Int,
        val retryInstructionsText: Int,
    ) : HomePageState
}
