/*
 * Fallback banner target that Jackson builds when the type is missing or unknown; it carries no
 * data.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetGone extends BannerTarget {
  public static final String componentName = "gone";

  @Override
  public String getTargetName() {
    return componentName;
  }
}
