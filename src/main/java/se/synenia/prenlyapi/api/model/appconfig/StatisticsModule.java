package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * The JSON "type" value selects the subclass; a missing or unknown value gives
 * UnknownStatisticsModule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = PrenlyticsStatisticsModule.class, name = PrenlyticsStatisticsModule.TYPE),
        @JsonSubTypes.Type(value = PulseStatisticsModule.class, name = PulseStatisticsModule.TYPE),
        @JsonSubTypes.Type(value = KantarSifoStatisticsModule.class, name = KantarSifoStatisticsModule.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "type",
        defaultImpl = UnknownStatisticsModule.class)
public abstract class StatisticsModule {
    /**
     * Names of the events this module reports; null when the key is absent.
     */
    @JsonProperty("events_to_track")
    public List<String> eventsToTrack = null;
}
