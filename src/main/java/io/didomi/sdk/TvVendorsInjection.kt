package io.didomi.sdk

/*
 * Injects the TV vendor list, which opens the TV user information screen; kept apart from
 * ScreenComponent so that the component builds while that screen does not.
 */
internal fun ScreenComponent.inject(fragment: TvVendorListFragment) {
    fragment.model = tvVendorsModel()
    fragment.uiProvider = tvVendorsUiProvider
}
