package io.didomi.sdk

import android.view.View
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.models.InternalPurpose

/* View helpers of the purposes screens. */

internal fun View.enable() {
    isEnabled = true
    alpha = 1f
}

internal fun View.disable() {
    isEnabled = false
    alpha = 0.5f
}

/** Shows the view, fading it in over [duration] ms. */
internal fun View.fadeIn(duration: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}

/** Colours a divider as [SectionDividerDecoration] does: dark on a light theme, light otherwise. */
internal fun View.applyDividerTheme(themeProvider: ThemeProvider) {
    setBackgroundColor(
        context.getColor(if (themeProvider.isColorUnset) R.color.didomi_dark_divider else R.color.didomi_light_divider)
    )
}

internal fun PreferencesDescriptionViewHolder.Companion.from(binding: PurposeHeaderBinding, themeProvider: ThemeProvider) =
    PreferencesDescriptionViewHolder(binding, themeProvider)

internal fun PreferenceHeaderViewHolder.Companion.from(binding: PreferenceHeaderBinding, themeProvider: ThemeProvider) =
    PreferenceHeaderViewHolder(binding, themeProvider)

internal fun PurposeToggleViewHolder.Companion.from(
    binding: PurposeToggleBinding, callback: PurposesAdapter.Callback, themeProvider: ThemeProvider
) = PurposeToggleViewHolder(binding, callback, themeProvider)

internal fun PurposeItemViewHolder.Companion.from(
    binding: PurposeItemBinding, callback: PurposesAdapter.Callback, themeProvider: ThemeProvider
) = PurposeItemViewHolder(binding, callback, themeProvider)

internal fun ButtonsViewHolder.Companion.from(
    binding: ButtonsBinding, callback: PurposesAdapter.Callback, themeProvider: ThemeProvider
) = ButtonsViewHolder(binding, callback, themeProvider)

internal fun ActionButtonViewHolder.Companion.from(
    binding: SdkStorageBinding, callback: PurposesAdapter.Callback, themeProvider: ThemeProvider
) = ActionButtonViewHolder(binding, callback, themeProvider)

internal fun ButtonViewHolder.Companion.from(binding: ButtonBinding, themeProvider: ThemeProvider) =
    ButtonViewHolder(binding, themeProvider)

/** Opens the vendors screen over the preferences. */
internal fun Didomi.showNoticeFragment(fragmentManager: FragmentManager) {
    VendorsFragment.showVendors(fragmentManager)
}

/** Opens the SDK storage disclosure over the preferences. */
internal fun Didomi.showPreferencesFragment(fragmentManager: FragmentManager) {
    StorageDisclosureDialog.show(fragmentManager)
}

/** Opens the vendors that use a purpose (by consent or legitimate interest). */
internal fun showPurposeVendors(fragmentManager: FragmentManager, purpose: InternalPurpose, type: DisplayItemType) {
    PurposeVendorsFragment.show(fragmentManager, purpose, type)
}
