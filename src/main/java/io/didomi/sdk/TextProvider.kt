package io.didomi.sdk

/**
 * Provides the keys of the notice texts.
 */
interface TextProvider {
    /** Key of the "agree and close" button text */
    fun getAgreeCloseLabel(): String

    /** Key of the "learn more" button text */
    fun getLearnMoreLabel(): String

    /** Key of the notice banner message */
    fun getNoticeBannerMessage(): String

    /** Generic empty text */
    fun getEmptyText(): String
}
