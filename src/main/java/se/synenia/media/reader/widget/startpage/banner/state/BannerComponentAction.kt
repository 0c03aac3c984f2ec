package se.synenia.media.reader.widget.startpage.banner.state

/**
 * Sealed, so a `when` over actions must cover every case.
 */
sealed interface BannerComponentAction {
    /**
     * Render the banner.
     */
    data object RenderBanner : BannerComponentAction
    /**
     * The user clicked the banner.
     */
    data object OnBannerClicked : BannerComponentAction

    /**
     * The user token has been updated.
     */
    data object UserTokenChanged : BannerComponentAction
}
