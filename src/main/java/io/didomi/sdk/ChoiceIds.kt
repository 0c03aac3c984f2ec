package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/** The ids of these purposes. */
internal val Collection<InternalPurpose>.ids: Set<String>
    @JvmName("purposeIds") get() = mapTo(LinkedHashSet()) { it.id }

/** The ids of these vendors. */
internal val Collection<InternalVendor>.ids: Set<String>
    @JvmName("vendorIds") get() = mapTo(LinkedHashSet()) { it.id }
