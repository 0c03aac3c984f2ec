/*
 * Banner target for the "empty" type; it carries no data and reports its name as "empty".
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetEmpty extends BannerTarget {
  public static final String componentName = "empty";

  @Override
  public String getTargetName() {
    return componentName;
  }
}
