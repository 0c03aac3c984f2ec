/*
 * Start-page entry tagged "historical" that reuses the carousel params type; params stays null
 * when the JSON has no params key.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartHistorical extends StartPagePart {
  protected static final String COMPONENT_NAME = "historical";
  @JsonProperty(value = "params")
  public CarouselStartPageComponentParams params = null;
}
