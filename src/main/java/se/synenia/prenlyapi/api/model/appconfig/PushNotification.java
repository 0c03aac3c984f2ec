package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Stays false unless the JSON sets "show_topics_to_new_users" to true.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotification {
    @JsonProperty("show_topics_to_new_users")
    public boolean showTopicsToNewUsers = false;
}
