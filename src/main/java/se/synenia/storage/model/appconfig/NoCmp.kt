package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No consent management platform. It holds no state, so all instances are equal.
 */
@Serializable
@SerialName(NoCmp.TYPE)
class NoCmp : CmpStorageModel {
    companion object { const val TYPE = "none" }

    override fun equals(other: Any?): Boolean = other is NoCmp

    override fun hashCode(): Int = TYPE.hashCode()

    override fun toString(): String = "NoCmp"
}
