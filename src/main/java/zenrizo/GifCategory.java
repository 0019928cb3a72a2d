package zenrizo;

/**
 * One entry of the category strip: a search keyword, or Trending.
 */
public class GifCategory {
    public enum Type {
        NORMAL, TRENDING
    }

    private String name;
    private Type type;

    public GifCategory(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
