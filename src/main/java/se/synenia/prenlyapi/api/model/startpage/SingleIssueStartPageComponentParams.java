/*
 * Holds the settings of a single-issue start-page component as public fields bound from JSON, with
 * unknown keys ignored. Text and colour settings stay null when absent, and colours come in light
 * and "__dark" pairs stored as raw strings.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SingleIssueStartPageComponentParams {

    /**
     * Starts as an empty list, so a missing key gives no titles rather than null.
     */
    @JsonProperty("titles")
    public List<Integer> titles = new ArrayList<>();

    /**
     * Deprecated but still bound from issue_id, so JSON that carries it is still read.
     */
    @Deprecated
    @JsonProperty("issue_id")
    public String issueId = null;

    @JsonProperty("header")
    public String header = null;

    @JsonProperty("subheader")
    public String subHeader = null;

    @JsonProperty("description")
    public String description = null;

    @JsonProperty("background_color")
    public String lightBackgroundColor = null;
    @JsonProperty("background_color__dark")
    public String darkBackgroundColor = null;

    @JsonProperty("header_text_color")
    public String lightHeaderTextColor = null;
    @JsonProperty("header_text_color__dark")
    public String darkHeaderTextColor = null;

    @JsonProperty("subheader_text_color")
    public String lightSubheaderTextColor = null;
    @JsonProperty("subheader_text_color__dark")
    public String darkSubheaderTextColor = null;

    @JsonProperty("body_text_color")
    public String lightBodyTextColor = null;
    @JsonProperty("body_text_color__dark")
    public String darkBodyTextColor = null;

    @JsonProperty("button_color")
    public String lightButtonColor = null;
    @JsonProperty("button_color__dark")
    public String darkButtonColor = null;

    @JsonProperty("show_issue_download_button")
    public boolean showIssueDownloadButton = false;
}
