/*
 * Replica location of a search hit, given as spread id, spread number and page number, each 0 when
 * missing from the JSON. equals and hashCode both use all three numbers, so an instance works by
 * value as a map key or set element.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchReplicaTO {

    @JsonProperty("spread_id")
    private int spreadId;

    @JsonProperty("spread_no")
    private int spreadNo;

    @JsonProperty("page_no")
    private int pageNo;

    public SearchReplicaTO() {
        // empty default ctor. is required for Jackson
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchReplicaTO that = (SearchReplicaTO) o;
        return spreadId == that.spreadId &&
            spreadNo == that.spreadNo &&
            pageNo == that.pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getSpreadId() {
        return spreadId;
    }

    public int getSpreadNo() {
        return spreadNo;
    }

    public int hashCode() {
        return Objects.hash(spreadId, spreadNo, pageNo);
    }

    /**
     * Sets all three numbers, for building a replica location without Jackson.
     */
    public SearchReplicaTO(int spreadId, int spreadNo, int pageNo) {
        this.spreadId = spreadId;
        this.spreadNo = spreadNo;
        this.pageNo = pageNo;
    }
}
