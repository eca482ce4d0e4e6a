/*
 * Lazily builds and caches one app-wide Coil image loader, which is Coil's default loader with a
 * PDF decoder added. Callers use getOrCreateImageLoader on instance. It creates the loader at most
 * once, using double-checked locking on the volatile static field, and afterwards returns the
 * cached loader. newImageLoader builds the loader by copying every component of the default loader
 * into a new registry.
 */
package app.image;

import android.content.Context;

import coil.Coil;
import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.fetch.Fetcher;
import coil.key.Keyer;
import coil.map.Mapper;

public final class ImageLoaders {

    public static final ImageLoaders instance = new ImageLoaders();

    /**
     * Volatile, so a loader published inside the lock is fully visible to threads that read the
     * field without locking.
     */
    public static volatile ImageLoader imageLoader;

    public ImageLoader getOrCreateImageLoader(Context context) {
        // Reading the field once into a local keeps the fast path to a single volatile read.
        ImageLoader existingImageLoader = imageLoader;
        if (existingImageLoader != null) {
            return existingImageLoader;
        }
        synchronized (this) {
            // Checks again under the lock, because another thread may have created the loader
            // after the first check.
            ImageLoader createdImageLoader = imageLoader;
            if (createdImageLoader != null) {
                return createdImageLoader;
            }
            // The application context keeps the cached loader from holding an Activity alive.
            createdImageLoader = newImageLoader(context.getApplicationContext());
            imageLoader = createdImageLoader;
            return createdImageLoader;
        }
    }

    // Copies the default loader's components and inserts the PDF decoder ahead of the existing decoders.
    public static ImageLoader newImageLoader(Context applicationContext) {
        ImageLoader base = Coil.imageLoader(applicationContext);
        ComponentRegistry existing = base.getComponents();
        ComponentRegistry.Builder builder = new ComponentRegistry.Builder();

        for (var interceptor : existing.getInterceptors()) {
            builder.add(interceptor);
        }

        for (var pair : existing.getMappers()) {
            @SuppressWarnings("unchecked") final Mapper mapper = pair.component1();
            @SuppressWarnings("unchecked") final Class type = pair.component2();
            builder.add(mapper, type);
        }

        for (var pair : existing.getKeyers()) {
            @SuppressWarnings("unchecked") final Keyer keyer = pair.component1();
            @SuppressWarnings("unchecked") final Class type = pair.component2();
            builder.add(keyer, type);
        }

        for (var fetcherFactory : existing.getFetcherFactories()) {
            @SuppressWarnings("unchecked") final Fetcher.Factory fetcher = fetcherFactory.component1();
            @SuppressWarnings("unchecked") final Class type = fetcherFactory.component2();
            builder.add(fetcher, type);
        }

        // Coil tries decoder factories in registry order, so this one gets the first chance at
        // every source.
        builder.add(new PdfDecoderFactory());

        for (var decoderFactory : existing.getDecoderFactories()) {
            builder.add(decoderFactory);
        }

        ComponentRegistry registry = builder.build();

        // Starting from base.newBuilder keeps the default loader's other settings, and only the
        // component registry is replaced.
        ImageLoader.Builder imageLoaderBuilder = base.newBuilder();
        imageLoaderBuilder.components(registry);
        return imageLoaderBuilder.build();
    }
}
