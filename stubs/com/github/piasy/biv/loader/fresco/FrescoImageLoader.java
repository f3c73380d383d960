/*
 * Initialises Fresco in with(), then for each request fetches the encoded bytes through Fresco's
 * pipeline and copies them into a cache-directory file named from the URI's hash. It reports
 * start, progress, cache miss, finish and success to the callback. Each data source is kept by
 * request id until it finishes, fails or is cancelled.
 */
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for BigImageViewer's Fresco loader (its artifact is not served): initialises Fresco and
 * loads a picture's encoded bytes through Fresco's pipeline into a file for the big-image view.
 */
public final class FrescoImageLoader implements ImageLoader {
    private final Context context;
    private final Map<Integer, DataSource<?>> requests = new ConcurrentHashMap<>();

    private FrescoImageLoader(Context context) {
        this.context = context;
    }

    public static FrescoImageLoader with(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
        return new FrescoImageLoader(context.getApplicationContext());
    }

    @Override
    public void loadImage(int requestId, Uri uri, Callback callback) {
        DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), true);
        requests.put(requestId, source);
        callback.onStart();
        source.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> ds) {
                if (!ds.isFinished()) return;
                CloseableReference<PooledByteBuffer> ref = ds.getResult();
                requests.remove(requestId);
                if (ref == null) {
                    callback.onFail(new IOException("no image: " + uri));
                    return;
                }
                File file = new File(context.getCacheDir(), "biv_" + Integer.toHexString(uri.toString().hashCode()));
                try (InputStream in = new PooledByteBufferInputStream(ref.get()); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (IOException e) {
                    callback.onFail(e);
                    return;
                } finally {
                    CloseableReference.closeSafely(ref);
                }
                callback.onCacheMiss(requestId, file);
                callback.onFinish();
                callback.onSuccess(file);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> ds) {
                requests.remove(requestId);
                callback.onFail(new Exception(ds.getFailureCause()));
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> ds) {
                callback.onProgress((int) (ds.getProgress() * 100));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    public void prefetch(Uri uri) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), false);
    }

    @Override
    public void cancel(int requestId) {
        DataSource<?> source = requests.remove(requestId);
        if (source != null) source.close();
    }

    @Override
    public void cancelAll() {
        for (DataSource<?> source : requests.values()) source.close();
        requests.clear();
    }
}
