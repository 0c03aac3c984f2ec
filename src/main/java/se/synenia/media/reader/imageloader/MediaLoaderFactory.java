package se.synenia.media.reader.imageloader;

import java.io.InputStream;

import unnamed.af4;
import unnamed.bf4;
import unnamed.ph4;

/**
 * Stateless, and each build returns a new MediaLoader, so teardown has nothing to release.
 */
class MediaLoaderFactory implements bf4<IssueMediaThumbnail, InputStream>
{
    @Override
    public af4<IssueMediaThumbnail, InputStream> build(ph4 multiFactory) {
        return new MediaLoader();
    }

    public void teardown() {
        // Do nothing, this factory has no state.
    }
}
