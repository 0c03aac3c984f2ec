/*
 * Banner target for the "login" type; it carries no data and only reports its name.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetLogin extends BannerTarget {
  public static final String componentName = "login";

  @Override
  public String getTargetName() {
    return componentName;
  }
}
