package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * sortOrder stays the raw string. Dark-theme colours add a "dark_" prefix to the key.
 */
@Serializable
data class PodcastStartPageComponentParams(
    val header: String? = null,
    val description: String? = null,
    @SerialName("podcast_channel_ids") val podcastChannelIds: List<Long> = emptyList(),
    @SerialName("sort_order") val sortOrder: String? = null,
    @SerialName("episodes_limit") val episodesLimit: Int = 30,
    @SerialName("include_elements") val includeElements: List<String>? = null,
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("header_text_color") val lightHeaderTextColor: String? = null,
    @SerialName("dark_header_text_color") val darkHeaderTextColor: String? = null,
    @SerialName("description_text_color") val lightDescriptionTextColor: String? = null,
    @SerialName("dark_description_text_color") val darkDescriptionTextColor: String? = null,
    @SerialName("play_icon_color") val lightPlayIconColor: String? = null,
    @SerialName("dark_play_icon_color") val darkPlayIconColor: String? = null,
    @SerialName("queue_icon_color") val lightQueueIconColor: String? = null,
    @SerialName("dark_queue_icon_color") val darkQueueIconColor: String? = null,
    @SerialName("podcast_episode_background_color") val lightPodcastEpisodeBackgroundColor: String? = null,
    @SerialName("dark_podcast_episode_background_color") val darkPodcastEpisodeBackgroundColor: String? = null,
    @SerialName("podcast_image_background_color") val lightPodcastImageBackgroundColor: String? = null,
    @SerialName("dark_podcast_image_background_color") val darkPodcastImageBackgroundColor: String? = null,
    @SerialName("label_text_color") val lightLabelTextColor: String? = null,
    @SerialName("dark_label_text_color") val darkLabelTextColor: String? = null,
    @SerialName("episode_name_text_color") val lightEpisodeNameTextColor: String? = null,
    @SerialName("dark_episode_name_text_color") val darkEpisodeNameTextColor: String? = null,
    @SerialName("podcasts_link_text_color") val lightPodcastsLinkTextColor: String? = null,
    @SerialName("dark_podcasts_link_text_color") val darkPodcastsLinkTextColor: String? = null,
    @SerialName("podcasts_link_text") val podcastsLinkText: String? = null,
)
