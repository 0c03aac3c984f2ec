/*
 * Holds a start-page carousel entry read from JSON, with its params and id; id stays -1 when the
 * JSON omits it, and unknown keys are skipped.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartCarousel extends StartPagePart {
  protected static final String COMPONENT_NAME = "carousel";
  @JsonProperty(value = "params")
  public CarouselStartPageComponentParams params = null;
  @JsonProperty(value = "id")
  public int id = -1;
}
