package io.didomi.sdk

/** The preference key of the GPP string (IAB GPP's in-app storage). */
internal val Regulation.gppKey: String
    get() = "IABGPP_HDR_GppString"
