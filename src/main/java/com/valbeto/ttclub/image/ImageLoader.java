package com.valbeto.ttclub.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Images fetched through Fresco, looked up in its disk cache.
 */
public class ImageLoader {

    public interface LoadCallback {
        /** bitmap is null when the image could not be fetched or decoded. */
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Fetches and decodes the image through Fresco, which keeps the file in its disk cache. The
     * callback runs on the main thread with a copy of the bitmap, or null on failure.
     */
    public static void load(String url, final LoadCallback callback) {
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Fresco recycles its bitmap after this call, so the callback gets a copy.
                callback.onLoaded(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onLoaded(null);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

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
