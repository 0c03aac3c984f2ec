package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * Consent through Usercentrics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsercentricsCmp extends CmpTO {
    protected static final String TYPE = "usercentrics";

    @JsonProperty("config")
    public Config config = null;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        @JsonProperty("settings_id")
        public String settingsId = null;
        /**
         * Keyed by feature name; each value lists the Usercentrics service ids behind that feature.
         */
        @JsonProperty("service_ids_by_feature")
        public Map<String, List<String>> serviceIdsByFeature = null;
    }
}
