/*
 * Immutable pairing of an issue identifier and a media item, used as a Glide model. equals and
 * hashCode compare both fields null-tolerantly, so equal pairs give equal ObjectKey cache keys in
 * MediaLoader.
 */
package se.synenia.media.reader.imageloader;

import java.util.Objects;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

public class IssueMediaThumbnail {
    public final IssueIdentifier issueIdentifier;
    public final Media media;

    public IssueMediaThumbnail(IssueIdentifier issueIdentifier, Media media) {
        this.issueIdentifier = issueIdentifier;
        this.media = media;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals this class.
        if (o == null || getClass() != o.getClass()) return false;
        IssueMediaThumbnail that = (IssueMediaThumbnail) o;
        return Objects.equals(issueIdentifier, that.issueIdentifier) && Objects.equals(media, that.media);
    }

    @Override
    public int hashCode() {
        return Objects.hash(issueIdentifier, media);
    }
}
