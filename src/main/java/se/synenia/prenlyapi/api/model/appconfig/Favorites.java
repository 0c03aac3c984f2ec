package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Stays false unless the JSON sets "titles_enabled" to true.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Favorites {
    @JsonProperty("titles_enabled")
    public boolean titlesEnabled = false;
}
