/*
 * Describes the start page's top bar as read from JSON, with each color and image given twice: the
 * plain key for light mode and a "__dark" suffixed key for dark mode.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPageTopBar {
  @JsonProperty(value = "background_color")
  public String lightBackgroundColor = null;
  @JsonProperty(value = "background_color__dark")
  public String darkBackgroundColor = null;
  @JsonProperty(value = "image")
  public String lightImage = null;
  @JsonProperty(value = "image__dark")
  public String darkImage = null;
  @JsonProperty(value = "text_color")
  public String lightTextColor = null;
  @JsonProperty(value = "text_color__dark")
  public String darkTextColor = null;
  @JsonProperty(value = "hidden")
  public boolean hidden = false;
  /**
   * Falls back to Random when the key is missing from the JSON.
   */
  @JsonProperty(value = "user_preferred_title_icon")
  public StartPageUserPreferredTitleIcon userPreferredTitleIcon = StartPageUserPreferredTitleIcon.Random;
}
