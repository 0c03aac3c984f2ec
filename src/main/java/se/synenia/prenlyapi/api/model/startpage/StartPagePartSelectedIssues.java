/*
 * Start-page entry tagged "selected-issues" with an id and params; id defaults to -1 and params to
 * null when the JSON leaves them out.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartSelectedIssues extends StartPagePart {
  protected static final String COMPONENT_NAME = "selected-issues";
  @JsonProperty(value = "id")
  public int id = -1;
  @JsonProperty(value = "params")
  public SelectedIssuesComponentParams params = null;
}
