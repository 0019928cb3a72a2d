/*
 * Holds fixed settings for the media panels: the request key and language, the RAM threshold with
 * the GIF caps and per-request count, the FileProvider authority and whether the emoji tab shows.
 */
package zenrizo;

public class ZenrizoConstants {
    public static final String ZENRIZO_API_KEY = "YOUR_ZENRIZO_API_KEY";
    public static final String ZENRIZO_LANG_PARAMETER = "malayalam";
    public static final int MAX_GIFS_LIMIT = 500;
    public static final int MAX_GIFS_LIMIT_FOR_LOW_RAM_DEVICES = 200;
    public static final long GIFS_THRESHOLD_RAM_SIZE = 2048;
    public static final int EACH_GIF_REQUEST = 25;
    public static final String AUTHORITY = "patternlogicsgifskey";
    public static final String ZENRIZO_DIR = "patternlogicsgifskey";
    public static final boolean ZENRIZO_SHOW_EMOJI=false;
}
