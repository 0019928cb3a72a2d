// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// one search result; the app sets its type (1 sticker, 2 GIF) before committing it.
package org.ramanugen.gifex.model;

public class ImageObject {
    private String url;
    private int type;

    public ImageObject(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
