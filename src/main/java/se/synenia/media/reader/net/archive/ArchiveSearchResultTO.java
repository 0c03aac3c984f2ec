/*
 * Top-level archive search response that Jackson fills with the hit list and total_count;
 * totalCount stays 0 if that key is absent.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArchiveSearchResultTO {

    @JsonProperty("search_results")
    private List<ArchiveSearchEntryTO> searchResults;

    @JsonProperty("total_count")
    private int totalCount;

    public ArchiveSearchResultTO() {
        // empty default ctor. is required for Jackson
    }

    /**
     * Returns a copy, so callers can't change the stored list. There is no null guard, so a
     * response without search_results makes the ArrayList constructor throw a
     * NullPointerException.
     */
    public List<ArchiveSearchEntryTO> getSearchResults() {
        return new ArrayList<>(searchResults);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String toString() {
        return "ArchiveSearchResult{" +
            "searchResults=" + searchResults +
            ", totalCount=" + totalCount +
            '}';
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public ArchiveSearchResultTO(List<ArchiveSearchEntryTO> searchResults, int totalCount) {
        this.searchResults = searchResults;
        this.totalCount = totalCount;
    }

}
