/*
 * Holds the title number and issue string of an issue banner target; title is -1 and issue null
 * when the JSON leaves them out.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetIssueData {
  @JsonProperty("title")
  public int title = -1;
  @JsonProperty("issue")
  public String issue = null;

  public String getIssue(){
    return issue;
  }

  public int getTitle(){
    return title;
  }
}
