/*
 * Holds one enabled flag read from JSON, false by default.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TitlePage {
    @JsonProperty("enabled")
    public boolean enabled = false;
}
