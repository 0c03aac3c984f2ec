/*
 * Banner target for the "issue" type, whose data names a title number and an issue string.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import se.synenia.prenly.domain.model.IssueIdentifier;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetIssue extends BannerTarget {
  public static final String componentName = "issue";
  @JsonProperty("data")
  public BannerTargetIssueData data = null;

  /**
   * Builds a new IssueIdentifier from data's title and issue on each call; a missing data object
   * throws NullPointerException.
   */
  public IssueIdentifier getIssueIdentifier() {
    return new IssueIdentifier(data.getTitle(), data.getIssue());
  }

  @Override
  public String getTargetName() {
    return componentName;
  }
}
