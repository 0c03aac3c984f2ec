package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.PrivacySignalsCurrentUserStatus

/** The purposes and vendors of this status in the shape the privacy-signals script reads. */
internal fun CurrentUserStatus.toPurposeVendorState(): PrivacySignalsCurrentUserStatus =
    PrivacySignalsCurrentUserStatus(
        PrivacySignalsCurrentUserStatus.State(
            PrivacySignalsCurrentUserStatus.State.StateUserStatus(purposes, vendors)
        )
    )
