/*
 * Holds the settings of a web content start-page block read from JSON: the component id, source
 * URL, layout, size and the header, description and tab link texts. Colors come in light and dark
 * pairs, where the dark key adds a "__dark" suffix to the light key. No field has an initializer,
 * so any key missing from the JSON stays null.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WebContentStartPageComponentParams {

  /**
   * Unlike the other fields, this one keeps the JSON's snake_case name as its Java name.
   */
  @JsonProperty(value = "component_id")
  public String component_id;
  @JsonProperty(value = "source_url")
  public String sourceUrl;
  /**
   * Layout and size are kept as raw strings; no values are checked here.
   */
  @JsonProperty(value = "layout")
  public String layout;
  @JsonProperty(value = "size")
  public String size;
  @JsonProperty(value = "header")
  public String header;
  @JsonProperty(value = "header_text_color")
  public String lightHeaderTextColor;
  @JsonProperty(value = "header_text_color__dark")
  public String darkHeaderTextColor;
  @JsonProperty(value = "description")
  public String description;
  @JsonProperty(value = "description_text_color")
  public String lightDescriptionTextColor;
  @JsonProperty(value = "description_text_color__dark")
  public String darkDescriptionTextColor;
  @JsonProperty(value = "tab_link_text")
  public String tabLinkText;
  @JsonProperty(value = "tab_link_text_color")
  public String lightTabLinkTextColor;
  @JsonProperty(value = "tab_link_text_color__dark")
  public String darkTabLinkTextColor;
  @JsonProperty(value = "cell_background_color")
  public String lightCellBackgroundColor;
  @JsonProperty(value = "cell_background_color__dark")
  public String darkCellBackgroundColor;
  @JsonProperty(value = "cell_text_color")
  public String lightCellTextColor;
  @JsonProperty(value = "cell_text_color__dark")
  public String darkCellTextColor;
  @JsonProperty(value = "image_background_color")
  public String lightImageBackgroundColor;
  @JsonProperty(value = "image_background_color__dark")
  public String darkImageBackgroundColor;
  @JsonProperty(value = "background_color")
  public String lightBackgroundColor;
  @JsonProperty(value = "background_color__dark")
  public String darkBackgroundColor;
}
