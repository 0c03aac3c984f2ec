/*
 * Base bottom-sheet dialog for consent screens whose look is set by the subclass's sheetConfig.
 * isFullscreenMode is read once from sheetConfig and does three things: it picks the dialog style
 * in getTheme, skips the top margin in onViewCreated and stretches the sheet in onStart.
 * onViewCreated also registers a back-press callback that defers to shouldInterceptBackPress, and
 * onDestroyView removes it. Each time the dialog starts, onStart tints the sheet and forces it
 * expanded and not hideable.
 */
package io.didomi.sdk

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal abstract class ConsentBottomSheetFragment : BottomSheetDialogFragment() {

    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Subclasses return true to swallow back presses entirely. The default lets each press through
     * to the dialog's normal back handling.
     */
    open fun shouldInterceptBackPress(): Boolean = false

    /** True when the sheet is shown full-screen (no top margin). */
    open val isFullscreenMode: Boolean by lazy {
        // Computed once on first access, so sheetConfig must already be usable when getTheme first
        // runs.
        sheetConfig.isCustomThemeActive
    }

    override fun getTheme(): Int =
        if (isFullscreenMode) R.style.Didomi_Theme_BottomSheetDialog_Fullscreen
        else R.style.Didomi_Theme_BottomSheetDialog

    abstract val sheetConfig: ThemeProvider

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isFullscreenMode) {
            view.setMarginsFromResources(0, R.dimen.didomi_bottom_sheet_top_margin, 0, 0)
        }
        (dialog as? ComponentDialog)?.let { componentDialog ->
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (shouldInterceptBackPress()) return
                    // Disabling the callback before re-dispatching keeps onBackPressed from
                    // landing here again, so the press reaches the next callback or the dialog's
                    // default handling. It is re-enabled afterwards for later presses.
                    isEnabled = false
                    componentDialog.onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }.also { callback ->
                componentDialog.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    override fun onStart() {
        super.onStart()
        // Returns early when the dialog or its sheet view is absent, which leaves the sheet
        // untinted and unchanged.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        ViewCompat.setBackgroundTintList(
            bottomSheet,
            ColorStateList.valueOf(sheetConfig.backgroundColor)
        )

        if (isFullscreenMode) {
            (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams)
                .apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
        }

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isHideable = false
        // The false argument applies the peek height without animating the sheet.
        behavior.setPeekHeight(5000, false)
    }
}
