/*
 * Issue part of a search hit, holding its id, Joda publication date and default view;
 * ArchiveSearchEntryTO.getIssueIdentifier reads the id from here. Without an equals override, two
 * instances are equal only when they are the same object.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.LocalDate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchIssueTO {

    @JsonProperty("id")
    private String id;

    @JsonProperty("publication_date")
    private LocalDate publicationDate;

    @JsonProperty("default_view")
    private String defaultView;

    public SearchIssueTO() {
        // empty default ctor. is required for Jackson
    }

    public String getDefaultView() {
        return defaultView;
    }

    public String getId() {
        return id;
    }

    public LocalDate getPublicationDate() {
        return publicationDate;
    }

    /**
     * Sets all three fields, for building an issue without Jackson.
     */
    public SearchIssueTO(String id, LocalDate publicationDate, String defaultView) {
        this.id = id;
        this.publicationDate = publicationDate;
        this.defaultView = defaultView;
    }
}
