/*
 * Supplies a media thumbnail to Glide as an InputStream. loadData first notes whether the media
 * file is on disk, then asks MediaThumbnailUtil for an existing or generated thumbnail path at
 * THUMBNAIL_WIDTH and opens it directly when one is found. Otherwise it builds a download job
 * whose completion lambda goes through a MediaCallbackListener, which looks up the thumbnail path
 * again and opens it. Every stream handed to Glide is kept in data so that cleanup can close it.
 */
package se.synenia.media.reader.imageloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import se.synenia.media.reader.job.Job;
import se.synenia.media.reader.utils.MediaThumbnailUtil;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;

class MediaDataFetcher implements DataFetcher<InputStream>
{
    /**
     * Links a download job's completion to Glide's DataCallback; each instance is bound to one
     * callback and one issue and media pair.
     */
    public interface MediaCallbackListener {
        void onThumbnailFetched();

        void onThumbnailFetchFailed();
    }

    /**
     * 300 dp in pixels, computed once when the class loads and used for both the lookup and the
     * download job.
     */
    private static final int THUMBNAIL_WIDTH = ViewUtils.dpToPx(300);

    /**
     * Set by cancel and cleanup, but checked only when loadData starts, so a load already under
     * way still completes.
     */
    private boolean isCanceled = false;
    // Whether the media file was on disk when the load began, before a download could write it.
    private volatile Boolean local;
    /**
     * The last stream delivered to Glide; cleanup closes it and resets it to null.
     */
    private InputStream data = null;
    private final IssueMediaThumbnail issueMediaThumbnail;

    public MediaDataFetcher(IssueMediaThumbnail issueMediaThumbnail) {
        this.issueMediaThumbnail = issueMediaThumbnail;
    }

    /**
     * An empty path from MediaThumbnailUtil means no media file exists.
     */
    private boolean canBeGenerated() {
        String path = MediaThumbnailUtil.INSTANCE.getExistingMediaFilePath(issueMediaThumbnail.issueIdentifier, issueMediaThumbnail.media);
        return !path.isEmpty();
    }

    private MediaCallbackListener createMediaCallback(
            final DataCallback<? super InputStream> callback,
            final IssueIdentifier issueIdentifier,
            final Media media
    ) {
        return new MediaCallbackListener() {
            @Override
            public void onThumbnailFetched() {
                // After the job completes, the thumbnail path is resolved again; an empty result
                // is reported as a failure.
                String thumbnailImagePath = MediaThumbnailUtil.INSTANCE.getExistingThumbnailPath(issueIdentifier, media);

                if (thumbnailImagePath.isEmpty()) {
                    callback.onLoadFailed(new Exception("No thumbnail found"));
                    return;
                }

                try {
                    File file = new File(thumbnailImagePath);
                    FileInputStream data = new FileInputStream(file);

                    deliverData(callback, data);

                } catch (FileNotFoundException e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void onThumbnailFetchFailed() {
                callback.onLoadFailed(new Exception());
            }
        };
    }

    private void deliverData(DataCallback<? super InputStream> callback, InputStream data) {
        this.data = data;
        callback.onDataReady(data);
    }


    @Override
    public void cancel() {
        isCanceled = true;
    }

    @Override
    public void cleanup() {
        isCanceled = true;
        if (data != null) {
            try {
                data.close();
            } catch (IOException ignored) {
            }
            data = null;
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // Before loadData runs, local is null and the answer is computed on the spot; afterwards
        // the snapshot taken in loadData is reused.
        if (local != null ? local : this.canBeGenerated()) {
            return DataSource.LOCAL;
        } else {
            return DataSource.REMOTE;
        }
    }

    @Override
    public void loadData(
            Priority priority,
            final DataCallback<? super InputStream> callback
    ) {
        if (isCanceled) {
            return;
        }
        // Recorded before any lookup or download can create files.
        local = canBeGenerated();

        IssueIdentifier issueIdentifier = issueMediaThumbnail.issueIdentifier;
        Media media = issueMediaThumbnail.media;

        // An empty string means no existing or generated thumbnail is available.
        String thumbnailImagePath = MediaThumbnailUtil.INSTANCE.findPathForExistingOrGeneratedThumbnail(issueMediaThumbnail.issueIdentifier, issueMediaThumbnail.media, THUMBNAIL_WIDTH);

        // If opening the file fails, the error is reported and the load ends there.
        if (!thumbnailImagePath.isEmpty()) {
            try {
                FileInputStream data = new FileInputStream(thumbnailImagePath);
                deliverData(callback, data);
                return;
            } catch (FileNotFoundException e) {
                callback.onLoadFailed(e);
                return;
            }
        }

        MediaCallbackListener mediaCallback = createMediaCallback(callback, issueIdentifier, media);

        Job task = MediaThumbnailUtil.INSTANCE.createDownloadJobForMediaThumbnail(
                issueIdentifier,
                media,
                THUMBNAIL_WIDTH,
                (fetchedMedia, success) -> {
                    // The success flag is not read here; onThumbnailFetched decides by whether the
                    // thumbnail file exists.
                    mediaCallback.onThumbnailFetched();
                    return kotlin.Unit.INSTANCE;
                }
        );

        // With no job, the load is reported as failed.
        if (task != null) {
            // The job runs here; Glide's callback is reached only when the job invokes the
            // completion lambda.
            task.run();
        } else {
            callback.onLoadFailed(new Exception("No download job for thumbnail"));
        }
    }
}
