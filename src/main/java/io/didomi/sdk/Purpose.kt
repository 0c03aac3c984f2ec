/*
 * Describes a purpose that Gson reads from the JSON keys id, name and description; name and
 * descriptionText default to empty strings when not given.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import unnamed.LegacyApi as LegacyProperty
import com.google.gson.annotations.SerializedName

@Keep
data class Purpose @JvmOverloads constructor(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "name")
    val name: String = "",
    @SerializedName(value = "description")
    val descriptionText: String = ""
) {

    /**
     * Returns descriptionText unchanged under the name description.
     */
    @LegacyProperty
    val description: String
        get() = descriptionText
}
