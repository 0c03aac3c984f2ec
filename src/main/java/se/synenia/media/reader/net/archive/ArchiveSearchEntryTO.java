/*
 * Holds one search hit from the archive search response. Jackson binds snake_case JSON keys onto
 * the private fields, and callers read them back through getters. Unknown JSON keys are ignored,
 * and each nested object (issue, section, replica, article, title, media) stays null when its key
 * is absent. ArchiveSearchResultTO holds a list of these, and getIssueIdentifier combines the
 * nested title and issue ids into the domain identifier.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import se.synenia.prenly.domain.model.IssueIdentifier;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ArchiveSearchEntryTO {

    @JsonProperty("description")
    private String description;

    @JsonProperty("excerpt")
    private String excerpt;

    @JsonProperty("headline")
    private String headline;

    @JsonProperty("type")
    private String type;

    @JsonProperty("issue")
    private SearchIssueTO issue;

    @JsonProperty("section")
    private SearchSectionTO section;

    @JsonProperty("replica")
    private SearchReplicaTO replica;

    @JsonProperty("article")
    private SearchArticleTO article;

    @JsonProperty("title")
    private SearchTitleTO title;

    @JsonProperty("media")
    private SearchMediaTO media;

    public ArchiveSearchEntryTO() {
        // empty default ctor. is required for Jackson
    }

    /**
     * Compares description, excerpt, headline, type, issue, title, article and section, but not
     * replica or media. SearchIssueTO and SearchSectionTO don't override equals, so those two
     * fields match only when they are the same instance or both null.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ArchiveSearchEntryTO that = (ArchiveSearchEntryTO) o;
        return Objects.equals(description, that.description) &&
            Objects.equals(excerpt, that.excerpt) &&
            Objects.equals(headline, that.headline) &&
            Objects.equals(type, that.type) &&
            Objects.equals(issue, that.issue) &&
            Objects.equals(title, that.title) &&
            Objects.equals(article, that.article) &&
            Objects.equals(section, that.section);
    }

    public SearchArticleTO getArticle() {
        return article;
    }

    public String getDescription() {
        return description;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getHeadline() {
        return headline;
    }

    public SearchIssueTO getIssue() {
        return issue;
    }

    /**
     * Needs both title and issue to be present: if either key was missing from the JSON, this
     * throws a NullPointerException.
     */
    public IssueIdentifier getIssueIdentifier() {
        return new IssueIdentifier(title.getId(), issue.getId());
    }

    public SearchMediaTO getMedia() {
        return media;
    }

    public SearchReplicaTO getReplica() {
        return replica;
    }

    public SearchSectionTO getSection() {
        return section;
    }

    public SearchTitleTO getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Hashes a subset of the fields that equals compares (title is left out), so objects that are
     * equal still get equal hashes.
     */
    public int hashCode() {
        return Objects.hash(description, excerpt, headline, type, issue, section, article);
    }

    /**
     * Labelled "ArchiveSearchResult", and leaves out replica and media.
     */
    public String toString() {
        return "ArchiveSearchResult{" +
            "description='" + description + '\'' +
            ", excerpt='" + excerpt + '\'' +
            ", headline='" + headline + '\'' +
            ", type='" + type + '\'' +
            ", issue=" + issue +
            ", section=" + section +
            ", article=" + article +
            ", title=" + title +
            '}';
    }

    /**
     * Sets every field directly, for building an entry without Jackson; deserialization uses the
     * no-arg constructor plus the field annotations instead.
     */
    public ArchiveSearchEntryTO(String description, String excerpt, String headline, String type, SearchIssueTO issue,
                                SearchSectionTO section, SearchReplicaTO replica, SearchArticleTO article,
                                SearchTitleTO title, SearchMediaTO media) {
        this.description = description;
        this.excerpt = excerpt;
        this.headline = headline;
        this.type = type;
        this.issue = issue;
        this.section = section;
        this.replica = replica;
        this.article = article;
        this.title = title;
        this.media = media;
    }

}
