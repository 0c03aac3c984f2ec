/*
 * Holds one enabled flag read from JSON, false by default; Jackson ignores unknown keys.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vouchers {
    @JsonProperty("enabled")
    public boolean enabled = false;
}
