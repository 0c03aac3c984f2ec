/*
 * Start-page entry tagged "issue-header" whose params are read into LatestIssueParams from the
 * appconfig package; params stays null when absent and extra keys are skipped.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import se.synenia.prenlyapi.api.model.appconfig.LatestIssueParams;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartLatestIssueHeader extends StartPagePart {

  protected static final String COMPONENT_NAME = "issue-header";
  @JsonProperty(value = "params")
  public LatestIssueParams params = null;
}
