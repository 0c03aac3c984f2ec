package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The title a search hit belongs to. Absent keys leave id 0 and name null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchTitleTO {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    public SearchTitleTO() {
        // empty default ctor. is required for Jackson
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
