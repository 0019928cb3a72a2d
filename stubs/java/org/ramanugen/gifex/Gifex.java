// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// keeps the configuration that MalayalamKeyboardApplication passes to init for GifGalleryView.
package org.ramanugen.gifex;

import okhttp3.OkHttpClient;

public class Gifex {
    private static Configuration configuration = new Configuration();

    public static void init(Configuration config) {
        configuration = config;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Chained settings. The stand-in leaves image caching to Glide's own disk cache and has no
     * search bar, so diskCacheLimit and showSearchBar are only kept.
     */
    public static class Configuration {
        private OkHttpClient httpClient;
        private int diskCacheLimit;
        private boolean prefetchImages;
        private boolean showSearchBar;

        public Configuration httpClient(OkHttpClient client) {
            httpClient = client;
            return this;
        }

        public Configuration diskCacheLimit(int bytes) {
            diskCacheLimit = bytes;
            return this;
        }

        public Configuration prefetchImages(boolean prefetch) {
            prefetchImages = prefetch;
            return this;
        }

        public Configuration showSearchBar(boolean show) {
            showSearchBar = show;
            return this;
        }

        public OkHttpClient getHttpClient() {
            return httpClient;
        }

        public boolean isPrefetchImages() {
            return prefetchImages;
        }
    }
}
