/*
 * Holds the settings of an articles start-page component, which Jackson reads from JSON through
 * the annotated fields and which are exposed through getters and setters. Most settings come in
 * pairs: a plain key holds the light-mode value and the same key with a "__dark" suffix holds the
 * dark-mode value. Unknown JSON keys are ignored instead of failing the read. Only the getters for
 * the two Boolean flags and the titles list do more than return the field: they turn an absent
 * value into false or into an empty list.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticlesParams {
    /**
     * header, description and issue_uid stay null when their keys are absent, and their getters
     * return that null as is, so callers must check for it.
     */
    @JsonProperty("header")
    private String header = null;

    @JsonProperty("description")
    private String description = null;

    /**
     * The annotation fixes the JSON key as issue_uid, so the Java field can be renamed without
     * changing the key that is read.
     */
    @JsonProperty("issue_uid")
    private String issueId = null;

    /**
     * Has no initializer, so the field stays null when the key is absent; only getTitles replaces
     * that null with an empty list.
     */
    @JsonProperty("titles")
    private List<Integer> titles;

    /**
     * Boxed Boolean, so a missing key leaves null here, which differs from an explicit false until
     * the getters reduce both to false.
     */
    @JsonProperty("show_audio_play_and_queue")
    private Boolean showAudioPlayAndQueue;

    @JsonProperty("show_audio_play_all")
    private Boolean showAudioPlayAll;

    /**
     * First of the light/dark colour pairs. All colours are kept as raw strings with no parsing or
     * validation, and any of them may be null when its key is absent.
     */
    @JsonProperty("article_background_color")
    private String lightArticleBackgroundColor;

    @JsonProperty("article_background_color__dark")
    private String darkArticleBackgroundColor;

    @JsonProperty("article_image_background_color")
    private String lightArticleImageBackgroundColor;

    @JsonProperty("article_image_background_color__dark")
    private String darkArticleImageBackgroundColor;

    @JsonProperty("header_text_color")
    private String lightHeaderTextColor;

    @JsonProperty("header_text_color__dark")
    private String darkHeaderTextColor;

    @JsonProperty("article_heading_text_color")
    private String lightArticleHeadingTextColor;

    @JsonProperty("article_heading_text_color__dark")
    private String darkArticleHeadingTextColor;

    @JsonProperty("article_excerpt_text_color")
    private String lightArticleExcerptTextColor;

    @JsonProperty("article_excerpt_text_color__dark")
    private String darkArticleExcerptTextColor;

    @JsonProperty("article_label_text_color")
    private String lightArticleLabelTextColor;

    @JsonProperty("article_label_text_color__dark")
    private String darkArticleLabelTextColor;

    /**
     * background_color is a separate pair from article_background_color above; the code never lets
     * one pair stand in for the other.
     */
    @JsonProperty("background_color")
    private String lightBackgroundColor;

    @JsonProperty("background_color__dark")
    private String darkBackgroundColor;

    @JsonProperty("description_text_color")
    private String lightDescriptionTextColor;

    @JsonProperty("description_text_color__dark")
    private String darkDescriptionTextColor;

    /**
     * These colour pairs sit beside the show_audio flags, but nothing in this class links them, so
     * a colour can be set while its flag reads false.
     */
    @JsonProperty("play_all_button_text_color")
    private String lightPlayAllButtonTextColor;

    @JsonProperty("play_all_button_text_color__dark")
    private String darkPlayAllButtonTextColor;

    @JsonProperty("play_icon_color")
    private String lightPlayIconColor;

    @JsonProperty("play_icon_color__dark")
    private String darkPlayIconColor;

    @JsonProperty("queue_icon_color")
    private String lightQueueIconColor;

    @JsonProperty("queue_icon_color__dark")
    private String darkQueueIconColor;

    /**
     * Colour getters return the stored string unchanged, including null; a missing dark value is
     * not filled in from the light one.
     */
    public String getDarkArticleBackgroundColor() {
        return darkArticleBackgroundColor;
    }

    public String getDarkArticleExcerptTextColor() {
        return darkArticleExcerptTextColor;
    }

    public String getDarkArticleHeadingTextColor() {
        return darkArticleHeadingTextColor;
    }

    public String getDarkArticleImageBackgroundColor() {
        return darkArticleImageBackgroundColor;
    }

    public String getDarkArticleLabelTextColor() {
        return darkArticleLabelTextColor;
    }

    public String getDarkBackgroundColor() {
        return darkBackgroundColor;
    }

    public String getDarkDescriptionTextColor() {
        return darkDescriptionTextColor;
    }

    public String getDarkHeaderTextColor() {
        return darkHeaderTextColor;
    }

    public String getDarkPlayAllButtonTextColor() {
        return darkPlayAllButtonTextColor;
    }

    public String getDarkPlayIconColor() {
        return darkPlayIconColor;
    }

    public String getDarkQueueIconColor() {
        return darkQueueIconColor;
    }

    public String getDescription() {
        return description;
    }

    public String getHeader() {
        return header;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getLightArticleBackgroundColor() {
        return lightArticleBackgroundColor;
    }

    public String getLightArticleExcerptTextColor() {
        return lightArticleExcerptTextColor;
    }

    public String getLightArticleHeadingTextColor() {
        return lightArticleHeadingTextColor;
    }

    public String getLightArticleImageBackgroundColor() {
        return lightArticleImageBackgroundColor;
    }

    public String getLightArticleLabelTextColor() {
        return lightArticleLabelTextColor;
    }

    public String getLightBackgroundColor() {
        return lightBackgroundColor;
    }

    public String getLightDescriptionTextColor() {
        return lightDescriptionTextColor;
    }

    public String getLightHeaderTextColor() {
        return lightHeaderTextColor;
    }

    public String getLightPlayAllButtonTextColor() {
        return lightPlayAllButtonTextColor;
    }

    public String getLightPlayIconColor() {
        return lightPlayIconColor;
    }

    public String getLightQueueIconColor() {
        return lightQueueIconColor;
    }

    /**
     * Boolean.TRUE.equals turns both null (key absent) and false into false, so only an explicit
     * true enables the flag, and a null Boolean is never unboxed.
     */
    public boolean getShowAudioPlayAll() {
        return Boolean.TRUE.equals(showAudioPlayAll);
    }

    public boolean getShowAudioPlayAndQueue() {
        return Boolean.TRUE.equals(showAudioPlayAndQueue);
    }

    public List<Integer> getTitles() {
        // Returns the stored list itself rather than a copy, so changes made by the caller change
        // this object; when the field is null it returns Collections.emptyList(), which is
        // immutable and throws on add.
        return this.titles == null ? Collections.emptyList() : this.titles;
    }

    /**
     * Setters store values as given with no validation; passing null puts the field back in its
     * absent state.
     */
    public void setDarkArticleBackgroundColor(String darkArticleBackgroundColor) {
        this.darkArticleBackgroundColor = darkArticleBackgroundColor;
    }

    public void setDarkArticleExcerptTextColor(String darkArticleExcerptTextColor) {
        this.darkArticleExcerptTextColor = darkArticleExcerptTextColor;
    }

    public void setDarkArticleHeadingTextColor(String darkArticleHeadingTextColor) {
        this.darkArticleHeadingTextColor = darkArticleHeadingTextColor;
    }

    public void setDarkArticleImageBackgroundColor(String darkArticleImageBackgroundColor) {
        this.darkArticleImageBackgroundColor = darkArticleImageBackgroundColor;
    }

    public void setDarkArticleLabelTextColor(String darkArticleLabelTextColor) {
        this.darkArticleLabelTextColor = darkArticleLabelTextColor;
    }

    public void setDarkBackgroundColor(String darkBackgroundColor) {
        this.darkBackgroundColor = darkBackgroundColor;
    }

    public void setDarkDescriptionTextColor(String darkDescriptionTextColor) {
        this.darkDescriptionTextColor = darkDescriptionTextColor;
    }

    public void setDarkHeaderTextColor(String darkHeaderTextColor) {
        this.darkHeaderTextColor = darkHeaderTextColor;
    }

    public void setDarkPlayAllButtonTextColor(String darkPlayAllButtonTextColor) {
        this.darkPlayAllButtonTextColor = darkPlayAllButtonTextColor;
    }

    public void setDarkPlayIconColor(String darkPlayIconColor) {
        this.darkPlayIconColor = darkPlayIconColor;
    }

    public void setDarkQueueIconColor(String darkQueueIconColor) {
        this.darkQueueIconColor = darkQueueIconColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setLightArticleBackgroundColor(String lightArticleBackgroundColor) {
        this.lightArticleBackgroundColor = lightArticleBackgroundColor;
    }

    public void setLightArticleExcerptTextColor(String lightArticleExcerptTextColor) {
        this.lightArticleExcerptTextColor = lightArticleExcerptTextColor;
    }

    public void setLightArticleHeadingTextColor(String lightArticleHeadingTextColor) {
        this.lightArticleHeadingTextColor = lightArticleHeadingTextColor;
    }

    public void setLightArticleImageBackgroundColor(String lightArticleImageBackgroundColor) {
        this.lightArticleImageBackgroundColor = lightArticleImageBackgroundColor;
    }

    public void setLightArticleLabelTextColor(String lightArticleLabelTextColor) {
        this.lightArticleLabelTextColor = lightArticleLabelTextColor;
    }

    public void setLightBackgroundColor(String lightBackgroundColor) {
        this.lightBackgroundColor = lightBackgroundColor;
    }

    public void setLightDescriptionTextColor(String lightDescriptionTextColor) {
        this.lightDescriptionTextColor = lightDescriptionTextColor;
    }

    public void setLightHeaderTextColor(String lightHeaderTextColor) {
        this.lightHeaderTextColor = lightHeaderTextColor;
    }

    public void setLightPlayAllButtonTextColor(String lightPlayAllButtonTextColor) {
        this.lightPlayAllButtonTextColor = lightPlayAllButtonTextColor;
    }

    public void setLightPlayIconColor(String lightPlayIconColor) {
        this.lightPlayIconColor = lightPlayIconColor;
    }

    public void setLightQueueIconColor(String lightQueueIconColor) {
        this.lightQueueIconColor = lightQueueIconColor;
    }

    /**
     * Accepts null, which getShowAudioPlayAll then reports as false.
     */
    public void setShowAudioPlayAll(Boolean showAudioPlayAll) {
        this.showAudioPlayAll = showAudioPlayAll;
    }

    public void setShowAudioPlayAndQueue(Boolean showAudioPlayAndQueue) {
        this.showAudioPlayAndQueue = showAudioPlayAndQueue;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up through getTitles.
     */
    public void setTitles(List<Integer> titles) {
        this.titles = titles;
    }

}
