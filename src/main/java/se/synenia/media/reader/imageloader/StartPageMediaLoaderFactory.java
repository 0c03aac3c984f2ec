/*
 * Factory registered in GlideMediaLoaderModule; each build call returns a new StartPageMediaLoader
 * without using the multi-factory, and teardown has nothing to release.
 */
package se.synenia.media.reader.imageloader;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

class StartPageMediaLoaderFactory implements ModelLoaderFactory<StartPageMediaModel, InputStream> {

    @Override
    public ModelLoader<StartPageMediaModel, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
        return new StartPageMediaLoader();
    }

    public void teardown() {
        // Do nothing, this factory has no state.
    }
}
