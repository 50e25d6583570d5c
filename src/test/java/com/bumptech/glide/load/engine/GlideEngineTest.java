/*
 * Runs two checks on Glide's engine under Robolectric. The first loads the same small PNG file
 * twice, with a resource disk cache and the memory cache skipped. It expects the first result to
 * come from the file and the second from the cached transformed resource. The second check shows
 * that LockedResource holds back recycle until unlock and rejects a second unlock.
 */
package com.bumptech.glide.load.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideEngineTest {
    @Test
    public void transformedResourceIsFetchedFromDiskCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File png = new File(context.getCacheDir(), "dot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes an 8x8 ARGB bitmap as PNG into the cache directory as the image source.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One worker thread, so the second load starts after the first has written its cache entry.
        GlideExecutor worker = GlideExecutor.newDiskCacheExecutor();
        Glide.init(context, new GlideBuilder().setDiskCacheExecutor(worker).setSourceExecutor(worker));
        try {
            // The first load decodes the file, so its source is LOCAL. The RESOURCE strategy
            // writes the centre-cropped 4x4 result to disk, and skipMemoryCache forces the second
            // load to read it from there.
            assertEquals(DataSource.LOCAL, load(context, png));
            assertEquals(DataSource.RESOURCE_DISK_CACHE, load(context, png));
        } finally {
            // tearDown clears the global Glide instance, so later tests do not inherit this
            // configuration.
            Glide.tearDown();
        }
    }

    private static DataSource load(Context context, File file) throws Exception {
        // A one-slot array is used because the anonymous listener can only capture effectively
        // final locals.
        DataSource[] source = new DataSource[1];
        FutureTarget<Bitmap> future = Glide.with(context).asBitmap().load(file)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).centerCrop()
                .listener(new RequestListener<Bitmap>() {
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean first) {
                        // Returning false lets the failure reach the future, so future.get() below
                        // throws.
                        return false;
                    }
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target,
                            DataSource dataSource, boolean first) {
                        source[0] = dataSource;
                        // Returning false still lets the future complete with the bitmap.
                        return false;
                    }
                }).submit(4, 4);
        // Waits at most 1000 × 10 ms = 10 s, after which get returns the bitmap or throws if the
        // load failed.
        for (int i = 0; i < 1000 && !future.isDone(); i++) {
            Thread.sleep(10);
        }
        future.get();
        return source[0];
    }

    @Test
    public void recycleWhileLockedWaitsForUnlock() {
        // The counter is kept in an array so the anonymous subclass can increment it.
        int[] recycled = {0};
        Resource<String> inner = new SimpleResource<String>("x") {
            @Override
            public void recycle() {
                recycled[0]++;
            }
        };
        // obtain returns the resource locked, so the recycle below is deferred and the count stays
        // 0.
        LockedResource<String> locked = LockedResource.obtain(inner);
        locked.recycle();
        assertEquals(0, recycled[0]);
        // Unlocking runs the deferred recycle exactly once.
        locked.unlock();
        assertEquals(1, recycled[0]);
        LockedResource<String> again = LockedResource.obtain(inner);
        again.unlock();
        // A second unlock of the same locked resource throws IllegalStateException.
        assertThrows(IllegalStateException.class, again::unlock);
    }
}
