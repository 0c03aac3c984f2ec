/*
 * Start-page entry tagged "single-issue" whose params map into
 * SingleIssueStartPageComponentParams; params stays null when missing and extra JSON keys are
 * ignored.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartSingleIssue extends StartPagePart {
  protected static final String COMPONENT_NAME = "single-issue";
  @JsonProperty(value = "params")
  public SingleIssueStartPageComponentParams params = null;
}
