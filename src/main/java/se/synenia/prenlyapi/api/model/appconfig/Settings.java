package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Settings screen setup; accountDeleteUrl is null when account deletion is not offered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Settings {
    @JsonProperty("account_delete_url")
    public String accountDeleteUrl = null;
}
