package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An article of an issue; pageNo is the replica page it starts on. */
@Serializable
data class Article(
    val id: Int,
    @SerialName("page_no")
    val pageNo: Int = 0
)
