package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * When enabled, cached requests carry a context token fetched from apiUrl.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContextToken {
    @JsonProperty("enabled")
    public boolean enabled = false;
    @JsonProperty("api_url")
    public String apiUrl = null;
}
