/*
 * Holds the app id of an application banner target, read from the "android_app_id" key and null
 * when absent.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetAppData {
  @JsonProperty("android_app_id")
  public String appId = null;
}
