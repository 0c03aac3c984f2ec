package io.didomi.sdk

import androidx.annotation.Keep
import io.didomi.sdk.models.DataProcessingNamespaces
import com.google.gson.annotations.SerializedName as kh6

@Keep
data class CustomPurpose @JvmOverloads constructor(
        @kh6("id")
        val id: String,
        @kh6("name")
        val name: Map<String, String>? = null,
        @kh6("description")
        var description: Map<String, String>? = null,
        @kh6("descriptionLegal")
        val descriptionLegal: Map<String, String>? = null,
        @kh6("type")
        val type: String? = null,
        @kh6("namespaces")
        val namespaces: DataProcessingNamespaces? = null
)
