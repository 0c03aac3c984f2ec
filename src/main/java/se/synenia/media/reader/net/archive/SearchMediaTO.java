/*
 * Media part of a search hit, identified by its checksum alone. equals and hashCode use only
 * checksum, so two entries with different url or thumbnailUrl still compare equal. Only checksum
 * has a getter.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchMediaTO {

    @JsonProperty("checksum")
    private String checksum;

    @JsonProperty("url")
    private String url;

    @JsonProperty("thumbnail_url")
    private String thumbnailUrl;

    public SearchMediaTO() {
        // empty default ctor. is required for Jackson
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchMediaTO that = (SearchMediaTO) o;
        return Objects.equals(checksum, that.checksum);
    }

    public String getChecksum() {
        return checksum;
    }

    public int hashCode() {
        return Objects.hash(checksum);
    }

    /**
     * Sets only checksum, leaving url and thumbnailUrl null.
     */
    public SearchMediaTO(String checksum) {
        this.checksum = checksum;
    }
}
