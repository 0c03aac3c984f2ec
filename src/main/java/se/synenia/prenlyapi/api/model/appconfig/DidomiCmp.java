package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * Consent through the Didomi SDK.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DidomiCmp extends CmpTO {
    protected static final String TYPE = "didomi";

    @JsonProperty("config")
    public Config config = null;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        @JsonProperty("api_key")
        public String apiKey = null;
        @JsonProperty("notice_id")
        public String noticeId = null;
        @JsonProperty("purpose_ids")
        public PurposeIds purposeIds = null;
        /**
         * Keyed by feature name; each value lists the Didomi vendor ids behind that feature.
         */
        @JsonProperty("vendor_ids_by_feature")
        public Map<String, List<String>> vendorIdsByFeature = null;
    }

    /**
     * The Didomi purpose id of each app purpose; null when not mapped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PurposeIds {
        @JsonProperty("functional")
        public String functional = null;
        @JsonProperty("analytical")
        public String analytical = null;
        @JsonProperty("marketing")
        public String marketing = null;
    }
}
