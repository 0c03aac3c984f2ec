/*
 * Holds what the start page's podcast list shows and how it is coloured. The mapper copies every
 * field into the stored params by name and replaces only a null channel id list with an empty one.
 * Texts and colours are raw strings that are not checked here, and episodesLimit is a primitive,
 * so it can never be null.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson-bound parameters for the podcasts component. Each "__dark" key holds the dark theme
 * value of its light key; absent colours and texts stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PodcastStartPageComponentParams {
  @JsonProperty(value = "header")
  public String header = null;
  @JsonProperty(value = "description")
  public String description = null;
  /**
   * Starts empty, so an absent key gives no channels; an explicit JSON null gives null, which the
   * mapper turns back into an empty list.
   */
  @JsonProperty(value = "podcast_channel_ids")
  public List<Long> podcastChannelIds = new ArrayList<>();
  /**
   * "publish_date_desc" or "publish_date_asc".
   */
  @JsonProperty(value = "sort_order")
  public String sortOrder = null;
  /**
   * 30 applies when the key is absent.
   */
  @JsonProperty(value = "episodes_limit")
  public int episodesLimit = 30;
  /**
   * Unlike the channel ids, this list stays null when absent, and the mapper passes that null on
   * unchanged.
   */
  @JsonProperty(value = "include_elements")
  public List<String> includeElements = null;
  /**
   * The Java names add a light or dark prefix to each JSON key's base name; the mapper refers to
   * these names, so renaming a field means changing it there too.
   */
  @JsonProperty(value = "background_color")
  public String lightBackgroundColor = null;
  @JsonProperty(value = "background_color__dark")
  public String darkBackgroundColor = null;
  @JsonProperty(value = "header_text_color")
  public String lightHeaderTextColor = null;
  @JsonProperty(value = "header_text_color__dark")
  public String darkHeaderTextColor = null;
  @JsonProperty(value = "description_text_color")
  public String lightDescriptionTextColor = null;
  @JsonProperty(value = "description_text_color__dark")
  public String darkDescriptionTextColor = null;
  @JsonProperty(value = "play_icon_color")
  public String lightPlayIconColor = null;
  @JsonProperty(value = "play_icon_color__dark")
  public String darkPlayIconColor = null;
  @JsonProperty(value = "queue_icon_color")
  public String lightQueueIconColor = null;
  @JsonProperty(value = "queue_icon_color__dark")
  public String darkQueueIconColor = null;
  @JsonProperty(value = "podcast_episode_background_color")
  public String lightPodcastEpisodeBackgroundColor = null;
  @JsonProperty(value = "podcast_episode_background_color__dark")
  public String darkPodcastEpisodeBackgroundColor = null;
  @JsonProperty(value = "podcast_image_background_color")
  public String lightPodcastImageBackgroundColor = null;
  @JsonProperty(value = "podcast_image_background_color__dark")
  public String darkPodcastImageBackgroundColor = null;
  @JsonProperty(value = "label_text_color")
  public String lightLabelTextColor = null;
  @JsonProperty(value = "label_text_color__dark")
  public String darkLabelTextColor = null;
  @JsonProperty(value = "episode_name_text_color")
  public String lightEpisodeNameTextColor = null;
  @JsonProperty(value = "episode_name_text_color__dark")
  public String darkEpisodeNameTextColor = null;
  /**
   * Plain text with no dark variant, unlike the colour keys around it.
   */
  @JsonProperty(value = "podcasts_link_text")
  public String podcastsLinkText = null;
  @JsonProperty(value = "podcasts_link_text_color")
  public String lightPodcastsLinkTextColor = null;
  @JsonProperty(value = "podcasts_link_text_color__dark")
  public String darkPodcastsLinkTextColor = null;
}
