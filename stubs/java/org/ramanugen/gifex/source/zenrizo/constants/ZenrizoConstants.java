// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// the lang parameter of the Zenrizo searches, set by the app before each request.
package org.ramanugen.gifex.source.zenrizo.constants;

public class ZenrizoConstants {
    public static String ZENRIZO_LANG = "english";
}
