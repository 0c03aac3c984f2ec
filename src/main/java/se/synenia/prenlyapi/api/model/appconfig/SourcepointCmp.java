/*
 * Binds the consent module's config: numeric account and property ids, a property name, a privacy
 * manager id and purpose id lists. The mapper turns a missing config into an empty one, missing
 * strings into empty strings and a missing purposeIds into SourcepointCmp.PurposeIds() with no
 * arguments, so this type is always stored as a SourcepointCmp.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Consent through Sourcepoint.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SourcepointCmp extends CmpTO {
    protected static final String TYPE = "sourcepoint";

    @JsonProperty("config")
    public Config config = null;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        /**
         * Primitive, so an absent key reads as 0 for both ids.
         */
        @JsonProperty("account_id")
        public int accountId;
        @JsonProperty("property_id")
        public int propertyId;
        @JsonProperty("property_name")
        public String propertyName = null;
        @JsonProperty("privacy_manager_id")
        public String privacyManagerId = null;
        @JsonProperty("purpose_ids")
        public PurposeIds purposeIds = null;
    }

    /**
     * The Sourcepoint purpose ids of each app purpose; null when not mapped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PurposeIds {
        @JsonProperty("functional")
        public List<String> functional = null;
        @JsonProperty("analytical")
        public List<String> analytical = null;
        @JsonProperty("marketing")
        public List<String> marketing = null;
    }
}
