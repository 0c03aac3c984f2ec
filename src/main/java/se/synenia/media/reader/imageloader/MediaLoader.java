package se.synenia.media.reader.imageloader;

import java.io.InputStream;

import unnamed.af4;
import unnamed.lr4;
import unnamed.oy4;
import unnamed.ze4;

/**
 * Handles every IssueMediaThumbnail and passes the model itself into the load data. Width and
 * height are not used, because the fetcher has its own fixed width.
 */
class MediaLoader implements af4<IssueMediaThumbnail, InputStream>
{
    @Override
    public ze4<InputStream> buildLoadData(
            IssueMediaThumbnail model,
            int width,
            int height,
            oy4 options
    ) {
        return new ze4<>(new lr4(model), new MediaDataFetcher(model));
    }

    @Override
    public boolean handles(IssueMediaThumbnail model) {
        return true;
    }
}
