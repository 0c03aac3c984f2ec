package io.didomi.sdk

/*
 * Injects the TV vendors screens whose navigation reaches the TV preferences screens; kept apart from
 * ScreenComponent so that the component builds while those screens do not.
 */
internal fun ScreenComponent.inject(fragment: TvVendorListFragment) {
    fragment.model = tvVendorsModel()
    fragment.uiProvider = tvVendorsUiProvider
}

internal fun ScreenComponent.inject(fragment: TVVendorDetailFragment) {
    fragment.model = tvVendorsModel()
    fragment.disclosuresModel = disclosuresModel
}

internal fun ScreenComponent.inject(fragment: BaseTvVendorFragment) {
    fragment.model = tvVendorsModel()
}
