/*
 * Banner target for the "link" type; its data carries the URL and stays null when the JSON has no
 * data object.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetLink extends BannerTarget {
  public static final String componentName = "link";
  @JsonProperty("data")
  public BannerTargetLinkData data = null;

  @Override
  public String getTargetName() {
    return componentName;
  }

}
