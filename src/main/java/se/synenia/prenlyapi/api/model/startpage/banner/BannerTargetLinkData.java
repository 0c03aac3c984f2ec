/*
 * Holds the URL of a link banner target, null when the JSON lacks a "url" key.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerTargetLinkData {
  @JsonProperty("url")
  public String url = null; // URL target.
}
