package com.nordero.malayalam_keyboard;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in server, and the keyboard service joined to an editor as Android joins them. */
public final class TestSupport {
    /** The database file DBConnection uses: a real host path. */
    public static final File DB = new File("/data/data/com.nordero.malayalam_keyboard/database/AND_MAL_KEYBRD_35.db");
    private static StandInServer server;

    private TestSupport() {
    }

    /** Starts the stand-in server once per test JVM and points the app's service addresses at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        server.useForApp();
        return server;
    }

    /**
     * The bundled empty database in place, as DBConnection copies it on first run. AsyncTasks' background work then
     * runs in line; their onPostExecute, like Handler posts, waits for idle().
     */
    public static void freshDatabase() throws Exception {
        DB.getParentFile().mkdirs();
        Files.copy(new File("src/main/assets/AND_MAL_KEYBRD_35.db").toPath(), DB.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A new editor in the application's context. */
    public static EditText editor() {
        return new EditText(RuntimeEnvironment.getApplication());
    }

    /**
     * Creates SoftKeyboard and starts input on the editor through the service's InputMethod interface (which builds
     * the keyboards), so that getCurrentInputConnection() is the editor's own connection; then shows its views.
     */
    public static SoftKeyboard startKeyboard(EditText editor, EditorInfo info) {
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        InputConnection ic = editor.onCreateInputConnection(info);
        service.onCreateInputMethodInterface().startInput(ic, info);
        service.setInputView(service.onCreateInputView());
        service.setCandidatesView(service.onCreateCandidatesView());
        service.onStartInputView(info, false);
        idle();
        return service;
    }

    /** Runs what was posted to the main thread. */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
