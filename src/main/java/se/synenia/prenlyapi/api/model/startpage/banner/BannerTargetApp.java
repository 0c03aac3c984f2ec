/*
 * Banner target for the "application" type, whose data object holds the app id.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetApp extends BannerTarget {
  public static final String componentName = "application";
  @JsonProperty("data")
  public BannerTargetAppData data = null;

  /**
   * Reads data.appId directly, so it throws NullPointerException when the JSON had no data.
   */
  public String getAppId() {
    return data.appId;
  }

  @Override
  public String getTargetName() {
    return componentName;
  }
}
