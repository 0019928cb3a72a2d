package com.nordero.malayalam_keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform keyboard view; it only ever shows this package's keyboards.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Keyboard getKeyboard() {
        return (Keyboard) super.getKeyboard();
    }
}
