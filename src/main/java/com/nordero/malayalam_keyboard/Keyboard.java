package com.nordero.malayalam_keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

/**
 * The platform keyboard whose rows grow by keyHeightDifference pixels (the keyboard height setting)
 * while the XML is parsed; keys without their own height take the row's.
 */
public class Keyboard extends android.inputmethodservice.Keyboard {

    static int keyHeightDifference = 0;

    public Keyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public Keyboard(Context context, int layoutTemplateResId,
                    CharSequence characters, int columns, int horizontalPadding) {
        super(context, layoutTemplateResId, characters, columns, horizontalPadding);
    }

    @Override
    protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
        Row row = super.createRowFromXml(res, parser);
        row.defaultHeight += keyHeightDifference;
        return row;
    }
}
