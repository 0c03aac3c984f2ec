/*
 * Holds the settings of a text start-page block read from JSON: header and body HTML, alignment,
 * and light and dark pairs of background, header, body and link colors. Each dark key adds the
 * "__dark" suffix to its light twin, and every field starts as null except alignment, which starts
 * as LEFT.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TextStartPageComponentParams {
  @JsonProperty(value = "header_html")
  public String headerHtml = null;
  @JsonProperty(value = "body_html")
  public String bodyHtml = null;
  @JsonProperty(value = "background_color") // Light
  public String lightBackgroundColor = null;
  @JsonProperty(value = "background_color__dark")
  public String darkBackgroundColor = null;
  @JsonProperty(value = "alignment")
  public TextAlignment alignment = TextAlignment.LEFT;
  @JsonProperty(value = "header_text_color")
  public String lightHeaderTextColor = null;
  @JsonProperty(value = "header_text_color__dark")
  public String darkHeaderTextColor = null;
  @JsonProperty(value = "body_text_color")
  public String lightBodyTextColor = null;
  @JsonProperty(value = "body_text_color__dark")
  public String darkBodyTextColor = null;
  @JsonProperty(value = "link_text_color")
  public String lightLinkTextColor = null;
  @JsonProperty(value = "link_text_color__dark")
  public String darkLinkTextColor = null;

  public enum TextAlignment {
    @JsonEnumDefaultValue
    @JsonProperty(value = "left")
    LEFT,
    @JsonProperty(value = "center")
    CENTER,
    @JsonProperty(value = "right")
    RIGHT
  }
}
