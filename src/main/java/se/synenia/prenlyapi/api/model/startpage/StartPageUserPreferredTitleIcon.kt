package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Enum representing the client's preference when it comes to what icon to show for a specific issue.
 * */
enum class StartPageUserPreferredTitleIcon {
    /**
     * Unrecognised values map to Random when Jackson's
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled.
     */
    @JsonEnumDefaultValue
    @JsonProperty("random")
    Random,

    @JsonProperty("newspaper")
    Newspaper
}
