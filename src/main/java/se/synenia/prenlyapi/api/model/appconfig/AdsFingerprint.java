package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds the JSON key "startpage"; stays null when the key is absent.
 */
public class AdsFingerprint {
    @JsonProperty("startpage")
    public String startPage;
}
