/*
 * Holds the settings of a carousel start-page component as public fields that Jackson binds from
 * JSON. A few methods interpret them: getSize turns the stored size string into a CarouselSize,
 * and showPartsForTitle and showInsertsForTitle combine a global flag with a per-title set to
 * decide whether a given title gets parts or inserts. Colours come in light and "__dark" pairs
 * kept as raw strings.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarouselStartPageComponentParams {
    @JsonProperty("header")
    public String header = null;

    @JsonProperty("description")
    public String description = null;
    
    @JsonProperty("issue_header")
    public String cellHeader = null;

    @JsonProperty("issue_subheader")
    public String cellSubheader = null;

    /**
     * Starts as an empty list, so a missing key gives no titles rather than null; an explicit JSON
     * null still sets it to null.
     */
    @JsonProperty("titles")
    public List<Integer> titles = new ArrayList<>();

    @JsonProperty("use_user_preferred_title")
    public boolean useUserPreferredTitle = false;

    @JsonProperty("show_parts_for_user_preferred_title")
    public boolean showPartsForUserPreferredTitle = false;

    @JsonProperty("show_inserts_for_user_preferred_title")
    public boolean showInsertsForUserPreferredTitle = false;

    /**
     * Deprecated but still bound, so JSON carrying start_index or limit is still read into these
     * fields.
     */
    @Deprecated
    @JsonProperty("start_index")
    public int startIndex = 0;

    @Deprecated
    @JsonProperty("limit")
    public int issueLimit = 0;

    /**
     * number_of_days and start_day are 0 when absent; this class neither reads nor checks them.
     */
    @JsonProperty("number_of_days")
    public int numberOfDays = 0;

    @JsonProperty("start_day")
    public int startDay = 0;

    /**
     * Stays null when absent, unlike titles, so readers must check before iterating.
     */
    @JsonProperty("issues")
    public List<IssueFilter> issues = null;

    @JsonProperty("background_color")
    public String lightBackgroundColor = null;

    @JsonProperty("background_color__dark")
    public String darkBackgroundColor = null;

    @JsonProperty("cell_background_color")
    public String lightCellBackgroundColor = null;

    @JsonProperty("cell_background_color__dark")
    public String darkCellBackgroundColor = null;

    @JsonProperty("header_text_color")
    public String lightHeaderTextColor = null;

    @JsonProperty("header_text_color__dark")
    public String darkHeaderTextColor = null;

    @JsonProperty("description_text_color")
    public String lightDescriptionTextColor = null;

    @JsonProperty("description_text_color__dark")
    public String darkDescriptionTextColor = null;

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

    /**
     * Kept as a string and defaulted to "medium"; getSize turns it into a CarouselSize.
     */
    @JsonProperty("size")
    public String size = "medium";

    // The titles for which parts are shown.
    @JsonProperty("show_parts_for_titles")
    public HashSet<Integer> showPartsForTitles = null;

    // The titles for which inserts are shown.
    @JsonProperty("show_inserts_for_titles")
    public HashSet<Integer> showInsertsForTitles = null;

    @JsonProperty("use_favorite_titles")
    public boolean useFavoriteTitles = false;

    @JsonProperty("show_parts_for_favorite_titles")
    public boolean showPartsForFavoriteTitles = false;

    @JsonProperty("show_inserts_for_favorite_titles")
    public boolean showInsertsForFavoriteTitles = false;

    @JsonProperty("show_issue_download_button")
    public boolean showIssueDownloadButton = false;

    @JsonProperty("count_issues_per_title")
    public boolean countIssuesPerTitle = false;

    /**
     * Returns the field as is, so the result is null when show_parts_for_titles was absent.
     */
    public Set<Integer> getShowPartsForTitles() {
        return showPartsForTitles;
    }

    public CarouselSize getSize() {
        // String switch matching is exact and case-sensitive: "large" gives large, but "Large" or
        // any unlisted text falls to xlarge, not to the field's "medium" default.
        switch (size) {
            case "medium":
                return CarouselSize.medium;
            case "large":
                return CarouselSize.large;
            case "small":
                return CarouselSize.small;
            case "xlarge":
            default:
                return CarouselSize.xlarge;
        }
    }

    public boolean isCountIssuesPerTitle() {
        return countIssuesPerTitle;
    }

    public void setCountIssuesPerTitle(boolean countIssuesPerTitle) {
        this.countIssuesPerTitle = countIssuesPerTitle;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean showInsertsForTitle(int titleId) {
        // The user-preferred flag returns true for every titleId; otherwise the id must be in the
        // set, and a null set means false. Example: flag false and set {4, 9}: titleId 9 gives
        // true and 5 gives false.
        return showInsertsForUserPreferredTitle || (showInsertsForTitles != null && showInsertsForTitles.contains(titleId));
    }

    public boolean showPartsForTitle(int titleId) {
        return showPartsForUserPreferredTitle || (showPartsForTitles != null && showPartsForTitles.contains(titleId));
    }
}
