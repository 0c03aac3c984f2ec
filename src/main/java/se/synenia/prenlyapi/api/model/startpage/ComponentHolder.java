/*
 * Pairs a component name with its raw params as a generic map; LinkedHashMap keeps the JSON key
 * order, and name is "" when absent.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentHolder {
    @JsonProperty("component")
    public String name = "";

    @JsonProperty("params")
    public LinkedHashMap<String, Object> params = null;
}
