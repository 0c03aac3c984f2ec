/*
 * Binds the consent dialog config: texts (introduction, custom settings screen, list of purposes)
 * and two consent lifetimes. The mapper fills a missing config or texts block with empty defaults,
 * stores a missing lifetime as 0 and gives a purpose without id an empty id, so a PrenlyCmp is
 * stored even when the block is empty.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The app's own consent dialog: its texts, purposes and how long a given consent lasts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrenlyCmp extends CmpTO {
    protected static final String TYPE = "prenly";

    @JsonProperty("config")
    public Config config = null;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        @JsonProperty("texts")
        public PrenlyCmpTexts texts = null;
        /**
         * Boxed, so an absent key stays null here instead of 0; the mapper still stores that null
         * as 0.
         */
        @JsonProperty("consent_expires_in")
        public Long consentExpiresIn = null;
        /**
         * How long a consent that rejects every purpose lasts.
         */
        @JsonProperty("fully_rejected_consent_expires_in")
        public Long fullyRejectedConsentExpiresIn = null;

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PrenlyCmpTexts {
            @JsonProperty("introduction")
            public PrenlyCmpTextComponent introduction = null;
            @JsonProperty("custom_settings")
            public PrenlyCmpTextComponent customSettings = null;
            /**
             * Null when the key is absent; the mapper reads that as an empty list.
             */
            @JsonProperty("purposes")
            public List<PrenlyPurposesTO> purposes = null;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PrenlyCmpTextComponent {
            @JsonProperty("heading")
            public String heading = null;
            @JsonProperty("description_html")
            public String descriptionHtml = null;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PrenlyPurposesTO {
            @JsonProperty("id")
            public String id = null;
            @JsonProperty("heading")
            public String heading = null;
            @JsonProperty("description_html")
            public String descriptionHtml = null;
        }
    }
}
