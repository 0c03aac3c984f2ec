/*
 * Start-page entry tagged "web-view-content" with an id and web content params; neither has an
 * explicit default, so absent keys leave 0 and null.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartWebContent extends StartPagePart {
  protected static final String COMPONENT_NAME = "web-view-content";
  @JsonProperty(value = "id")
  public int id;
  @JsonProperty(value = "params")
  public WebContentStartPageComponentParams params;
}
