package se.synenia.media.reader.imageloader;

import java.io.InputStream;

import unnamed.af4;
import unnamed.bf4;
import unnamed.ph4;

/**
 * Stateless, and each build returns a new StartPageMediaLoader, so teardown has nothing to
 * release.
 */
class StartPageMediaLoaderFactory implements bf4<StartPageMediaModel, InputStream> {

    @Override
    public af4<StartPageMediaModel, InputStream> build(ph4 multiModelLoaderFactory) {
        return new StartPageMediaLoader();
    }

    public void teardown() {
        // Do nothing, this factory has no state.
    }
}
