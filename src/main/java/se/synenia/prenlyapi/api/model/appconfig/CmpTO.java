package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Map;

/**
 * The consent management module. The JSON "type" value selects the subclass; a missing or unknown
 * value gives NoCmp.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = DidomiCmp.class, name = DidomiCmp.TYPE),
        @JsonSubTypes.Type(value = PrenlyCmp.class, name = PrenlyCmp.TYPE),
        @JsonSubTypes.Type(value = SourcepointCmp.class, name = SourcepointCmp.TYPE),
        @JsonSubTypes.Type(value = UsercentricsCmp.class, name = UsercentricsCmp.TYPE),
        @JsonSubTypes.Type(value = NoCmp.class, name = NoCmp.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "type",
        defaultImpl = NoCmp.class)
public abstract class CmpTO {
    /**
     * Keyed by feature name; each value lists the purpose ids that feature needs consent for.
     */
    @JsonProperty("feature_by_purpose")
    public Map<String, List<String>> featureByPurpose = null;
    /**
     * Changes whenever the consent setup changes, so stored consent can be asked for again.
     */
    @JsonProperty("version_hash")
    public String versionHash = null;
}
