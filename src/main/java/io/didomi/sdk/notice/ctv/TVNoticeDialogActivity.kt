/*
 * Hosts a TV consent notice in a full-screen transparent window. The notice fragment sits in the
 * primary container, and on request a QR code fragment is added over it in the secondary container
 * and on the back stack. The notice fragment drives the activity through the Listener callbacks,
 * which either open the QR code or finish the activity. After each back stack change, the focus
 * state is worked out again from whether the QR code fragment is present. While it is present, the
 * background shows and the primary container blocks focus and accessibility; once it is gone, both
 * are restored and the notice fragment is asked to take focus back.
 */
package io.didomi.sdk.notice.ctv

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.ActivityTvNoticeBinding
import io.didomi.sdk.FadeActivity
import io.didomi.sdk.Log
import io.didomi.sdk.R
import io.didomi.sdk.TvQrCodeFragment2

internal class TVNoticeDialogActivity : FadeActivity(), TvConsentNoticeFragment.Listener {

    private lateinit var binding: ActivityTvNoticeBinding
    /**
     * The callback is always enabled, so it consumes every back press. With a single fragment (the
     * notice) the press does nothing, so back alone does not close the notice.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (supportFragmentManager.fragments.size == 1) {
                // Always keep at least one fragment alive
                return
            }

            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTvNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Handed to the FadeActivity base before showConsentPopup runs.
        background = binding.viewCtvNoticeBackground
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // This listener is what undoes the focus blocking once the QR code is popped off the back
        // stack.
        supportFragmentManager.addOnBackStackChangedListener(BackStackListener())

        showConsentPopup()
    }

    override fun onStart() {
        super.onStart()
        // Transparent window background, filling the whole screen
        window.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT),
                0,
                0,
                0,
                0
            )
        )
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    private fun showConsentPopup() {
        // The tag check stops a second notice fragment being added, for example when onCreate runs
        // again and the fragment manager already holds the restored one.
        if (supportFragmentManager.findFragmentByTag(CONSENT_POPUP_FRAGMENT_TAG) != null) {
            return
        }

        // The notice is not added to the back stack, so popBackStack can never remove it and it
        // stays the base fragment.
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.container_ctv_notice_primary,
                TvConsentNoticeFragment(),
                CONSENT_POPUP_FRAGMENT_TAG
            )
        }.commit()
    }

    private fun showQrCode() {
        if (supportFragmentManager.findFragmentByTag(QR_CODE_FRAGMENT_TAG) != null) {
            return
        }

        // Focus is blocked now rather than left to BackStackListener, so the notice behind is
        // locked as soon as the QR code is requested.
        updateFocusState(hasPrivacyDialog = true)

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.didomi_enter_from_right,
                R.anim.didomi_fade_out,
                R.anim.didomi_fade_in,
                R.anim.didomi_exit_to_right
            )
            add(
                R.id.container_ctv_notice_secondary,
                TvQrCodeFragment2(),
                QR_CODE_FRAGMENT_TAG
            )
            // The back stack entry lets a back press pop the QR code, which fires
            // BackStackListener and restores focus to the notice.
            addToBackStack(QR_CODE_FRAGMENT_TAG)
        }.commit()
    }

    private fun updateFocusFromFragments() {
        // The QR code tag is the only signal used for whether a dialog is in front.
        val currentDialog = supportFragmentManager.findFragmentByTag(QR_CODE_FRAGMENT_TAG)
        updateFocusState(currentDialog != null)
    }

    private fun updateFocusState(hasPrivacyDialog: Boolean) {
        // Show or hide background
        if (hasPrivacyDialog) {
            showBackground()
        } else {
            hideBackground()
        }

        binding.container.apply {
            // Block interaction with or from child views when privacy dialog is in front
            descendantFocusability = if (hasPrivacyDialog) {
                ViewGroup.FOCUS_BLOCK_DESCENDANTS
            } else {
                ViewGroup.FOCUS_BEFORE_DESCENDANTS
            }

            importantForAccessibility = if (hasPrivacyDialog) {
                // Block Talkback
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            }
        }

        // If privacy dialog was dismissed and no new privacy dialog is displayed,
        // ask the notice fragment to regain the view focus
        if (!hasPrivacyDialog) {
            (supportFragmentManager.findFragmentByTag(CONSENT_POPUP_FRAGMENT_TAG) as? TvConsentNoticeFragment)?.restoreFocus()
                ?: Log.w("Cannot revert focus, notice fragment is null.")
        }
    }

    override fun onQrCodeRequested() {
        showQrCode()
    }

    override fun onCloseRequested() {
        finish()
    }

    companion object {
        // Notice Fragment Tags
        private const val CONSENT_POPUP_FRAGMENT_TAG = "io.didomi.dialog.CONSENT_POPUP"
        private const val QR_CODE_FRAGMENT_TAG = "io.didomi.dialog.QR_CODE"
    }

    private inner class BackStackListener : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            // Let's update the state with what we currently have in the fragment manager.
            updateFocusFromFragments()
        }

    }
}
