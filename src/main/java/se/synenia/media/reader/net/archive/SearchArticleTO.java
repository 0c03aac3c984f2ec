/*
 * Article part of a search hit: ids, spread and page numbers and the author list, read by Jackson
 * from snake_case keys. The int fields are 0 when their keys are absent. equals and hashCode cover
 * the same five fields, so they stay consistent with each other.
 */
package se.synenia.media.reader.net.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchArticleTO {

    @JsonProperty("id")
    private int id;

    @JsonProperty("article_version_id")
    private int articleVersionId;

    @JsonProperty("spread_no")
    private int spreadNo;

    @JsonProperty("page_no")
    private int pageNo;

    @JsonProperty("authors")
    private List<String> authors;

    public SearchArticleTO() {
        // empty default ctor. is required for Jackson
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchArticleTO that = (SearchArticleTO) o;
        return id == that.id &&
            articleVersionId == that.articleVersionId &&
            spreadNo == that.spreadNo &&
            pageNo == that.pageNo &&
            Objects.equals(authors, that.authors);
    }

    public int getArticleVersionId() {
        return articleVersionId;
    }

    /**
     * Never returns null: a missing authors key gives a new empty list, otherwise a copy, so
     * callers may modify the result without touching this object.
     */
    public List<String> getAuthors() {
        if (authors == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(authors);
    }

    public int getId() {
        return id;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getSpreadNo() {
        return spreadNo;
    }

    public int hashCode() {
        return Objects.hash(id, articleVersionId, spreadNo, pageNo, authors);
    }
}
