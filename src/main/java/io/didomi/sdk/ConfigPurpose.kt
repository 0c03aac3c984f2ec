package io.didomi.sdk

import com.google.gson.annotations.SerializedName as kh6

/**
 * Fields map to JSON names through kh6. isSpecialFeature is transient, so it is kept out of
 * serialization and stays null unless set in code.
 */
data class ConfigPurpose(
    @kh6("id") val id: String? = null,
    @kh6("iabId") val iabId: String? = null,
    @kh6("name") val name: String? = null,
    @kh6("description") val description: String? = null,
    @kh6("descriptionLegal") val descriptionLegal: String? = null,
    @kh6("illustrations") var illustrations: List<String>? = null,
    @Transient val isSpecialFeature: Boolean? = null
)
