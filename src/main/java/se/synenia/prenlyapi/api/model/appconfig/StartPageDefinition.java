/*
 * Describes a start page: its layout, top bar, and background as a light colour, a dark colour and
 * an image. Jackson builds it from JSON and skips unknown keys. The getters and setters pass
 * values through unchanged.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import se.synenia.prenlyapi.api.model.startpage.StartPageTopBar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPageDefinition {
    /**
     * Public and annotated, so Jackson can assign it directly; getLayout returns it as is,
     * including null.
     */
    @JsonProperty("layout")
    public StartPageLayout layout;
    @JsonProperty("topbar")
    private StartPageTopBar topBar;
    /**
     * The light and dark background colours come from separate keys, the dark one with a "__dark"
     * suffix.
     */
    @JsonProperty("background_color")
    private String lightBackgroundColor;
    @JsonProperty("background_color__dark")
    private String darkBackgroundColor;
    /**
     * The image is kept as a plain string, with no check on its form.
     */
    @JsonProperty("background_image")
    private String backgroundImage;

    /**
     * No-argument constructor that Jackson calls before filling the fields.
     */
    public StartPageDefinition() {}

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getDarkBackgroundColor() {
        return darkBackgroundColor;
    }

    public StartPageLayout getLayout() {
        return layout;
    }

    public String getLightBackgroundColor() {
        return lightBackgroundColor;
    }

    public StartPageTopBar getTopBar() {
        return topBar;
    }

    public void setBackgroundImage(final String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setDarkBackgroundColor(final String darkBackgroundColor) {
        this.darkBackgroundColor = darkBackgroundColor;
    }

    public void setLayout(final StartPageLayout layout) {
        this.layout = layout;
    }

    public void setLightBackgroundColor(final String lightBackgroundColor) {
        this.lightBackgroundColor = lightBackgroundColor;
    }

    public void setTopBar(final StartPageTopBar topBar) {
        this.topBar = topBar;
    }
}
