package com.nordero.malayalam_keyboard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.Keyboard.Key;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * The keyboard tests' host: SoftKeyboard started and shown as the system would, typing into an EditText, with keys
 * pressed as its keyboard view would press them.
 */
final class Ime {
    static final File DB = TestSupport.DB;
    final SoftKeyboard svc;
    final EditText et;
    final EditorInfo ei = new EditorInfo();

    /** A fresh copy of the bundled database, then the given statements (values as trailing '?' args). */
    static void db(Object[]... rows) throws Exception {
        TestSupport.freshDatabase();
        SQLiteDatabase d = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (Object[] r : rows) {
            d.execSQL("INSERT INTO " + r[0] + " VALUES(?" + ",?".repeat(r.length - 2) + ")", java.util.Arrays.copyOfRange(r, 1, r.length));
        }
        d.close();
    }

    static String query(String sql) {
        SQLiteDatabase d = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        android.database.Cursor c = d.rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "," : sb.length() > 0 ? ";" : "").append(c.getString(i));
        }
        c.close();
        d.close();
        return sb.toString();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Stores the preferences (key, value pairs), then starts the service on a field of the given input type. */
    static Ime start(int inputType, Object... prefs) throws Exception {
        return startWithAction(inputType, 0, prefs);
    }

    static Ime startWithAction(int inputType, int imeOptions, Object... prefs) throws Exception {
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < prefs.length; i += 2) {
            Object v = prefs[i + 1];
            if (v instanceof Boolean) e.putBoolean((String) prefs[i], (Boolean) v);
            else if (v instanceof Integer) e.putInt((String) prefs[i], (Integer) v);
            else e.putString((String) prefs[i], (String) v);
        }
        e.commit();
        return new Ime(inputType, imeOptions);
    }

    private Ime(int inputType, int imeOptions) throws Exception {
        // background work of the app's tasks runs in line; their onPostExecute waits for idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the editor sits in an activity's window
        Activity activity = Robolectric.setupActivity(Activity.class);
        et = new EditText(activity);
        activity.setContentView(et);
        et.setId(7);
        et.setInputType(inputType);
        et.setImeOptions(imeOptions);
        // what the system's input method manager fills in
        ei.packageName = "com.example.form";
        ei.fieldId = et.getId();
        svc = TestSupport.startKeyboard(et, ei);
        // then the system shows the input window (isShown() of the views is true from then on)
        Dialog window = svc.getWindow();
        Method setToken = window.getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(window, new Binder());
        svc.showWindow(true);
        // the editor's window keeps the focus, so the keys the service sends reach the editor
        et.requestFocus();
        ((ShadowViewRootImpl) Shadow.extract(et.getViewRootImpl())).callWindowFocusChanged(true);
        idle();
    }

    static void idle() {
        TestSupport.idle();
    }

    String text() {
        return et.getText().toString();
    }

    AndroidKeyboardView view() {
        return svc.getWindow().getWindow().getDecorView().findViewById(R.id.keyboard);
    }

    Key key(int code) {
        for (Key k : view().getKeyboard().getKeys()) {
            if (k.codes[0] == code || code >= 'a' && code <= 'z' && k.codes[0] == code - 32) return k;
        }
        return null;
    }

    /** Taps the key of that code (a letter in either case) on the keyboard shown, as the view reports it. */
    Ime press(int... codes) {
        for (int code : codes) {
            Key k = key(code);
            assertNotNull("no key " + code, k);
            int before = et.getSelectionStart();
            svc.onKey(k.codes[0], k.codes);
            idle();
            // what the editor reports back after each change
            int after = et.getSelectionStart();
            svc.onUpdateSelection(before, before, after, after, BaseInputConnection.getComposingSpanStart(et.getText()),
                    BaseInputConnection.getComposingSpanEnd(et.getText()));
        }
        return this;
    }

    Ime type(String letters) {
        for (char c : letters.toCharArray()) press(c);
        return this;
    }

    boolean longPress(int code) {
        boolean done = svc.onLongPress(key(code));
        idle();
        return done;
    }

    CandidateView strip() {
        return find(svc.getWindow().getWindow().getDecorView());
    }

    private static CandidateView find(View v) {
        if (v instanceof CandidateView) return (CandidateView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CandidateView c = find(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** The strip's items as drawn (PL-Malayalam encoded). */
    @SuppressWarnings("unchecked")
    java.util.List<String> items() throws Exception {
        return (java.util.List<String>) field(strip(), "mSuggestions");
    }

    /** The words as the strip draws them. */
    java.util.List<String> enc(String... words) {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (String w : words) l.add(svc.uniConverter.convertCharacters(w));
        return l;
    }

    /** Touches the strip's item i: a tap, or held for a long press. */
    void touchItem(int i, boolean hold) throws Exception {
        CandidateView cv = strip();
        float x = ((int[]) field(cv, "mWordX"))[i] + 2;
        long t = SystemClock.uptimeMillis();
        cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        cv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    static Object field(Object o, String name) throws Exception {
        return field(o, o.getClass(), name);
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
