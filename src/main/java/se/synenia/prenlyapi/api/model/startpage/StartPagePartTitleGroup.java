/*
 * Start-page entry tagged "dynamic" holding an id and title-group params.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartTitleGroup extends StartPagePart {
  protected static final String COMPONENT_NAME = "dynamic";
  /**
   * A missing id reads as 0, since no default is given.
   */
  @JsonProperty(value = "id")
  public int id;
  @JsonProperty(value = "params")
  public TitleGroupStartPageComponentParams params = null;
}
