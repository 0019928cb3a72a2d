/*
 * Extends Keyboard so that, while the layout XML is parsed, the key with code 10 (newline) is
 * remembered as the enter key. Later, setImeOptions swaps that key's icon to match the editor's
 * action, using a static icon list shared by every instance. setEnterKeyIcons must fill that list
 * first, or the enter key gets a null icon. Keys are built as AndroidKey, which shifts the hit
 * test for the cancel key.
 */
package com.nordero.malayalam_keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

public class AndroidKeyboard extends Keyboard {

    /**
     * Indices used by setImeOptions: 0 search, 1 default, 2 go, 3 next, 4 send, 5 done.
     */
    private static List<Drawable> enterKeyActionIcons = new ArrayList<>();

    static class AndroidKey extends Key {
        public AndroidKey(Resources res, Row parent, int x, int y,
                          XmlResourceParser parser) {
            super(res, parent, x, y, parser);

        }

        // The cancel key (-3) is hit-tested with y shifted up by 10 pixels.
        @Override
        public boolean isInside(int x, int y) {
            // A touch at y is tested as y - 10, so a touch up to 10 pixels below the key's bottom
            // edge still counts as inside it.
            return super.isInside(x, codes[0] == KEYCODE_CANCEL ? y - 10 : y);
        }
    }

    private Key mEnterKey;

    public AndroidKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public AndroidKeyboard(Context context, int layoutTemplateResId,
                           CharSequence characters, int columns, int horizontalPadding) {
        super(context, layoutTemplateResId, characters, columns, horizontalPadding);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = new AndroidKey(res, parent, x, y, parser);
        // If the layout has several keys with code 10, the last one parsed becomes the enter key.
        if (key.codes[0] == 10) {
            mEnterKey = key;
        }
        return key;
    }

    public static void setEnterKeyIcons(List<Drawable> IconsIn) {
        if (IconsIn != null) {
            // A null argument leaves the current icons untouched. Elements are copied, so later
            // changes to the caller's list do not alter this one.
            enterKeyActionIcons.clear();
            for (Drawable icon : IconsIn)
                enterKeyActionIcons.add(icon);
        }
    }

    private Drawable getIcon(int i) {
        Drawable icon = null;
        try {
            // An index past the end returns null instead of throwing, leaving the key without an
            // icon.
            icon = enterKeyActionIcons.get(i);
        }
        catch (Exception ex) {}
        return icon;
    }

    /**
     * This looks at the ime options given by the current editor, to set the
     * appropriate icon on the keyboard's enter key (if it has one).
     */
    void setImeOptions(Resources res, int options) {
        if (mEnterKey == null) {
            return;
        }

        try {
            // The mask keeps the no-enter-action flag, so options of IME_ACTION_SEARCH with
            // IME_FLAG_NO_ENTER_ACTION match no case and fall to default, which shows icon 1.
            switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = getIcon(2);
                    // Clearing the label makes the key draw its icon instead of text.
                    mEnterKey.label = null;
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    mEnterKey.icon = getIcon(0);
                    mEnterKey.label = null;
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = getIcon(3);
                    mEnterKey.label = null;
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = getIcon(5);
                    mEnterKey.label = null;
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    mEnterKey.iconPreview = null;
                    mEnterKey.icon = getIcon(4);
                    mEnterKey.label = null;
                    break;
                default:
                    // The search and default cases leave iconPreview as it was, unlike the other
                    // actions.
                    mEnterKey.icon = getIcon(1);
                    mEnterKey.label = null;
                    break;
            }
        }
        catch (Exception ex) {}
    }
}
