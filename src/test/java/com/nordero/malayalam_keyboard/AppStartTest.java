/*
 * Runs two Robolectric tests. The first builds the Install activity and prints every visible text
 * in its window. The second starts the keyboard service over an editor, sends three key codes and
 * checks that three characters arrive.
 */
package com.nordero.malayalam_keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start (README): the launcher activity Install and the keyboard service typing into an editor, under
 * Robolectric with the stand-in server, printing what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void installShowsMainScreen() {
        // Starts the test server and prints its base URL before the activity is built.
        System.out.println("Stand-in server: " + TestSupport.server().base());
        Install install = Robolectric.buildActivity(Install.class).setup().get();
        StringBuilder shown = new StringBuilder();
        // Collects every visible non-empty text in the window, so the printed output matches what
        // the screen shows.
        texts(install.getWindow().getDecorView(), shown);
        System.out.println("Install shows:" + shown);
        assertTrue(install.findViewById(R.id.btnEnableKeyboard).isShown());
        assertTrue(shown.length() > 0);
    }

    @Test
    public void keyboardTypesMalayalam() {
        TestSupport.server();
        EditText editor = TestSupport.editor();
        SoftKeyboard keyboard = TestSupport.startKeyboard(editor, new EditorInfo());
        // Each code is sent with a one-element codes array holding the same code. Three keys are
        // expected to give three characters.
        int[] keys = {0, 1, 2};
        for (int code : keys) {
            keyboard.onKey(code, new int[]{code});
        }
        // Runs any queued main-looper work so that the text reaches the editor before it is read.
        TestSupport.idle();
        System.out.println("Editor after typing keys 0, 1, 2 on the Malayalam layout: " + editor.getText());
        assertEquals(3, editor.getText().length());
    }

    /**
     * Walks the tree depth-first and skips hidden views together with their children. Each
     * non-empty TextView adds a line such as "[Button] Enable".
     */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  [").append(view.getClass().getSimpleName()).append("] ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
