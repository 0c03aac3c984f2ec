package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How the title picker lays out the titles a user can prefer. showTitleName applies to GRID only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPreferredTitle {
    /**
     * LIST applies when "display_type" is absent.
     */
    @JsonProperty("display_type")
    public DisplayType displayType = DisplayType.LIST;
    @JsonProperty("show_title_name")
    public boolean showTitleName = false;

    public enum DisplayType {
        /**
         * Unrecognised strings map to LIST only if the mapper enables
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE; otherwise they fail.
         */
        @JsonEnumDefaultValue
        @JsonProperty("list")
        LIST,
        @JsonProperty("grid")
        GRID
    }
}
