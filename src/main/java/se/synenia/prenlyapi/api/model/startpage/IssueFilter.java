/*
 * Holds an interval and an amount read from JSON and copies them into a plain map on request.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueFilter {
    @JsonProperty("interval")
    private String interval = null;

    @JsonProperty("amount")
    private int amount = 0;

    public Map<String, Object> filterMap() {
        // Builds a new HashMap on each call, so callers may change it freely; interval may go in
        // as a null value, and amount is 0 when absent.
        Map<String, Object> filter = new HashMap<>();
        filter.put("amount", amount);
        filter.put("interval", interval);
        return filter;
    }

    public int getAmount() {
        return amount;
    }

    public String getInterval() {
        return interval;
    }
}
