package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.LocalDate;

/**
 * Archive setup: issue search, the earliest date its date picker offers, the archive shown from
 * the start page and whether only one title can be picked at a time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Archive {
    @JsonProperty("has_issue_search")
    public boolean hasIssueSearch = false;
    @JsonProperty("datepicker_earliest_date")
    public LocalDate datepickerEarliestDate = null;
    @JsonProperty("start_page")
    public String startPage = null;
    @JsonProperty("title_single_select")
    public boolean titleSingleSelect = false;
}
