/*
 * Holds the Jackson-bound colour settings that the mapper copies into the stored configuration.
 * The eight top and tab bar fields are copied one by one into top-level fields of the stored
 * configuration, while the force-login, podcast and button blocks become stored blocks of their
 * own. When theme itself is absent, every one of those comes out null. No colour is parsed or
 * checked here, so a malformed value passes through to storage unchanged.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * App-wide colours: top bar, tab bar, the forced-login screen, podcast labels and buttons. Each
 * "__dark" key holds the dark theme value of the key without the suffix. Colours stay as the raw
 * strings from the JSON; any of them, and any of the three blocks, is null when its key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Theme {
    /**
     * The Java names put Light or Dark after the bar's name, while the JSON key has no suffix for
     * the light value and __dark for the dark one; the mapper reads these fields by their Java
     * names.
     */
    @JsonProperty("top_bar_background_color")
    public String topBarLightBackgroundColor = null;
    @JsonProperty("top_bar_background_color__dark")
    public String topBarDarkBackgroundColor = null;
    @JsonProperty("top_bar_text_color")
    public String topBarLightTextColor = null;
    @JsonProperty("top_bar_text_color__dark")
    public String topBarDarkTextColor = null;
    @JsonProperty("tab_bar_selected_text_color")
    public String tabBarLightSelectedTextColor = null;
    @JsonProperty("tab_bar_selected_text_color__dark")
    public String tabBarDarkSelectedTextColor = null;
    @JsonProperty("tab_bar_background_color")
    public String tabBarLightBackgroundColor = null;
    @JsonProperty("tab_bar_background_color__dark")
    public String tabBarDarkBackgroundColor = null;
    /**
     * Null when "force_login" is absent; the mapper then stores no force-login block at all rather
     * than one with null colours.
     */
    @JsonProperty("force_login")
    public ForceLoginConfiguration forceLoginConfiguration = null;
    /**
     * The mapper passes this block's four label colours on by position, in the order text light,
     * text dark, background light, background dark.
     */
    @JsonProperty("podcast")
    public PodcastConfiguration podcastConfiguration = null;
    /**
     * The mapper passes these four on by position, so their order there is background light,
     * background dark, text light, text dark.
     */
    @JsonProperty("button")
    public ButtonConfiguration buttonConfiguration = null;

    /**
     * Colours of the screen that asks for login when the auth module is required.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ForceLoginConfiguration {
        /**
         * Keys here are read inside the "force_login" object, so this "background_color" has
         * nothing to do with the button block's key of the same name.
         */
        @JsonProperty("background_color")
        public String lightBackgroundColor = null;
        @JsonProperty("background_color__dark")
        public String darkBackgroundColor = null;
        @JsonProperty("button_background_color")
        public String lightButtonBackgroundColor = null;
        @JsonProperty("button_background_color__dark")
        public String darkButtonBackgroundColor = null;
        @JsonProperty("button_border_color")
        public String lightButtonBorderColor = null;
        @JsonProperty("button_border_color__dark")
        public String darkButtonBorderColor = null;
        @JsonProperty("button_text_color")
        public String lightButtonTextColor = null;
        @JsonProperty("button_text_color__dark")
        public String darkButtonTextColor = null;
        @JsonProperty("description_text_color")
        public String lightDescriptionTextColor = null;
        @JsonProperty("description_text_color__dark")
        public String darkDescriptionTextColor = null;
        @JsonProperty("heading_text_color")
        public String lightHeadingTextColor = null;
        @JsonProperty("heading_text_color__dark")
        public String darkHeadingTextColor = null;
        @JsonProperty("link_text_color")
        public String lightLinkTextColor = null;
        @JsonProperty("link_text_color__dark")
        public String darkLinkTextColor = null;
        /**
         * The secondary button colours are kept apart from the primary button ones above; the
         * mapper copies each pair by name.
         */
        @JsonProperty("secondary_button_background_color")
        public String lightSecondaryButtonBackgroundColor = null;
        @JsonProperty("secondary_button_background_color__dark")
        public String darkSecondaryButtonBackgroundColor = null;
        @JsonProperty("secondary_button_border_color")
        public String lightSecondaryButtonBorderColor = null;
        @JsonProperty("secondary_button_border_color__dark")
        public String darkSecondaryButtonBorderColor = null;
        @JsonProperty("secondary_button_text_color")
        public String lightSecondaryButtonTextColor = null;
        @JsonProperty("secondary_button_text_color__dark")
        public String darkSecondaryButtonTextColor = null;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PodcastConfiguration {
        @JsonProperty("premium_label_color")
        public String lightPremiumLabelColor = null;
        @JsonProperty("premium_label_color__dark")
        public String darkPremiumLabelColor = null;
        @JsonProperty("premium_label_background_color")
        public String lightPremiumLabelBackgroundColor = null;
        @JsonProperty("premium_label_background_color__dark")
        public String darkPremiumLabelBackgroundColor = null;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ButtonConfiguration {
        @JsonProperty("background_color")
        public String lightBackgroundColor = null;
        @JsonProperty("background_color__dark")
        public String darkBackgroundColor = null;
        @JsonProperty("text_color")
        public String lightTextColor = null;
        @JsonProperty("text_color__dark")
        public String darkTextColor = null;
    }
}
