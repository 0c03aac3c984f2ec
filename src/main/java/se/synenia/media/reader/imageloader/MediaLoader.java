/*
 * ModelLoader built by MediaLoaderFactory for IssueMediaThumbnail models. It accepts every model
 * and pairs a new MediaDataFetcher with an ObjectKey of the model, whose equals and hashCode
 * define the cache key.
 */
package se.synenia.media.reader.imageloader;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

class MediaLoader implements ModelLoader<IssueMediaThumbnail, InputStream>
{
    @Override
    public LoadData<InputStream> buildLoadData(
            IssueMediaThumbnail model,
            int width,
            int height,
            Options options
    ) {
        return new LoadData<>(new ObjectKey(model), new MediaDataFetcher(model));
    }

    @Override
    public boolean handles(IssueMediaThumbnail model) {
        return true;
    }
}
