/*
 * Searches the disk cache for already-transformed data by trying each pair of source key and
 * registered resource class, and starts the first loader able to read a cached file. The indexes
 * and loader list persist between startNext calls as a cursor, so a later call resumes after the
 * last loader tried. Once a fetch starts, this object is its data callback and reports success or
 * failure to the FetcherReadyCallback with RESOURCE_DISK_CACHE as the source.
 */
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.model.ModelLoader;
import java.io.File;
import java.util.List;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Generates {@link DataFetcher}s from cache files containing downsampled/transformed resource
 * data.
 */
class ResourceCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {

    private final DecodeHelper<?> decodeHelper;
    private final FetcherReadyCallback callback;

    private int sourceIdIndex = 0;
    /**
     * Starts at -1 so the first loop pass increments it to 0.
     */
    private int resourceClassIndex = -1;
    private Key sourceKey;
    private List<ModelLoader<File, ?>> modelLoaders;
    private int modelLoaderIndex;
    private volatile ModelLoader.LoadData<?> loadData;
    private File cacheFile;

    private ResourceCacheKey currentKey;

    ResourceCacheGenerator(DecodeHelper<?> decodeHelper, FetcherReadyCallback cb) {
        this.decodeHelper = decodeHelper;
        this.callback = cb;
    }

    @Override
    public boolean startNext() {
        List<Key> sourceIds = decodeHelper.getCacheKeys();
        if (sourceIds.isEmpty()) {
            return false;
        }
        List<Class<?>> resourceClasses = decodeHelper.getRegisteredResourceClasses();
        if (resourceClasses.isEmpty()) {
            // With no resource classes, a File request simply ends; any other target has no decode
            // path and throws.
            if (File.class.equals(decodeHelper.getTranscodeClass())) {
                return false;
            }
            throw new IllegalStateException("Failed to find any load path from "
                    + decodeHelper.getModelClass() + " to " + decodeHelper.getTranscodeClass());
        }

        // Advances like an odometer, class index fastest: with 2 ids and 3 classes the order is
        // (0,0), (0,1), (0,2), (1,0). It continues while no cache file has been found or the last
        // hit's loaders are used up, and returns false after the last id.
        while (modelLoaders == null || !hasNextModelLoader()) {
            resourceClassIndex++;
            if (resourceClassIndex >= resourceClasses.size()) {
                sourceIdIndex++;
                if (sourceIdIndex >= sourceIds.size()) {
                    return false;
                }
                resourceClassIndex = 0;
            }

            Key sourceId = sourceIds.get(sourceIdIndex);
            Class<?> resourceClass = resourceClasses.get(resourceClassIndex);
            Transformation<?> transformation = decodeHelper.getTransformation(resourceClass);

            currentKey = new ResourceCacheKey(
                    decodeHelper.getArrayPool(),
                    sourceId,
                    decodeHelper.getSignature(),
                    decodeHelper.getWidth(),
                    decodeHelper.getHeight(),
                    transformation,
                    resourceClass,
                    decodeHelper.getOptions()
            );
            cacheFile = decodeHelper.getDiskCache().get(currentKey);
            // A miss leaves the earlier loader list in place; it is already used up, so the loop
            // continues.
            if (cacheFile != null) {
                sourceKey = sourceId;
                modelLoaders = decodeHelper.getModelLoaders(cacheFile);
                modelLoaderIndex = 0;
            }
        }

        loadData = null;
        boolean started = false;
        // Loaders that give no load data, or data without a load path, are skipped; if none
        // starts, false is returned while the cursor is kept.
        while (!started && hasNextModelLoader()) {
            ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
            loadData =
                    modelLoader.buildLoadData(cacheFile, decodeHelper.getWidth(),
                            decodeHelper.getHeight(), decodeHelper.getOptions());
            if (loadData != null && decodeHelper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(decodeHelper.getPriority(), this);
            }
        }
        return started;
    }

    @Override
    public void cancel() {
        // The volatile field is read once, so a reset between the check and the call cannot reach
        // a null.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    private boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void onDataReady(Object data) {
        // Reports the hit's source id as the key and currentKey as the cache key.
        callback.onDataFetcherReady(sourceKey, data, loadData.fetcher,
                DataSource.RESOURCE_DISK_CACHE, currentKey);
    }

    @Override
    public void onLoadFailed(Exception e) {
        callback.onDataFetcherFailed(currentKey, e, loadData.fetcher,
                DataSource.RESOURCE_DISK_CACHE);
    }
}
