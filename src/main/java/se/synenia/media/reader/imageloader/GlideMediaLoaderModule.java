/*
 * Registers the two custom model loaders with Glide, so IssueMediaThumbnail and
 * StartPageMediaModel can be loaded as InputStream data, after Glide's built-in loaders.
 */
package se.synenia.media.reader.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.Registry;

public class GlideMediaLoaderModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(IssueMediaThumbnail.class, java.io.InputStream.class, new MediaLoaderFactory());
        registry.append(StartPageMediaModel.class, java.io.InputStream.class, new StartPageMediaLoaderFactory());
    }
}
