package io.didomi.sdk

/**
 * Returns fixed key strings rather than display text. The empty text maps to the title key and the
 * agree-and-close label maps to the dismiss key.
 */
internal object DefaultCcpaTexts : TextProvider {
    private const val NOTICE_TITLE = "ccpa_notice_title"
    private const val NOTICE_CONSENT = "ccpa_notice_consent"
    private const val NOTICE_DISMISS = "ccpa_notice_dismiss"
    private const val NOTICE_LEARN_MORE = "ccpa_notice_learn_more"

    override fun getNoticeBannerMessage(): String {
        return NOTICE_CONSENT
    }

    override fun getEmptyText(): String {
        return NOTICE_TITLE
    }

    override fun getAgreeCloseLabel(): String {
        return NOTICE_DISMISS
    }

    override fun getLearnMoreLabel(): String {
        return NOTICE_LEARN_MORE
    }
}
