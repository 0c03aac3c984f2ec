package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalVendor

/**
 * What a [CmpPreferencesWriter] stores after a consent change: the user's choices, the TC string
 * when one is already known (otherwise it is encoded from the choices), the configurations, the
 * vendors to disclose and the language of the notice.
 */
internal data class SaveParameters(
    val consentToken: ConsentToken,
    val tcString: String?,
    val configuration: AppConfiguration,
    val vendorList: ConsentConfiguration,
    val publisherRestrictions: List<PublisherRestriction>,
    val additionalLegIntVendors: Collection<InternalVendor>,
    val disclosedVendors: Collection<InternalVendor>,
    val language: String
)
