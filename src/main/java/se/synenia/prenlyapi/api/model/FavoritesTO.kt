/*
 * Carries the ids of a user's favorite titles for JSON mapping.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * NON_EMPTY omits the id list when writing if it is empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class FavoritesTO : Serializable {
    @JsonProperty("title_ids")
    var titleIds: List<Int> = emptyList()
}
