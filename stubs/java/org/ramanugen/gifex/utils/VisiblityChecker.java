// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// tells whether at least the given percentage of a view's area is on screen.
package org.ramanugen.gifex.utils;

import android.graphics.Rect;
import android.view.View;

public class VisiblityChecker {

    public static boolean isVisibleEnough(View view, int minPercentage) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect visibleRect = new Rect();
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        long visibleArea = (long) visibleRect.width() * visibleRect.height();
        long totalArea = (long) view.getWidth() * view.getHeight();
        return totalArea > 0 && visibleArea * 100 >= totalArea * minPercentage;
    }
}
