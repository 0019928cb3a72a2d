package com.nordero.malayalam_keyboard;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Host behaviour for the runs here: under Robolectric's legacy graphics Paint.measureText ignores the text size,
 * so SoftKeyboard's fitting loop for the landscape prediction keys never ends. This shadow (set in
 * robolectric.properties) measures each character as half the text size.
 */
@Implements(Paint.class)
public class MeasuringPaintShadow extends ShadowPaint {

    @Implementation
    protected float measureText(String text) {
        return text.length() * getTextSize() / 2;
    }

    @Implementation
    protected float measureText(CharSequence text, int start, int end) {
        return (end - start) * getTextSize() / 2;
    }

    @Implementation
    protected float measureText(String text, int start, int end) {
        return (end - start) * getTextSize() / 2;
    }

    @Implementation
    protected float measureText(char[] text, int index, int count) {
        return count * getTextSize() / 2;
    }
}
