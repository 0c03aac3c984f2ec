/*
 * Holds the settings of a selected-issues start-page component as public fields that Jackson binds
 * from JSON, with unknown keys ignored. Colours come in pairs, a plain key for light mode and a
 * "__dark" key for dark mode, stored as raw strings that stay null when absent.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectedIssuesComponentParams {
    /**
     * Unlike the carousel params, size binds straight to the CarouselSize enum, so the JSON text
     * must match a constant name such as "large"; by default Jackson rejects other text instead of
     * mapping it to xlarge. A missing key keeps medium.
     */
    @JsonProperty("size")
    public CarouselSize size = CarouselSize.medium;

    @JsonProperty("header")
    public String header = null;

    @JsonProperty("description")
    public String description = null;

    @JsonProperty("issue_header")
    public String cellHeader = null;

    @JsonProperty("issue_subheader")
    public String cellSubheader = null;

    @JsonProperty("show_issue_download_button")
    public boolean showIssueDownloadButton = false;

    @JsonProperty("background_color")
    public String lightBackgroundColor = null;

    @JsonProperty("background_color__dark")
    public String darkBackgroundColor = null;

    @JsonProperty("header_text_color")
    public String lightHeaderTextColor = null;

    @JsonProperty("header_text_color__dark")
    public String darkHeaderTextColor = null;

    @JsonProperty("description_text_color")
    public String lightDescriptionTextColor = null;

    @JsonProperty("description_text_color__dark")
    public String darkDescriptionTextColor = null;

    @JsonProperty("cell_background_color")
    public String lightCellBackgroundColor = null;

    @JsonProperty("cell_background_color__dark")
    public String darkCellBackgroundColor = null;

    @JsonProperty("cell_text_color")
    public String lightCellTextColor = null;

    @JsonProperty("cell_text_color__dark")
    public String darkCellTextColor = null;

    @JsonProperty("cell_header_text_color")
    public String lightCellHeaderTextColor = null;

    @JsonProperty("cell_header_text_color__dark")
    public String darkCellHeaderTextColor = null;

    @JsonProperty("cell_subheader_text_color")
    public String lightCellSubheaderTextColor = null;

    @JsonProperty("cell_subheader_text_color__dark")
    public String darkCellSubheaderTextColor = null;
}
