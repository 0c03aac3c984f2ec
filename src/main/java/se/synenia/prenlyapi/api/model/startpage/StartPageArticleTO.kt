/*
 * Describes one start page article read from JSON, and repeats the title id and issue uid of its
 * enclosing StartPageArticleDataTO.
 */
package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import se.synenia.prenlyapi.api.model.ArticleAudioInfoTO
import se.synenia.prenlyapi.api.model.MediaTO

/**
 * Page number, section name, media and audio are nullable, so JSON null fits them; the key media
 * fills the thumbnail property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StartPageArticleTO(
    @JsonProperty("id")
    val id: Long,

    @JsonProperty("title_id")
    val titleId: Int,

    @JsonProperty("issue_uid")
    val issueId: String,

    @JsonProperty("headline")
    val headline: String,

    @JsonProperty("excerpt")
    val excerpt: String,

    @JsonProperty("page_no")
    val pageNo: Int?,

    @JsonProperty("section_name")
    val sectionName: String?,

    @JsonProperty("media")
    val thumbnail: MediaTO?,

    @JsonProperty("audio")
    val audio: ArticleAudioInfoTO?,
)
