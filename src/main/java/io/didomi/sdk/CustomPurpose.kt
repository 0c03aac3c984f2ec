/*
 * Holds one custom purpose as Gson reads or writes it: a required id, optional string-to-string
 * maps for name, description and descriptionLegal, a type string and namespaces.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import io.didomi.sdk.models.DataProcessingNamespaces
import com.google.gson.annotations.SerializedName

/**
 * Keep keeps shrinking from removing this class, and SerializedName fixes the JSON keys.
 * JvmOverloads gives Java callers constructors where only id is required. Description is the only
 * mutable property.
 */
@Keep
data class CustomPurpose @JvmOverloads constructor(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: Map<String, String>? = null,
        @SerializedName("description")
        var description: Map<String, String>? = null,
        @SerializedName("descriptionLegal")
        val descriptionLegal: Map<String, String>? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("namespaces")
        val namespaces: DataProcessingNamespaces? = null
)
