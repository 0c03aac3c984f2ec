package io.didomi.sdk

import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener

/**
 * A [DidomiVendorStatusListener] registered for a vendor id, with the last known enabled status
 */
internal data class VendorStatusListener(val id: String, var enabled: Boolean?, val listener: DidomiVendorStatusListener)
