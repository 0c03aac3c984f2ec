package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics modules to report to, in JSON order. Modules of an unknown type are read as
 * UnknownStatisticsModule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Statistics {
    @JsonProperty("modules")
    public List<StatisticsModule> modules = new ArrayList<>();
}
