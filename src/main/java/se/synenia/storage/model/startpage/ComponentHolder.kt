/*
 * Names a component through the serialized key component and carries optional parameters whose
 * values are handled by AnySerializer.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.AnySerializer

@Serializable
data class ComponentHolder(
    @SerialName("component")
    val name: String = "",
    val params: Map<String, @Serializable(with = AnySerializer::class) Any?>? = null
)
