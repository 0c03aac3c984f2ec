package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the start screen's tab bar. customTabProperties is set for CUSTOM (web) tabs only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TabPage {
    @JsonProperty("icon")
    public Icon icon = null;
    @JsonProperty("name")
    public String name = null;
    /**
     * UNKNOWN applies when "type" is absent.
     */
    @JsonProperty("type")
    public TabPageType type = TabPageType.UNKNOWN;
    @JsonProperty("custom_tab_properties")
    public CustomTabProperties customTabProperties = null;

    public enum TabPageType {
        @JsonProperty("start")
        START,
        @JsonProperty("archive")
        ARCHIVE,
        @JsonProperty("my_content")
        MY_CONTENT,
        @JsonProperty("title_page")
        TITLE_PAGE,
        @JsonProperty("podcasts")
        PODCASTS,
        @JsonProperty("settings")
        SETTINGS,
        @JsonProperty("custom")
        CUSTOM,
        /**
         * Unrecognised strings map here only if the mapper enables
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE; otherwise they fail.
         */
        @JsonEnumDefaultValue
        @JsonProperty("unknown")
        UNKNOWN
    }

    /**
     * The icon's "type" selects the subclass; a missing or unknown value reads as Predefined.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonSubTypes({
            @JsonSubTypes.Type(value = Icon.Predefined.class, name = "predefined"),
            @JsonSubTypes.Type(value = Icon.Custom.class, name = "custom")
    })
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            property = "type",
            defaultImpl = Icon.Predefined.class)
    public abstract static class Icon {
        /**
         * One of the app's bundled tab icons, named as its drawable without the "ic_tab_" prefix
         * and the _filled/_outlined suffix, e.g. "newspaper" or "animal_footprint".
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Predefined extends Icon {
            @JsonProperty("name")
            public String name = null;
        }

        /**
         * An icon loaded by name from the server, with a bundled icon to show until it is loaded
         * or when it cannot be.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Custom extends Icon {
            @JsonProperty("name")
            public String name = null;
            @JsonProperty("fallback_icon")
            public String fallbackIcon = null;
        }
    }

    /**
     * How a web tab opens its URL.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CustomTabProperties {
        @JsonProperty("url")
        public String url = null;
        /**
         * Names of the extra headers to send with the URL.
         */
        @JsonProperty("extra_http_headers")
        public List<String> extraHttpHeaders = new ArrayList<>();
        @JsonProperty("show_browser_navigator")
        public boolean showBrowserNavigator = false;
        @JsonProperty("enable_js_bridge")
        public boolean enableJsBridge = false;
    }
}
