package io.didomi.sdk

/**
 * Default implementation of TextProvider, returning the default text keys.
 */
object DefaultTexts : TextProvider {
    /**
     * These return lookup keys, not the text that is displayed.
     */
    override fun getAgreeCloseLabel(): String = "agree_close_ea00d5ff"
    override fun getLearnMoreLabel(): String = "learn_more_7a8d626"
    override fun getNoticeBannerMessage(): String = "notice_banner_message"
    override fun getEmptyText(): String = ""
}
