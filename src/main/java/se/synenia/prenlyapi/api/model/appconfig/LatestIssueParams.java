/*
 * Carries display settings for a latest issue block: the title ids it draws from, texts, a
 * logotype, a download button flag and a set of colours. Jackson fills it from JSON and skips
 * unknown keys. Each colour comes as a pair of strings, one for light mode and one for dark mode,
 * whose dark key adds a "__dark" suffix. The getters and setters only read and write the fields.
 * The exception is getTitles, which never returns null.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LatestIssueParams {
    /**
     * Title ids to show. This stays null when the JSON has no "titles" key, and getTitles covers
     * that case.
     */
    @JsonProperty("titles")
    private List<Integer> mTitles;
    /**
     * Single issue id kept under the deprecated "issue_id" key, next to the newer titles list.
     */
    @JsonProperty("issue_id")
    @Deprecated
    private String mIssueId = null;
    /**
     * Public field that Jackson writes directly. It stays false when the key is absent.
     */
    public @JsonProperty("show_issue_download_button")
    boolean showIssueDownloadButton = false;
    /**
     * The text fields hold strings exactly as received, and a missing key leaves its field null.
     */
    @JsonProperty("logotype")
    private String mLogotype;
    @JsonProperty("header")
    private String mHeader;
    @JsonProperty("subheader")
    private String mSubheader;
    @JsonProperty("description")
    private String description;
    @JsonProperty("button_text")
    private String buttonText;
    /**
     * Colour strings are stored unparsed. A light field and its "__dark" partner are filled
     * independently, so either may be null while the other is set.
     */
    @JsonProperty("primary_text_color")
    public String lightPrimaryTextColor;
    @JsonProperty("primary_text_color__dark")
    public String darkPrimaryTextColor;
    @JsonProperty("secondary_text_color")
    public String lightSecondaryTextColor;
    @JsonProperty("secondary_text_color__dark")
    public String darkSecondaryTextColor;
    @JsonProperty("background_color")
    public String lightBackgroundColor;
    @JsonProperty("background_color__dark")
    public String darkBackgroundColor;
    @JsonProperty("button_background_color")
    public String lightButtonBackgroundColor;
    @JsonProperty("button_background_color__dark")
    public String darkButtonBackgroundColor;
    @JsonProperty("button_text_color")
    public String lightButtonTextColor;
    @JsonProperty("button_text_color__dark")
    public String darkButtonTextColor;
    @JsonProperty("description_background_color")
    public String lightDescriptionBackgroundColor;
    @JsonProperty("description_background_color__dark")
    public String darkDescriptionBackgroundColor;

    /**
     * No-argument constructor that Jackson uses before assigning the annotated fields.
     */
    public LatestIssueParams() {}

    public String getButtonText() {
        return buttonText;
    }

    public String getDarkBackgroundColor() {
        return darkBackgroundColor;
    }

    public String getDarkButtonBackgroundColor() {
        return darkButtonBackgroundColor;
    }

    public String getDarkButtonTextColor() {
        return darkButtonTextColor;
    }

    public String getDarkDescriptionBackgroundColor() {
        return darkDescriptionBackgroundColor;
    }

    public String getDarkPrimaryTextColor() {
        return darkPrimaryTextColor;
    }

    public String getDarkSecondaryTextColor() {
        return darkSecondaryTextColor;
    }

    public String getDescription() {
        return description;
    }

    public String getHeader() {
        return mHeader;
    }

    /**
     * Returns the value from the deprecated "issue_id" key, or null when the key was absent.
     */
    public String getIssueId() {
        return mIssueId;
    }

    public String getLightBackgroundColor() {
        return lightBackgroundColor;
    }

    public String getLightButtonBackgroundColor() {
        return lightButtonBackgroundColor;
    }

    public String getLightButtonTextColor() {
        return lightButtonTextColor;
    }

    public String getLightDescriptionBackgroundColor() {
        return lightDescriptionBackgroundColor;
    }

    public String getLightPrimaryTextColor() {
        return lightPrimaryTextColor;
    }

    public String getLightSecondaryTextColor() {
        return lightSecondaryTextColor;
    }

    public String getLogotype() {
        return mLogotype;
    }

    public String getSubheader() {
        return mSubheader;
    }

    /**
     * When no titles were received, this returns a fresh empty list each call. Adding to that list
     * does not store it, so use setTitles to keep ids.
     */
    public List<Integer> getTitles() {
        if (mTitles == null) {
            return new ArrayList<>();
        }
        // Returns the stored list itself, so changes a caller makes to it are seen by later
        // readers.
        return mTitles;
    }

    /**
     * Setters assign fields with no checks, so null or any string is accepted.
     */
    public void setButtonText(final String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDarkBackgroundColor(final String darkBackgroundColor) {
        this.darkBackgroundColor = darkBackgroundColor;
    }

    public void setDarkButtonBackgroundColor(final String darkButtonBackgroundColor) {
        this.darkButtonBackgroundColor = darkButtonBackgroundColor;
    }

    public void setDarkButtonTextColor(final String darkButtonTextColor) {
        this.darkButtonTextColor = darkButtonTextColor;
    }

    public void setDarkDescriptionBackgroundColor(final String darkDescriptionBackgroundColor) {
        this.darkDescriptionBackgroundColor = darkDescriptionBackgroundColor;
    }

    public void setDarkPrimaryTextColor(final String darkPrimaryTextColor) {
        this.darkPrimaryTextColor = darkPrimaryTextColor;
    }

    public void setDarkSecondaryTextColor(final String darkSecondaryTextColor) {
        this.darkSecondaryTextColor = darkSecondaryTextColor;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setHeader(final String header) {
        mHeader = header;
    }

    public void setIssueId(final String issueId) {
        mIssueId = issueId;
    }

    public void setLightBackgroundColor(final String lightBackgroundColor) {
        this.lightBackgroundColor = lightBackgroundColor;
    }

    public void setLightButtonBackgroundColor(final String lightButtonBackgroundColor) {
        this.lightButtonBackgroundColor = lightButtonBackgroundColor;
    }

    public void setLightButtonTextColor(final String lightButtonTextColor) {
        this.lightButtonTextColor = lightButtonTextColor;
    }

    public void setLightDescriptionBackgroundColor(final String lightDescriptionBackgroundColor) {
        this.lightDescriptionBackgroundColor = lightDescriptionBackgroundColor;
    }

    public void setLightPrimaryTextColor(final String lightPrimaryTextColor) {
        this.lightPrimaryTextColor = lightPrimaryTextColor;
    }

    /**
     * Stores the value in lightSecondaryTextColor, the field behind the "secondary_text_color"
     * key.
     */
    public void setLightSecondaryTextColor(final String lightSecondaytTextColor) {
        this.lightSecondaryTextColor = lightSecondaytTextColor;
    }

    public void setLogotype(final String logotype) {
        mLogotype = logotype;
    }

    public void setSubheader(final String subheader) {
        mSubheader = subheader;
    }

    /**
     * Stores the given list as is; passing null makes getTitles fall back to an empty list again.
     */
    public void setTitles(final List<Integer> titles) {
        mTitles = titles;
    }
}
