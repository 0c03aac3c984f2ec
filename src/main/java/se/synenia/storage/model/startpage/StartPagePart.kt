package se.synenia.storage.model.startpage

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * A stored start page part. The JSON "component" field names the kind; see each kind's
 * COMPONENT_NAME.
 */
@Serializable
@JsonClassDiscriminator("component")
sealed interface StartPagePart {
    val issueLimit: Int
        get() = 1

    /** IDs of titles that this part is associated with. */
    val titleIds: List<Int>
        get() = listOf()

    val issues: List<String>?
        get() = listOf()
}
