package io.didomi.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatButton
import java.util.Locale

/* What the notice screens read from the configuration and texts, under the names they use. */

internal fun ConfigLoader.isCcpa(): Boolean = regulation == Regulation.CCPA


@JvmName("appConfiguration")
internal fun ConfigLoader.getAppConfig(): AppConfiguration = loadedAppConfig

/** The vendors layer is shown unless the preferences turn it off. */
internal fun AppConfiguration.areVendorsEnabled(): Boolean = preferences.vendorsLayer.enabled

/** Partner counts are shown in the notice only when its text asks for them. */
internal fun AppConfiguration.shouldShowPartnersCounts(): Boolean = false

/** The style of the notice's disagree button: the deny options' button, else from the deny flags. */
internal fun AppConfiguration.Notice.getConsentStatus(): AppConfiguration.Theme.ButtonType = when {
    denyOptions != null -> AppConfiguration.Theme.ButtonType.fromValue(denyOptions.buttonAsString)
    denyAsLink -> AppConfiguration.Theme.ButtonType.NONE
    denyAsPrimary -> AppConfiguration.Theme.ButtonType.PRIMARY
    else -> AppConfiguration.Theme.ButtonType.SECONDARY
}

/** True when the notice has a closing cross that refuses. */
internal fun AppConfiguration.Notice.hasCustomConsent(): Boolean = denyOptions?.cross == true

/** True when the notice has a "continue without agreeing" link. */
internal fun AppConfiguration.Notice.hasOptInConsent(): Boolean = denyOptions?.link ?: denyAsLink

internal val AppConfiguration.Notice.isDenyAppliesToLI: Boolean get() = denyAppliesToLI

internal val AppConfiguration.Notice.Content.descriptionText: Map<String, String> get() = title

internal val AppConfiguration.UnderageNotice.Content.header: Map<String, String> get() = description

internal val AppConfiguration.UnderageNotice.Content.disagreeButtonLabel: Map<String, String> get() = disagree

/** The configured text in the user's language, else the SDK's text for [key]. */
internal fun TranslationManager.getLocalizedText(content: Map<String, String>?, key: String): String =
    getCustomTranslationWithDefault(content, key)

internal fun TranslationManager.getLocalizedText(key: String): String = getTranslatedText(key)

internal fun TranslationManager.getLocalizedContent(content: Map<String, String>?): String = getCustomTranslation(content)

internal fun TranslationManager.getCurrentLocale(): Locale = currentLocale

internal val TextProvider.noticeBannerMessage: String get() = getNoticeBannerMessage()
internal val TextProvider.emptyText: String get() = getEmptyText()
internal val TextProvider.agreeCloseLabel: String get() = getAgreeCloseLabel()
internal val TextProvider.learnMoreLabel: String get() = getLearnMoreLabel()

internal fun TranslationManager.getTranslatedText(content: Map<String, String>?, key: String): String =
    getCustomTranslationWithDefault(content, key)

internal fun CharSequence.toOffsetArrowSpannable(): CharSequence = toString().toOffsetArrowSpannable()

/* The notice's theme as the notice layout reads it. */
internal val ThemeProvider.noticeTheme: TextStyles get() = adapterHelper
internal val TextStyles.isSticky: Boolean get() = boldEnabled
internal val TextStyles.textTheme: TextTheme get() = primaryStyle
internal val TextStyles.learnMoreTheme: TextTheme get() = secondaryStyle
internal val TextStyles.secondaryTheme: TextTheme get() = noneStyle
internal val TextStyles.linkTheme: TextTheme get() = primaryLabelStyle
internal val TextStyles.listMargin: Float get() = primaryTextSize
internal fun TextStyles.buttonStyleFor(type: ConsentStatusType): TextTheme = getStyleFor(type)

/* The notice model's texts as the notice layout reads them. */
internal val NoticeViewModel.acceptButton: Accessibility get() = getAcceptButton()
internal val NoticeViewModel.acceptLabel: String get() = getAcceptLabel()
internal val NoticeViewModel.closeButton: Accessibility get() = getCloseButton()
internal val NoticeViewModel.managePartnersLabel: String get() = getManagePartnersLabel()
internal val NoticeViewModel.partnersHeader: String get() = getPartnersHeader()
internal val NoticeViewModel.purposesButton: Accessibility get() = getPurposesButton()
internal val NoticeViewModel.noticeTextSpanned: CharSequence get() = getLearnMoreText()
internal val NoticeViewModel.descriptionText: String get() = getDescriptionText()

/* The notice layout's views under the names the notice layout reads them by. */
internal val FragmentConsentNoticeBinding.imageNoticeLogo: ImageView get() = logoImage
internal val FragmentConsentNoticeBinding.textNoticeTitle: TextView get() = titleText
internal val FragmentConsentNoticeBinding.textNoticeContent: TextView get() = contentText
internal val FragmentConsentNoticeBinding.scrollNotice: ScrollView get() = scrollView
internal val FragmentConsentNoticeBinding.buttonNoticeVendorLink: AppCompatButton get() = vendorLinkButton

/** Sets a view's margins from dimension resources; 0 keeps a margin at 0. */
internal fun View.setMarginsFromResources(@DimenRes start: Int, @DimenRes top: Int, @DimenRes end: Int, @DimenRes bottom: Int) {
    fun px(id: Int) = if (id == 0) 0 else resources.getDimensionPixelSize(id)
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = px(start)
        it.topMargin = px(top)
        it.marginEnd = px(end)
        it.bottomMargin = px(bottom)
        layoutParams = it
    }
}

internal object VisibilityHelper {
    fun hideView(view: View) {
        view.visibility = View.GONE
    }

    fun applyMargins(view: View, @DimenRes start: Int, @DimenRes top: Int, @DimenRes end: Int, @DimenRes bottom: Int) =
        view.setMarginsFromResources(start, top, end, bottom)
}

/** Sticky buttons sit close together under the scrolling text. */
internal fun View.applyStickyMargin() {
    val margin = (4 * resources.displayMetrics.density).toInt()
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = margin
        it.bottomMargin = margin
        layoutParams = it
    }
}

/** A button drawn as a text link: no background, no capitals, no minimum size. */
internal fun TextView.style() {
    background = null
    isAllCaps = false
    minHeight = 0
    minimumHeight = 0
}
