// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// what GifGalleryView.loadInitialData searches for. An empty keyword asks for the trending items.
package org.ramanugen.gifex.model;

import org.ramanugen.gifex.constants.GifSource;

public class GifRequest {
    public String apiKey;
    public int maxLimit;
    public String keyword;
    public int eachRequestLimit;
    public GifSource source;
}
