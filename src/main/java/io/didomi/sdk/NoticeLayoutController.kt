/*
 * Builds the consent notice screen from the view model and theme. The init block picks sticky or
 * regular header and footer stubs and inflates them, which assigns headerBinding and
 * footerBinding. It then binds the logo, title, description and buttons. Click handlers notify the
 * model, then either record a choice or open preferences through Didomi.showPreferences. In sticky
 * mode, a scroll listener hides the action buttons once the content reaches the bottom, then
 * detaches itself.
 */
package io.didomi.sdk

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/**
 * Binds the consent notice layout: logo, title, description and the header and footer buttons.
 */
internal class NoticeLayoutController(
    private val activity: FragmentActivity?,
    private val binding: FragmentConsentNoticeBinding,
    private val model: NoticeViewModel,
    private val themeProvider: ThemeProvider,
    private val navigationManager: Didomi,
    lifecycleOwner: LifecycleOwner
) {

    /**
     * Both bindings are assigned only by the stub inflate listeners during init. Every bind method
     * reads them, so they must run after inflation or they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var headerBinding: NoticeHeaderBinding
    lateinit var footerBinding: NoticeFooterBinding

    /**
     * The listener is kept in a field because removal needs the same instance that was registered.
     */
    private val scrollListener =
        ViewTreeObserver.OnScrollChangedListener { hideActionsIfContentVisible() }

    init {
        val headerStub =
            if (themeProvider.noticeTheme.isSticky) binding.headerStickyStub else binding.headerStub
        // The listener must be set before inflate(), because inflate() calls it and that call is
        // the only place headerBinding is assigned.
        headerStub.setOnInflateListener(::bindHeaderStub)
        headerStub.inflate()

        val footerStub = if (themeProvider.noticeTheme.isSticky) {
            // Only the sticky layout registers the scroll listener, and it does so on the content
            // text view's ViewTreeObserver.
            binding.textNoticeContent.viewTreeObserver.addOnScrollChangedListener(scrollListener)
            binding.footerStickyStub
        } else {
            binding.footerStub
        }
        footerStub.setOnInflateListener(::bindFooterStub)
        footerStub.inflate()

        // Title binding runs before bindButtons, because updateLogoPadding inside bindButtons
        // checks whether the title is visible.
        binding.imageNoticeLogo.bindLogo(lifecycleOwner, model.logoProvider)
        bindTitle()
        bindDescription()
        bindAgreeButton()
        bindDisagreeButton()
        // bindButtons runs last among the button binders. Its calls to bindFormattedButtons hide
        // the header refuse buttons, and bindCrossButton and bindSecondaryButton can then show
        // them again.
        bindButtons()

        // For CCPA on a tablet, the footer button layout wraps at 2 elements.
        if (model.isCcpa && model.isTablet) {
            footerBinding.buttonsLayout.setMaxElementsWrap(2)
        }

        if (!themeProvider.isCustomThemeActive) {
            // Without a custom theme, the root gets only the bottom-sheet top margin resource; the
            // other three margin arguments are 0.
            VisibilityHelper.applyMargins(
                binding.root,
                0,
                R.dimen.didomi_bottom_sheet_top_margin,
                0,
                0
            )
        } else if (themeProvider.noticeTheme.isSticky) {
            // The listener runs once after 200 ms, so content short enough to need no scrolling
            // still hides the actions without a scroll event. This check happens only with a
            // sticky custom theme.
            binding.root.postDelayed({ scrollListener.onScrollChanged() }, 200)
        }
    }

    // Once the whole content has been scrolled into view, the sticky action buttons are hidden
    private fun hideActionsIfContentVisible() {
        // Nothing changes until the content text is scrolled to the bottom of the scroll view.
        if (binding.scrollNotice.isChildAtBottom(binding.textNoticeContent)) {
            with(footerBinding) {
                VisibilityHelper.hideView(buttonNoticeFooterAgree)
                VisibilityHelper.hideView(buttonNoticeFooterDisagree)
                VisibilityHelper.hideView(buttonNoticeFooterLearnMore)
            }
            with(headerBinding) {
                VisibilityHelper.hideView(buttonNoticeHeaderDisagreeCross)
                VisibilityHelper.hideView(buttonNoticeHeaderDisagreeLink)
            }
            // The listener detaches after the first hide, so the buttons stay hidden and the check
            // no longer runs on every scroll.
            removeScrollListener()
        }
    }

    /**
     * The dismiss, decline and disagree handlers all call model.onDisagreeClick. Each takes a View
     * so it can serve as a View.OnClickListener method reference.
     */
    private fun onDismissClick(view: View) {
        model.onDisagreeClick()
    }

    private fun onAgreeClick(view: View) {
        model.onAgreeClick()
    }

    private fun onDeclineClick(view: View) {
        model.onDisagreeClick()
    }

    private fun onDisagreeClick(view: View) {
        model.onDisagreeClick()
    }

    private fun onSettingsClick(view: View) {
        navigateToSettings()
    }

    private fun onVendorsClick(view: View) {
        navigateToVendors()
    }

    /**
     * This is the footer stub's inflate listener and the only place footerBinding is assigned.
     */
    private fun bindFooterStub(stub: ViewStub, view: View) {
        footerBinding = NoticeFooterBinding.bind(view)
    }

    private fun bindHeaderStub(stub: ViewStub, view: View) {
        headerBinding = NoticeHeaderBinding.bind(view)
    }

    /**
     * The model is notified before the preferences screen opens.
     */
    private fun navigateToSettings() {
        model.onMoreInfoClick()

        navigationManager.showPreferences(activity)
    }

    private fun navigateToVendors() {
        model.onViewVendorsClick()

        // Opens the same preferences screen as the settings button, but passes
        // VendorFilter.Vendors.
        navigationManager.showPreferences(activity, VendorFilter.Vendors)
    }

    private fun hideDisagreeButton() {
        footerBinding.buttonNoticeFooterDisagree.visibility = View.GONE
    }

    /**
     * Clears top spacing only on the first visible view, checked in order: logo, then title, then
     * content. For example, with the logo GONE and the title VISIBLE, only the title's topMargin
     * becomes 0. It is called only after a header button is shown.
     */
    private fun updateLogoPadding() {
        if (binding.imageNoticeLogo.visibility == View.VISIBLE) {
            binding.imageNoticeLogo.setPadding(0, 0, 0, 0)
        } else if (binding.textNoticeTitle.visibility == View.VISIBLE) {
            (binding.textNoticeTitle.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
        } else if (binding.textNoticeContent.visibility == View.VISIBLE) {
            (binding.textNoticeContent.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
        }
    }

    /**
     * Organization users get no agree button. For everyone else, the button uses the accept label
     * and reports agreement to the model.
     */
    private fun bindAgreeButton() {
        val agreeButton = footerBinding.buttonNoticeFooterAgree
        if (model.isOrganizationUser) {
            agreeButton.visibility = View.GONE
        } else {
            agreeButton.applyAccessibility(model.acceptButton)
            agreeButton.applyTheme(themeProvider.noticeTheme.textTheme)
            if (themeProvider.noticeTheme.isSticky) {
                agreeButton.applyStickyMargin()
            }
            agreeButton.setOnClickListener(::onAgreeClick)
            agreeButton.text = model.acceptLabel
        }
    }

    /**
     * The organization-user path shows partnersHeader and sets no movement method here. The other
     * path builds the notice text and binds the vendor link from the same result.
     */
    private fun bindDescription() {
        if (model.isOrganizationUser) {
            val textView = binding.textNoticeContent
            textView.applyTextStyle(TextStyle.NOTICE_DESCRIPTION, themeProvider)

            textView.text = model.partnersHeader
                .toSpannedSmart()
                .withListMargins(themeProvider.noticeTheme.listMargin)
                .withExternalLinkIcons(textView, textView.linkTextColors)
        } else {
            val notice = model.buildNoticeAndPartners()
            bindVendorLink(notice.partnersButtonText)

            // When the partners link is inside the text, URLs containing the preferences script
            // open the vendors screen and return true. Every other URL returns false.
            val urlClickMovementMethod = if (notice.partnersLinkInText) {
                UrlClickMovementMethod { url ->
                    if (model.containsPreferencesScript(url)) {
                        navigateToVendors()
                        true
                    } else false
                }
            } else null

            val textView = binding.textNoticeContent
            textView.applyTextStyle(TextStyle.NOTICE_DESCRIPTION, themeProvider)
            // Without the custom handler, LinkMovementMethod keeps ordinary links in the text
            // clickable.
            textView.movementMethod = urlClickMovementMethod ?: LinkMovementMethod.getInstance()

            // The notice text is converted to spans, given list margins, then given external-link
            // icons tinted with the view's link colors.
            textView.text = notice.noticeText
                .toSpannedSmart()
                .withListMargins(themeProvider.noticeTheme.listMargin)
                .withExternalLinkIcons(textView, textView.linkTextColors)
        }
    }

    /**
     * Organization users always get a PRIMARY-styled footer disagree button. Otherwise, the NONE
     * state hides that button, and any other state styles it.
     */
    private fun bindButtons() {
        if (model.isOrganizationUser) {
            bindFormattedButtons(ConsentStatusType.PRIMARY)
        } else {
            if (model.dataProcessingState == ConsentStatusType.NONE) {
                hideDisagreeButton()
            } else {
                bindFormattedButtons(model.dataProcessingState)
            }

            // The header cross and link are each shown or hidden separately. Showing either one
            // also removes the top spacing through updateLogoPadding.
            if (model.isPartnersButtonVisible) {
                bindCrossButton()
                updateLogoPadding()
            } else {
                // Hide if not supposed to be displayed
                headerBinding.buttonNoticeHeaderDisagreeCross.visibility = View.GONE
            }
            if (model.isContinueVisible) {
                bindSecondaryButton()
                updateLogoPadding()
            } else {
                // Hide if not supposed to be displayed
                headerBinding.buttonNoticeHeaderDisagreeLink.visibility = View.GONE
            }
        }
    }

    /**
     * A null-free descriptionText that is empty or only whitespace hides the title view entirely.
     */
    private fun bindTitle() {
        val text = model.descriptionText

        val textView = binding.textNoticeTitle
        if (text.isBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.applyTextStyle(TextStyle.NOTICE_TITLE, themeProvider)
            textView.text = text
        }
    }

    /**
     * This is public so code outside this class can detach the listener. It is also called
     * internally after the sticky buttons are hidden.
     */
    fun removeScrollListener() {
        binding.textNoticeContent.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    /**
     * The header link uses the refuse texts with true, while the footer disagree button uses
     * false. Its clicks report disagreement.
     */
    private fun bindSecondaryButton() {
        with(headerBinding.buttonNoticeHeaderDisagreeLink) {
            applyAccessibility(model.getRefuseButton(true))
            applyTheme(themeProvider.noticeTheme.secondaryTheme)
            if (themeProvider.noticeTheme.isSticky) {
                applyStickyMargin()
            }
            setOnClickListener(::onDeclineClick)
            style()
            text = model.getRefuseLinkText(true)
            visibility = View.VISIBLE
        }
    }

    /**
     * Binds the footer learn-more button, which opens preferences. It is hidden for organization
     * users.
     */
    private fun bindDisagreeButton() {
        with(footerBinding.buttonNoticeFooterLearnMore) {
            if (model.isOrganizationUser) {
                visibility = View.GONE
            } else {
                applyAccessibility(model.purposesButton)
                if (themeProvider.noticeTheme.isSticky) {
                    applyStickyMargin()
                }
                applyTheme(themeProvider.noticeTheme.learnMoreTheme)
                setOnClickListener(::onSettingsClick)
                text = model.noticeTextSpanned
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null, empty or blank label hides the vendor link. Otherwise, the whole label is underlined
     * and opens the vendors screen.
     */
    private fun bindVendorLink(label: String?) {
        if (label.isNullOrBlank()) {
            binding.buttonNoticeVendorLink.visibility = View.GONE
        } else {
            with(binding.buttonNoticeVendorLink) {
                applyAccessibilityState(label, model.managePartnersLabel)
                applyTheme(themeProvider.noticeTheme.linkTheme)
                style()
                text = SpannableString(label).apply {
                    setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                visibility = View.VISIBLE
                setOnClickListener(::onVendorsClick)
            }
        }
    }

    /**
     * Hides both header refuse buttons, then shows the footer disagree button styled for the given
     * consent status type.
     */
    private fun bindFormattedButtons(type: ConsentStatusType) {
        val crossButton = headerBinding.buttonNoticeHeaderDisagreeCross
        crossButton.visibility = View.GONE

        val disagreeLinkButton = headerBinding.buttonNoticeHeaderDisagreeLink
        disagreeLinkButton.visibility = View.GONE

        with(footerBinding.buttonNoticeFooterDisagree) {
            this.applyAccessibility(model.getRefuseButton(false))
            this.applyTheme(themeProvider.noticeTheme.buttonStyleFor(type))
            if (themeProvider.noticeTheme.isSticky) {
                this.applyStickyMargin()
            }
            this.setOnClickListener(::onDisagreeClick)
            this.text = model.getRefuseLinkText(false)
            this.visibility = View.VISIBLE
        }
    }

    /**
     * The cross icon is tinted with the theme's contrast color and counts as a disagree click.
     */
    private fun bindCrossButton() {
        with(headerBinding.buttonNoticeHeaderDisagreeCross) {
            applyAccessibility(model.closeButton)
            if (themeProvider.noticeTheme.isSticky) {
                applyStickyMargin()
            }
            applyTint(themeProvider.contrastColor)
            setOnClickListener(::onDismissClick)
            visibility = View.VISIBLE
        }
    }
}
