/*
 * Banner component whose params are read into BannerParams and stay null when the key is absent.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import se.synenia.prenlyapi.api.model.startpage.banner.BannerParams;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartBanner extends StartPagePart {
    /**
     * StartPagePart uses this as the "component" value that selects this subclass.
     */
    protected static final String COMPONENT_NAME = "banner";

    @JsonProperty("params")
    public BannerParams params = null;
}
