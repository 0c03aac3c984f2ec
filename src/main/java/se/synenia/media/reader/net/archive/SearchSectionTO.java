/*
 * Section part of a search hit, with public id and name fields that Jackson writes directly;
 * without an equals override, comparison is by identity.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchSectionTO {

    @JsonProperty("id")
    public int id;

    @JsonProperty("name")
    public String name = null;

    public SearchSectionTO() {
        // empty default ctor. is required for Jackson
    }
}
