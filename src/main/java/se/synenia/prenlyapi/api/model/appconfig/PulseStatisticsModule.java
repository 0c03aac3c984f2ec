/*
 * Binds the module's config: a client id, a subscription name and a mapping from reporting consent
 * categories to app purpose ids. The mapper keeps the config only when clientId is present;
 * subscriptionName may stay null, and a missing mapping stays null as well.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Reporting to Pulse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PulseStatisticsModule extends StatisticsModule {
    protected static final String TYPE = "pulse";

    @JsonProperty("config")
    public Config config = null;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        @JsonProperty("client_id")
        public String clientId = null;
        @JsonProperty("subscription_name")
        public String subscriptionName = null;
        @JsonProperty("consent_purpose_mapping")
        public ConsentPurposeMapping consentPurposeMapping = null;
    }

    /**
     * The app purpose ids behind each Pulse consent category.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConsentPurposeMapping {
        /**
         * Empty rather than null when a key is absent; an explicit JSON null still gives null,
         * which the mapper turns back into an empty list.
         */
        @JsonProperty("analytics")
        public List<String> analytics = new ArrayList<>();
        @JsonProperty("marketing")
        public List<String> marketing = new ArrayList<>();
        @JsonProperty("advertisement")
        public List<String> advertisement = new ArrayList<>();
        @JsonProperty("personalization")
        public List<String> personalization = new ArrayList<>();
    }
}
