package se.synenia.media.reader.imageloader;

import java.io.InputStream;

import unnamed.af4;
import unnamed.lr4;
import unnamed.oy4;
import unnamed.ze4;

/**
 * Accepts every StartPageMediaModel and passes the model itself into the load data. The requested
 * width and height are not used.
 */
class StartPageMediaLoader implements af4<StartPageMediaModel, InputStream> {

    @Override
    public ze4<InputStream> buildLoadData(
        StartPageMediaModel startPageMediaModel,
        int width,
        int height,
        oy4 options
    ) {
        return new ze4<>(new lr4(startPageMediaModel), new StartPageMediaDataFetcher(startPageMediaModel));
    }

    @Override
    public boolean handles(StartPageMediaModel startPageMediaModel) {
        return true;
    }
}
