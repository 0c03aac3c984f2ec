package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Light-theme colours read the unprefixed keys, dark-theme ones the same key with a "dark_" prefix.
 */
@Serializable
data class ArticlesParams(
    val header: String? = null,
    val description: String? = null,
    val titles: List<Int> = emptyList(),
    @SerialName("issue_id") val issueId: String? = null,
    @SerialName("show_audio_play_all") val showAudioPlayAll: Boolean = false,
    @SerialName("show_audio_play_and_queue") val showAudioPlayAndQueue: Boolean = false,
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("article_background_color") val lightArticleBackgroundColor: String? = null,
    @SerialName("dark_article_background_color") val darkArticleBackgroundColor: String? = null,
    @SerialName("article_image_background_color") val lightArticleImageBackgroundColor: String? = null,
    @SerialName("dark_article_image_background_color") val darkArticleImageBackgroundColor: String? = null,
    @SerialName("header_text_color") val lightHeaderTextColor: String? = null,
    @SerialName("dark_header_text_color") val darkHeaderTextColor: String? = null,
    @SerialName("description_text_color") val lightDescriptionTextColor: String? = null,
    @SerialName("dark_description_text_color") val darkDescriptionTextColor: String? = null,
    @SerialName("article_label_text_color") val lightArticleLabelTextColor: String? = null,
    @SerialName("dark_article_label_text_color") val darkArticleLabelTextColor: String? = null,
    @SerialName("article_heading_text_color") val lightArticleHeadingTextColor: String? = null,
    @SerialName("dark_article_heading_text_color") val darkArticleHeadingTextColor: String? = null,
    @SerialName("article_excerpt_text_color") val lightArticleExcerptTextColor: String? = null,
    @SerialName("dark_article_excerpt_text_color") val darkArticleExcerptTextColor: String? = null,
    @SerialName("play_all_button_text_color") val lightPlayAllButtonTextColor: String? = null,
    @SerialName("dark_play_all_button_text_color") val darkPlayAllButtonTextColor: String? = null,
    @SerialName("play_icon_color") val lightPlayIconColor: String? = null,
    @SerialName("dark_play_icon_color") val darkPlayIconColor: String? = null,
    @SerialName("queue_icon_color") val lightQueueIconColor: String? = null,
    @SerialName("dark_queue_icon_color") val darkQueueIconColor: String? = null,
)
