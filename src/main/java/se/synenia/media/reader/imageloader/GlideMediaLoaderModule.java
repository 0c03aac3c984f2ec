package se.synenia.media.reader.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

import unnamed.kp;
import unnamed.lz5;

/**
 * Registers both custom model types so Glide can load IssueMediaThumbnail and StartPageMediaModel
 * as InputStreams.
 */
public class GlideMediaLoaderModule extends kp {
    @Override
    public void registerComponents(Context context, Glide glide, lz5 registry) {
        registry.h(IssueMediaThumbnail.class, new MediaLoaderFactory());
        registry.h(StartPageMediaModel.class, new StartPageMediaLoaderFactory());
    }
}
