package io.didomi.sdk.models

/** The user's choices and TC string as the Google consent mode signals read them. */
internal data class GcmStatus(
    val purposes: Map<String, CurrentUserStatus.PurposeStatus>,
    val vendors: Map<String, CurrentUserStatus.VendorStatus>,
    val consentString: String
)
