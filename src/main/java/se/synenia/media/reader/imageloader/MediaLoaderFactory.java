/*
 * Factory registered in GlideMediaLoaderModule; each build call returns a new MediaLoader without
 * using the multi-factory, and teardown has nothing to release.
 */
package se.synenia.media.reader.imageloader;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

class MediaLoaderFactory implements ModelLoaderFactory<IssueMediaThumbnail, InputStream>
{
    @Override
    public ModelLoader<IssueMediaThumbnail, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new MediaLoader();
    }

    public void teardown() {
        // Do nothing, this factory has no state.
    }
}
