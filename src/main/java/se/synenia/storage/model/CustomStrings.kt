/*
 * Serializable model that maps each string key of one locale to a custom content entry, whose type
 * id and value may each be missing and default to null.
 */
package se.synenia.storage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomStrings(
    val locale: String,
    val strings: Map<String, CustomContent>
) {
    @Serializable
    data class CustomContent(
        @SerialName("string_type")
        val typeId: String? = null,
        @SerialName("string_value")
        val value: String? = null
    ) {
        /**
         * Each id is the text form a string_type field can carry.
         */
        enum class StringType(val id: String) {
            Text("text"),
            URL("url"),
            HTMLText("html_text"),
            Unknown("unknown")
        }
    }
}
