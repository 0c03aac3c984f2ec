package io.didomi.sdk

/** The privacy regulation a configuration applies; [value] is its name in configurations and stored statuses. */
enum class Regulation(val value: String) {
    GDPR("gdpr"), CCPA("ccpa"), CPA("cpa"), CPRA("cpra"), CTDPA("ctdpa"), DPDPA("dpdpa"), FDBR("fdbr"),
    ICDPA("icdpa"), INCDPA("incdpa"), KCDPA("kcdpa"), MCDPA("mcdpa"), MNCDPA("mncdpa"), MODPA("modpa"),
    NDPA("ndpa"), NHPA("nhpa"), NJDPA("njdpa"), OCPA("ocpa"), RIDTPPA("ridtppa"), TDPSA("tdpsa"),
    TIPA("tipa"), UCPA("ucpa"), VCDPA("vcdpa"), NONE("none");

    /** The preference key of the consent token stored under this regulation. */
    val tokenKey: String
        get() = if (this == GDPR) "Didomi_Token" else "Didomi_Token_$value"

    /** The preference key of the Didomi consent string (DCS) stored under this regulation. */
    internal val dcsKey: String
        get() = if (this == GDPR) "Didomi_DCS" else "Didomi_DCS_$value"

    companion object {
        @JvmStatic
        fun fromValue(value: String?): Regulation? = entries.firstOrNull { it.value == value }
    }
}

/** The configuration's regulation; a missing or unknown name means GDPR. */
internal fun getRegulation(appConfig: AppConfiguration): Regulation =
    Regulation.fromValue(appConfig.regulation.name) ?: Regulation.GDPR
