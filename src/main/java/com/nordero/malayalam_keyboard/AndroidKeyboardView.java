/*
 * Forwards long presses to the SoftKeyboard service attached by setService, and falls back to the
 * default KeyboardView handling when the service does not handle them.
 */
package com.nordero.malayalam_keyboard;

import android.content.Context;
import android.util.AttributeSet;

public class AndroidKeyboardView extends KeyboardView {

    private SoftKeyboard mService;

    public AndroidKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AndroidKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setService(SoftKeyboard service) {
        mService = service;
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        try {
            // If the service handles the press, super is skipped; any exception reports the press
            // as not handled.
            return (mService != null && mService.onLongPress(key)) || super.onLongPress(key);
        }
        catch (Exception ex) {
            return false;
        }
    }

}
