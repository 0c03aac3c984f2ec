/*
 * Data model that Gson fills from the integrations JSON. It holds a vendors block, with gcm flags
 * and a default status, per-SDK toggles for four third-party SDKs and optional consentTypes, plus
 * an optional GPP block with a version and sections.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import unnamed.ConsentTypes
import unnamed.GppSections

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and fields missing
 * from the JSON keep these defaults.
 */
internal data class IntegrationsConfiguration(
    @SerializedName("vendors")
    val vendors: Vendors = Vendors(),
    @SerializedName("gpp")
    val gpp: Gpp? = null
) {
    data class Vendors(
        @SerializedName("gcm")
        val gcm: Gcm = Gcm()
    ) {
        /**
         * Both flags default to false, so this block stays off unless the JSON sets them.
         */
        data class Gcm(
            @SerializedName("enable")
            val enable: Boolean = false,
            @SerializedName("enableTCFAdvertiserConsentMode")
            val enableTcfAdvertiserConsentMode: Boolean = false,
            @SerializedName("defaultStatus")
            val defaultStatus: PrivacySignals = PrivacySignals(),
            @SerializedName("thirdPartySdks")
            val thirdPartySdks: ThirdPartySdks = ThirdPartySdks(),
            @SerializedName("consentTypes")
            val consentTypes: ConsentTypes? = null,
        ) {
            /**
             * Each SDK entry defaults to enabled = false.
             */
            data class ThirdPartySdks(
                @SerializedName("airbridge")
                val airbridge: IntegrationSdkStatus = IntegrationSdkStatus(),
                @SerializedName("appsflyer")
                val appsFlyer: IntegrationSdkStatus = IntegrationSdkStatus(),
                @SerializedName("branch")
                val branch: IntegrationSdkStatus = IntegrationSdkStatus(),
                @SerializedName("firebase")
                val firebase: IntegrationSdkStatus = IntegrationSdkStatus()
            ) {
                data class IntegrationSdkStatus(
                    @SerializedName("enabled")
                    val enabled: Boolean = false
                )
            }
        }
    }

    /**
     * The version falls back to 1 when omitted, while sections stays null.
     */
    data class Gpp(
        @SerializedName("version") val version: Int = 1,
        @SerializedName("sections") val sections: GppSections? = null
    )
}
