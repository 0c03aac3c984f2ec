/*
 * ModelLoader for StartPageMediaModel models. It accepts every model and pairs a new
 * StartPageMediaDataFetcher with an ObjectKey wrapping the model itself, so the model's equality
 * decides cache hits.
 */
package se.synenia.media.reader.imageloader;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

class StartPageMediaLoader implements ModelLoader<StartPageMediaModel, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(
        StartPageMediaModel startPageMediaModel,
        int width,
        int height,
        Options options
    ) {
        return new LoadData<>(new ObjectKey(startPageMediaModel), new StartPageMediaDataFetcher(startPageMediaModel));
    }

    @Override
    public boolean handles(StartPageMediaModel startPageMediaModel) {
        return true;
    }
}
