/*
 * Runs Robolectric tests that drive the list screens the way a user would. These are
 * transliteration, quick input texts, auto-fill texts and subject-wise prediction, plus the file
 * chooser. Each test taps buttons, menu items and dialog buttons through the static helpers at the
 * end, which all act on the latest dialog and then idle the main looper. Results are checked both
 * in the rows on screen and through DbFunctions against the fresh database set up before each
 * test. Static singleInstance flags are reset in setUp so that guards set by one test do not block
 * the next.
 */
package com.nordero.malayalam_keyboard;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nordero.malayalam_keyboard.file_explorer.FileChooser;
import com.nordero.malayalam_keyboard.file_explorer.Item;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list screens and the file chooser, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest {
    static final File DB = TestSupport.DB;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    DbFunctions db;

    @Before
    public void setUp() throws Exception {
        // Keeps a DbFunctions handle so the tests can check the database directly, alongside what
        // the screens show.
        db = freshDatabase();
        // These static guards persist across tests in the same JVM and would otherwise block
        // screens started by later tests.
        Transliteration.singleInstance = false;
        QuickInputTexts.singleInstance = false;
        AutoFillTexts.singleInstance = false;
        SubjectWisePrediction.singleInstance = false;
        SubWisPredLoadFrmFileFrgmnt.singleInstance = false;
        SubWisPredLoadFrmUrlFrgmnt.singleInstance = false;
        // Cleared so that folderModeRefusesAFile can see that a click set this flag.
        FileChooser.isItemClicked = false;
    }

    /** The bundled empty database in place, as DBConnection copies it on first run. */
    static DbFunctions freshDatabase() throws Exception {
        TestSupport.freshDatabase();
        return new DbFunctions(RuntimeEnvironment.getApplication());
    }

    @Test
    public void transliterationScreen() {
        // The word-list download fetches its files from this test server.
        TestSupport.server();
        Transliteration a = Robolectric.buildActivity(Transliteration.class).setup().get();
        idle();
        // the word lists come from the Drive stand-in: a master file naming two lists
        shadowOf(a).clickMenuItem(R.id.menu_item_transliteration_texts_download_list);
        // Confirms the download dialog. press idles afterwards, so the import has finished before
        // the count is checked.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully imported.", latestToast());
        assertEquals(12, db.getTransliterationCount());
        // Each row shows three texts: the serial with a trailing space, the key and the value.
        assertEquals(Arrays.asList("1 ", "achan", "അച്ഛൻ"), shown(a).subList(0, 3));

        // more than a page of 25: a swipe to the left shows page 2 with row 26
        List<BeanTransliterationItem> more = new java.util.ArrayList<>();
        // Adds 14 rows to the 12 downloaded ones, giving 26 rows in total.
        for (int i = 0; i < 14; i++) more.add(new BeanTransliterationItem("x" + i, "ക" + i, 0));
        db.addTransliterationItemBatchInsert(more);
        a.refreshList();
        idle();
        // 75 texts are 25 rows of three, so the first page holds 25 rows.
        assertEquals(75, shown(a).size());
        swipeLeft(row(a, 0));
        // Page 2 holds only the 26th row, which in the screen's order is x9, so it shows serial
        // 26.
        assertEquals(Arrays.asList("26 ", "x9", "ക9"), shown(a));

        addItem(a, R.id.btnTransliterationAdd, R.id.etTransliterationKeyword, R.id.MalayalamContent, "ammu!", "അമ്മു");
        // The "!" in the keyword is rejected, and the valid add on the next line succeeds.
        assertEquals("Special characters not allowed!", ShadowToast.getTextOfLatestToast());
        addItem(a, R.id.btnTransliterationAdd, R.id.etTransliterationKeyword, R.id.MalayalamContent, "ammu", "അമ്മു");
        assertEquals("Added.", ShadowToast.getTextOfLatestToast());

        search(a, R.id.menu_item_transliteration_search, "ammu");
        // The search field filters to the one matching row, and its serial restarts at 1.
        assertEquals(Arrays.asList("1 ", "ammu", "അമ്മു"), shown(a));
        // a long touch opens the update dialog
        longTouch(row(a, 0));
        setText(R.id.MalayalamContent, "അമ്മൂ");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Updated.", ShadowToast.getTextOfLatestToast());
        // The update replaced the value for the key, so the key now pairs with the new spelling.
        assertEquals(1, db.isTransliterationExistInList("ammu", "അമ്മൂ"));

        shadowOf(a).clickMenuItem(R.id.menu_item_transliteration_settings);
        dialog().findViewById(R.id.cb_transliteration_cloud_suggestion).performClick();
        // The checkbox defaults to checked, and a single click stores false under this preference
        // key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("cbTransliterationCloudSuggestion", true));

        shadowOf(a).clickMenuItem(R.id.menu_item_transliteration_texts_delete_all);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getTransliterationCount());
    }

    @Test
    public void quickInputTextsScreen() {
        QuickInputTexts a = Robolectric.buildActivity(QuickInputTexts.class).setup().get();
        idle();
        addItem(a, R.id.btnQuickInputTextsAdd, R.id.etQuickInputTextKeyword, R.id.QuickInputTextContent, "addr", "Line 1\nCity");
        assertEquals("Added.", ShadowToast.getTextOfLatestToast());
        addItem(a, R.id.btnQuickInputTextsAdd, R.id.etQuickInputTextKeyword, R.id.QuickInputTextContent, "sig", "Regards");
        addItem(a, R.id.btnQuickInputTextsAdd, R.id.etQuickInputTextKeyword, R.id.QuickInputTextContent, "my sig", "x");
        // The keyword contains a space, so this add is refused and the list on the next line still
        // has two rows.
        assertEquals("Space character not allowed in keyword", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1 ", "addr", "Line 1\nCity", "2 ", "sig", "Regards"), shown(a));

        search(a, R.id.menu_item_quick_input_texts_search, "Reg");
        // Matches on the content "Regards", not on a keyword.
        assertEquals(Arrays.asList("1 ", "sig", "Regards"), shown(a));

        // Row 0 of the filtered list is "sig", so the update applies to that item.
        row(a, 0).performLongClick();
        setText(R.id.QuickInputTextContent, "Best regards");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("Best regards", db.getQuickInputText("sig").getValue());
        row(a, 1).performLongClick(); // Update with only the keyword changed, confirmed, adds no item
        setText(R.id.etQuickInputTextKeyword, "bye");
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, db.getQuickInputTextsCount());

        row(a, 0).performLongClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        // Deleting row 0 removed "addr", leaving only "sig" with its updated value.
        assertEquals(Arrays.asList("1 ", "sig", "Best regards"), shown(a));

        shadowOf(a).clickMenuItem(R.id.menu_item_quick_input_texts_delete_all);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getQuickInputTextsCount());
        assertTrue(shown(a).isEmpty());
    }

    @Test
    public void autoFillTextsScreen() {
        // the keyboard saves these rows; the screen lists, searches, updates and deletes them
        db.addAutoFillItemBatchInsert(Arrays.asList(new BeanAutoFillItem("com.mail", "2131", "Anu"),
                new BeanAutoFillItem("com.chat", "17", "Hello there")));
        AutoFillTexts a = Robolectric.buildActivity(AutoFillTexts.class).setup().get();
        idle();
        // Each key is shown as package(field id). The rows come out in package order, com.chat
        // before com.mail.
        assertEquals(Arrays.asList("1 ", "com.chat(17)", "Hello there", "2 ", "com.mail(2131)", "Anu"), shown(a));

        search(a, R.id.menu_item_auto_fill_texts_search, "com.m");
        assertEquals(Arrays.asList("1 ", "com.mail(2131)", "Anu"), shown(a));

        row(a, 0).performLongClick();
        // Builds a string of 1001 'x' characters, one over the limit, so the update is refused and
        // the stored value stays "Anu".
        setText(R.id.etAutoFillTextContent, new String(new char[1001]).replace('\0', 'x'));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Content character count should less than 1000.", ShadowToast.getTextOfLatestToast());
        assertEquals("Anu", db.getAutoFillItem("com.mail", "2131").getValue());

        row(a, 0).performLongClick();
        setText(R.id.etAutoFillTextContent, "Anu K");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("Anu K", db.getAutoFillItem("com.mail", "2131").getValue());

        row(a, 0).performLongClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        // Deleting one of the two rows leaves one.
        assertEquals(1, db.getAutoFillItemCount());

        shadowOf(a).clickMenuItem(R.id.menu_item_auto_fill_texts_delete_all);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getAutoFillItemCount());
    }

    @Test
    public void subjectWisePredictionScreen() throws Exception {
        // The .txt file holds mixed English and Malayalam words for loading. The .doc file tests
        // the extension check.
        File txt = tmp.newFile("notes.txt");
        Files.write(txt.toPath(), "hello അമ്മ കേരളം world\n".getBytes(UTF_8));
        File doc = tmp.newFile("notes.doc");
        // The empty folder lets the test navigate into a folder and back out of it.
        tmp.newFolder("sub");
        // The controller is kept so the activity can be paused while the chooser runs and resumed
        // afterwards.
        ActivityController<SubjectWisePrediction> c = Robolectric.buildActivity(SubjectWisePrediction.class).setup();
        SubjectWisePrediction a = c.get();
        idle();
        View tab = tab(a, SubWisPredLoadFrmFileFrgmnt.class);
        EditText path = tab.findViewById(R.id.etSubWisPredFileName);
        EditText content = tab.findViewById(R.id.etSubWisPredCntFrmFile);

        path.setText(doc.getPath());
        tab.findViewById(R.id.btnSubWisPredLoadFile).performClick();
        idle();
        assertEquals("Enter a valid text file name with .txt extension.", latestToast());
        // The rejected .doc file leaves the content field empty.
        assertEquals("", content.getText().toString());

        // the path field opens the file chooser in the folder of the last path; a pick loads the file
        path.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Pausing and later resuming is the same cycle the activity goes through when the chooser
        // is opened over it.
        c.pause();
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, intent).setup().get();
        // The first entry is the current folder's path, followed by the folder and then the files.
        assertEquals(Arrays.asList(tmp.getRoot().getPath(), "sub", "notes.doc", "notes.txt"), names(chooser));
        pick(chooser, "sub");
        // The empty subfolder lists only its own path entry.
        assertEquals(Arrays.asList(new File(tmp.getRoot(), "sub").getPath()), names(chooser));
        // Picking the path entry goes back to the parent folder, where notes.txt can be picked.
        pick(chooser, names(chooser).get(0));
        pick(chooser, "notes.txt");
        assertTrue(chooser.isFinishing());
        // On resume the screen reads the picked file, and idle lets that load finish.
        c.resume();
        idle();
        assertEquals("hello അമ്മ കേരളം world\n", content.getText().toString());

        tab.findViewById(R.id.btnSubWisPredRemEngWords).performClick();
        idle();
        // Only the English words are removed. The spaces and the newline around them stay, so
        // "hello അമ്മ കേരളം world\n" becomes " അമ്മ കേരളം \n".
        assertEquals(" അമ്മ കേരളം \n", content.getText().toString());
        tab.findViewById(R.id.btnSaveFileContent).performClick();
        idle();

        // From URL: a page of the stand-in server, saved without deleting the words saved before
        View url = tab(a, SubWisPredLoadFrmUrlFrgmnt.class);
        ((EditText) url.findViewById(R.id.etSubWisPredUrl)).setText(TestSupport.server().base() + "/pages/kerala.html");
        url.findViewById(R.id.btnSubWisPredLoadUrl).performClick();
        idle();
        EditText page = url.findViewById(R.id.etSubWisPredCntFrmUrl);
        // The start and the end of the text are checked separately, so the page body between them
        // can vary.
        assertTrue(page.getText().toString(), page.getText().toString().startsWith("കേരളം കേരളം ഇന്ത്യയുടെ"));
        assertTrue(page.getText().toString().endsWith("Kerala is known for its backwaters."));
        url.findViewById(R.id.swSubWisPredDelAndInsrt).performClick();
        url.findViewById(R.id.btnSaveUrlContent).performClick();
        idle();
        // the keyboard now predicts from the saved words
        assertEquals(Arrays.asList("ക", "കേരളം", "കേരളത്തിലെ"), db.getPredictionList("ക", true));
        assertEquals(Arrays.asList("Kera", "Kerala"), db.getPredictionList("Kera", true));
        // The action bar subtitle shows the current word count from the database.
        assertEquals("Words in list: " + db.getPredictionListWordCount(true), a.getSupportActionBar().getSubtitle().toString());
        // words split only by a line break in the page stay apart
        ((EditText) url.findViewById(R.id.etSubWisPredUrl)).setText(TestSupport.server().base() + "/pages/lines.html");
        url.findViewById(R.id.btnSubWisPredLoadUrl).performClick();
        idle();
        // The two words sit on separate lines in the page and come out separated by a space, not
        // joined.
        assertTrue(page.getText().toString().endsWith("beaches backwaters"));

        shadowOf(a).clickMenuItem(R.id.menu_item_export);
        setText(R.id.et_dialogInput, "words");
        press(DialogInterface.BUTTON_POSITIVE);
        // The name typed in the dialog gets ".txt" and is saved in the external storage root.
        File out = new File(android.os.Environment.getExternalStorageDirectory(), "words.txt");
        assertEquals("Saved to " + out.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Each word of the export is on its own line.
        assertTrue(new String(Files.readAllBytes(out.toPath()), UTF_8).contains("\nഅമ്മ\n"));

        shadowOf(a).clickMenuItem(R.id.menu_item_delete_all);
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting all words sets the subtitle count to zero.
        assertEquals("Words in list: 0", a.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void folderModeRefusesAFile() throws Exception {
        File f = tmp.newFile("a.txt");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("backupFolder", tmp.getRoot().getPath()).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileChooser.class)
                .putExtra(FileChooser.MODE, 1).putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF, "backupFolder");
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, intent).setup().get();
        pick(chooser, "a.txt");
        assertEquals("Item is a file,Select Folder", ShadowToast.getTextOfLatestToast());
        // The refused file pick leaves the chooser open.
        assertFalse(chooser.isFinishing());
        chooser.getListView().performItemClick(null, 1, 1);
        assertTrue(FileChooser.isItemClicked);
        // The chosen folder is written under the preference key that was passed in the intent.
        assertEquals(tmp.getRoot().getPath(), PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("backupFolder", ""));
    }

    // ---- helpers

    static void idle() {
        TestSupport.idle();
    }

    static AlertDialog dialog() {
        // Every dialog helper acts on the most recently shown dialog, so helpers must be called in
        // the order the dialogs appear.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void setText(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    static void press(int which) {
        // Idling after the click lets the dialog's handler and any posted refresh finish before
        // the next assertion runs.
        dialog().getButton(which).performClick();
        idle();
    }

    static void addItem(Activity a, int fab, int keyField, int contentField, String key, String content) {
        // The add button opens the add dialog, whose fields are then filled and confirmed.
        a.findViewById(fab).performClick();
        setText(keyField, key);
        setText(contentField, content);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void search(Activity a, int menuItem, String text) {
        // The menu item shows the search field. Typing filters the list, and idle lets the filter
        // finish.
        shadowOf(a).clickMenuItem(menuItem);
        ((EditText) a.findViewById(R.id.edtSearch)).setText(text);
        idle();
    }

    static View row(Activity a, int i) {
        // Uses the raw child index of the list layout, so paging bars and hint views also count as
        // children.
        return ((ViewGroup) a.findViewById(R.id.ll_content_list)).getChildAt(i);
    }

    /** The texts of the list's rows (serial, key, content), without the paging bar and hints. */
    static List<String> shown(Activity a) {
        List<String> out = new java.util.ArrayList<>();
        ViewGroup list = a.findViewById(R.id.ll_content_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children with ids of 100 or more are taken as rows. Children with lower ids,
            // such as the paging bar and hints, are skipped.
            if (list.getChildAt(i).getId() >= 100) texts(list.getChildAt(i), out);
        }
        return out;
    }

    static void texts(View v, List<String> out) {
        // Depth-first, so each row adds its texts in layout order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow)).getText().toString();
    }

    static View tab(SubjectWisePrediction a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the root view of the first fragment of the given class. If there is none,
            // the test fails with that class in the message.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    static List<String> names(FileChooser chooser) {
        List<String> out = new java.util.ArrayList<>();
        // The names are read from the adapter, so they give the chooser's listing order.
        for (int i = 0; i < chooser.getListAdapter().getCount(); i++) out.add(((Item) chooser.getListAdapter().getItem(i)).getName());
        return out;
    }

    static void pick(FileChooser chooser, String name) {
        ListView list = chooser.getListView();
        // Clicks the entry by its position in the listing, and that position also serves as the
        // row id.
        int i = names(chooser).indexOf(name);
        list.performItemClick(null, i, i);
    }

    static void longTouch(View v) {
        long t = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN, then moves the clock forward by 1 s, past the platform's
        // long-press timeout, so the long press fires.
        touch(v, MotionEvent.ACTION_DOWN, 10, t, t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        // Moves left from x 300 through 200 to 20 within 40 ms at a fixed y, a drag of 280 px.
        touch(v, MotionEvent.ACTION_DOWN, 300, t, t);
        touch(v, MotionEvent.ACTION_MOVE, 200, t, t + 20);
        touch(v, MotionEvent.ACTION_UP, 20, t, t + 40);
        idle();
    }

    static void touch(View v, int action, float x, long down, long at) {
        // Uses the down time passed in and the event time at, with x, y fixed at 10 and meta state
        // 0. The event is recycled after dispatch to return it to the pool.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
