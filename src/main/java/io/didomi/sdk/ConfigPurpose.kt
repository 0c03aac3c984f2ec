package io.didomi.sdk

import com.google.gson.annotations.SerializedName

/**
 * Fields map to JSON names through SerializedName. isSpecialFeature is transient, so it is kept out of
 * serialization and stays null unless set in code.
 */
data class ConfigPurpose(
    @SerializedName("id") val id: String? = null,
    @SerializedName("iabId") val iabId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("descriptionLegal") val descriptionLegal: String? = null,
    @SerializedName("illustrations") var illustrations: List<String>? = null,
    @Transient val isSpecialFeature: Boolean? = null
)
