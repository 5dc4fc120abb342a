package com.valbeto.ttclub.image;

import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Images fetched through Fresco, looked up in its disk cache.
 */
public class ImageLoader {

    /**
     * The file Fresco keeps for a downloaded image, or null when it is not cached (or the URL is
     * empty).
     */
    public static File getCachedFile(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            CacheKey key = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
            if (resource instanceof FileBinaryResource) {
                return ((FileBinaryResource) resource).getFile();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
