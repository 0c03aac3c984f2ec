package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A title's templates, asked for by name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TemplateResponseTO(
    @JsonProperty("templates")
    val templates: List<TemplateTO> = emptyList()
) {
    /** A reading-mode template; checksum names its current version. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class TemplateTO(
        @JsonProperty("name")
        val name: String,

        @JsonProperty("checksum")
        val checksum: String
    )
}
