// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// where a GifRequest searches, the Zenrizo API's GIFs or its stickers.
package org.ramanugen.gifex.constants;

public enum GifSource {
    ZENRIZO, ZENRIZO_STICKERS
}
