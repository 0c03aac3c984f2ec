/*
 * Start-page entry for the "empty" component, read from JSON with carousel-style params.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartEmpty extends StartPagePart {
  protected static final String COMPONENT_NAME = "empty";
  @JsonProperty(value = "params")
  public CarouselStartPageComponentParams params = null;

  public StartPagePartEmpty() {
  }

  /**
   * Ignores the given map, so an instance built this way keeps params null.
   */
  public StartPagePartEmpty(Map<String, Object> obj) {
  }
}
