/*
 * Drives the keyboard's GIF and sticker panel against the server from TestSupport.server().
 * startKeyboard binds SoftKeyboard to an EditText whose input connection accepts GIF and PNG
 * content and records, for each commit, its MIME type and the cache file it points at. Key code -3
 * opens the panel. strip reads a category strip's labels after a layout pass, and pickFirst taps a
 * gallery's first cell and checks that the bytes sent match a file in the server's data folder.
 * categoryRules checks when the stored category lists are refreshed, kept, or left without a
 * timestamp.
 */
package com.nordero.malayalam_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import zenrizo.ZenrizoController;

/** The GIF and sticker panel of the keyboard against the stand-in Zenrizo API. */
@RunWith(RobolectricTestRunner.class)
public class GifPanelTest {
    /**
     * The GIF categories as the server returns them; after a refresh the stored string must equal
     * this exactly, order and commas included.
     */
    static final String SERVER_GIF_CATS = "angry,birthday,dance,funny,goodmorning,goodnight,happy,love,sad,thankyou";
    static StandInServer server;
    Context app;
    SoftKeyboard kb;
    /**
     * Filled by the editor's content callback in commit order; pickFirst remembers the size before
     * its tap and reads only the entry added after it.
     */
    final List<String> mimes = new ArrayList<>();
    final List<File> files = new ArrayList<>();

    /** The keyboard with GIFs on, bound to a chat editor that takes GIFs and PNGs through commitContent. */
    @Before
    public void startKeyboard() {
        server = TestSupport.server();
        Glide.tearDown(); // else Glide keeps an earlier test's cache directory
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the setting is stored before TestSupport.startKeyboard
        // runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkboxZenrizo", true).commit();
        EditText editor = new EditText(app) {
            @Override
            public InputConnection onCreateInputConnection(EditorInfo info) {
                InputConnection ic = super.onCreateInputConnection(info);
                // Declaring both MIME types lets the keyboard send these kinds of content; every
                // commitContent call reaches the callback below, which returns true to report it
                // taken.
                EditorInfoCompat.setContentMimeTypes(info, new String[]{"image/gif", "image/png"});
                return InputConnectionCompat.createWrapper(ic, info, (content, flags, opts) -> {
                    mimes.add(content.getDescription().getMimeType(0));
                    // The URI's last path segment is used as a file name under the cache folder
                    // patternlogicsgifskey, which pickFirst later reads back.
                    files.add(new File(app.getCacheDir(), "patternlogicsgifskey/" + content.getContentUri().getLastPathSegment()));
                    return true;
                });
            }
        };
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.chat";
        kb = TestSupport.startKeyboard(editor, info);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 s, running main-looper tasks between checks so that results posted by
        // background fetches get handled; on timeout the final assertTrue fails instead of the
        // test hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    <T extends View> T view(int id) {
        return kb.mParentView.findViewById(id);
    }

    /** Lays the keyboard out, so that the lists make their cells. */
    void layout() {
        // Exactly 1080 wide and at most 1200 tall; the RecyclerViews create child cells only once
        // measured and laid out, so strip and pickFirst call this before reading children.
        kb.mParentView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        kb.mParentView.layout(0, 0, 1080, kb.mParentView.getMeasuredHeight());
    }

    SharedPreferences zenrizoPrefs() {
        return app.getSharedPreferences(ZenrizoController.PREF_XML, Context.MODE_PRIVATE);
    }

    List<String> strip(int id) {
        layout();
        RecyclerView strip = view(id);
        List<String> names = new ArrayList<>();
        // Only cells the strip has laid out within the 1080 width are read, and each is cast to
        // TextView.
        for (int i = 0; i < strip.getChildCount(); i++) names.add(((TextView) strip.getChildAt(i)).getText().toString());
        return names;
    }

    /** Taps the first cell of the gallery's first page; the editor gets a copy of a file of that server folder. */
    void pickFirst(int galleryId, String folder) throws Exception {
        RecyclerView gallery = view(galleryId);
        // The gallery fills from a server reply, so the tap waits until the adapter has items.
        await(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() > 0);
        layout();
        int before = files.size();
        gallery.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> files.size() > before);
        byte[] sent = Files.readAllBytes(files.get(before).toPath());
        boolean fromFolder = false;
        // |= stays true once any file matches, so the result does not depend on which file the
        // server put first.
        for (File f : new File("stubs/server/data/zenrizo/" + folder).listFiles())
            fromFolder |= Arrays.equals(sent, Files.readAllBytes(f.toPath()));
        assertTrue(fromFolder);
    }

    @Test
    public void gifKeyOpensPanelRefreshesCategoriesAndCommitsGifAndSticker() throws Exception {
        // Key code -3 is the GIF key; with a network it swaps the key area for the panel.
        kb.onKey(-3, null);
        assertEquals(View.VISIBLE, view(R.id.zenrizo_view).getVisibility());
        assertEquals(View.GONE, view(R.id.keyboard).getVisibility());
        // first run: the bundled list shows at once, then the API's lists are stored
        assertEquals(Arrays.asList("Trending", "love", "happy"), strip(R.id.gif_categories_view).subList(0, 3));
        // A nonzero last-fetch time marks the API lists as stored; waiting for it keeps the reads
        // below from racing the background fetch.
        await(() -> zenrizoPrefs().getLong(ZenrizoController.SHARED_PREF_LAST_TIME, 0) != 0);
        assertEquals(SERVER_GIF_CATS, zenrizoPrefs().getString(ZenrizoController.SHARED_PREF_GIF_CATEGORIES, ""));
        assertEquals("cute,funny,happy,hello,love,sad", zenrizoPrefs().getString(ZenrizoController.SHARED_PREF_STICKERS_CATEGORIES, ""));
        // the category "love" searches that folder; a tap sends its GIF to the editor
        RecyclerView strip = view(R.id.gif_categories_view);
        // The index comes from a fresh layout and read, so it picks the cell now showing "love".
        strip.getChildAt(strip(R.id.gif_categories_view).indexOf("love")).performClick();
        pickFirst(R.id.gif_space, "gifs/love");
        // the sticker tab's trending page starts with the first sticker folder; a sticker goes as PNG
        view(R.id.layout_placeholder_sticker).performClick();
        assertEquals(View.VISIBLE, view(R.id.layout_stickers).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_gifs).getVisibility());
        pickFirst(R.id.sticker_space, "stickers/cute");
        // One commit each, in order: the GIF went as image/gif and the sticker as image/png.
        assertEquals(Arrays.asList("image/gif", "image/png"), mimes);
        // the keyboard button brings the keys back
        view(R.id.image_view_kb).performClick();
        assertEquals(View.GONE, view(R.id.zenrizo_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.keyboard).getVisibility());
    }

    @Test
    public void gifKeyWithoutNetworkOnlyToasts() {
        // With no active network, opening the panel must stop at a toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        kb.onKey(-3, null);
        assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.zenrizo_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.keyboard).getVisibility());
    }

    /**
     * Trending comes first and once; a stored list is refetched only after 12 hours; a failed fetch (or an answer
     * without the lists) keeps the bundled list and no timestamp, so the next opening tries again.
     */
    @Test
    public void categoryRules() {
        // The panel's background work runs on the calling thread, so one main-looper idle
        // completes a fetch and the handling of its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        long now = System.currentTimeMillis();
        zenrizoPrefs().edit().putString(ZenrizoController.SHARED_PREF_GIF_CATEGORIES, "Trending,love,TRENDING,happy")
                .putLong(ZenrizoController.SHARED_PREF_LAST_TIME, now - 11 * 3600000L).commit();
        kb.onKey(-3, null);
        shadowOf(Looper.getMainLooper()).idle();
        // TRENDING is dropped as a repeat of Trending regardless of case, leaving Trending first
        // and only once.
        assertEquals(Arrays.asList("Trending", "love", "happy"), strip(R.id.gif_categories_view));
        assertEquals(now - 11 * 3600000L, zenrizoPrefs().getLong(ZenrizoController.SHARED_PREF_LAST_TIME, 0));

        // 13 hours is past the window, so opening the panel refetches and overwrites both the list
        // and the time.
        zenrizoPrefs().edit().putLong(ZenrizoController.SHARED_PREF_LAST_TIME, now - 13 * 3600000L).commit();
        kb.onKey(-3, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SERVER_GIF_CATS, zenrizoPrefs().getString(ZenrizoController.SHARED_PREF_GIF_CATEGORIES, ""));
        assertTrue(zenrizoPrefs().getLong(ZenrizoController.SHARED_PREF_LAST_TIME, 0) >= now);

        zenrizoPrefs().edit().clear().commit();
        // A base with no API behind it makes the fetch fail; the stored list becomes the bundled
        // resource string and the time stays 0.
        System.setProperty("zenrizo.api.base", server.base() + "/missing");
        kb.onKey(-3, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.gif_cat), zenrizoPrefs().getString(ZenrizoController.SHARED_PREF_GIF_CATEGORIES, ""));
        assertEquals(0, zenrizoPrefs().getLong(ZenrizoController.SHARED_PREF_LAST_TIME, 0));

        System.setProperty("zenrizo.api.base", server.base() + "/v1/search?q=");  // JSON without the category arrays
        kb.onKey(-3, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A reply without the category arrays counts as a failure too, so no time is stored and
        // the next opening fetches again.
        assertEquals(0, zenrizoPrefs().getLong(ZenrizoController.SHARED_PREF_LAST_TIME, 0));
    }
}
