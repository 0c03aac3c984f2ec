package io.didomi.sdk.functionalinterfaces

import io.didomi.sdk.models.CurrentUserStatus

/** Told when the consent status of the vendor it was registered for changes. */
fun interface DidomiVendorStatusListener {
    fun onVendorStatusChanged(vendorStatus: CurrentUserStatus.VendorStatus)
}
