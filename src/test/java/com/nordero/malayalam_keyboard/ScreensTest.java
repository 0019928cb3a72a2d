/*
 * Drives the app's activities and settings screens under Robolectric the way a user would: each
 * test builds an activity, clicks views and presses dialog buttons. It then checks stored
 * preferences, toasts, started intents or database rows. The helpers idle the main looper before
 * reading a dialog or toast, and press() idles both before and after its click so the button's
 * handler has finished. Tests set up state by writing the default SharedPreferences and the
 * database file directly. The last test checks the string formats the screens store: colour
 * strings, fixed-length layout strings and the frequency counter's sort cycle.
 */
package com.nordero.malayalam_keyboard;

import static org.junit.Assert.*;
import static com.nordero.malayalam_keyboard.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.nordero.malayalam_keyboard.file_explorer.FileChooser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app screens run as the app starts them, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The file the screens read and write: tests insert rows into it directly and count them back
     * with rows().
     */
    static final File DB = TestSupport.DB;
    /**
     * Holds the picture and text files handed to the screens; JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void freshState() throws Exception {
        TestSupport.freshDatabase();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the view's text watchers as typing would, which the finder and counter tests
     * rely on to trigger their updates.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Idles first so that a dialog shown from posted work exists before the latest one is fetched.
     */
    static Dialog lastDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * which is a DialogInterface button constant; the first idle lets the dialog appear, and the
     * second runs any work the click posted before the test asserts.
     */
    static void press(int which) {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    static int rows(String table) {
        // Opens a separate read-only handle and closes it in finally, so each count sees the rows
        // the screens wrote to the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return (int) android.database.DatabaseUtils.queryNumEntries(db, table);
        } finally {
            db.close();
        }
    }

    // ---------- main screen ----------
    @Test
    public void mainScreenSwitchesButtonsDrawerMenuAndRatePrompt() throws Exception {
        // Seeds the rater's own preference file so the launch made by setup() counts past the
        // stored launch count and long after the stored first-launch time.
        app().getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
        Install install = Robolectric.buildActivity(Install.class).setup().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // 7th launch, days after the first: rate prompt
        // laid out in its window, each control has room there once scrolled to, as a user scrolls
        android.graphics.Rect window = new android.graphics.Rect(), shown = new android.graphics.Rect();
        install.getWindow().getDecorView().getGlobalVisibleRect(window);
        // Each control is scrolled into view the way a user would scroll, then its whole height
        // must lie inside the window's visible rectangle; a zero height or a clipped rectangle
        // fails.
        for (int id : new int[]{R.id.btnEnableKeyboard, R.id.swEnableSubjectWisePrediction, R.id.swEnableTransliteration,
                R.id.swEnableQuickInputTexts, R.id.swEnableAutoFill, R.id.swEnableZenrizo}) {
            View v = install.findViewById(id);
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle();
            assertTrue(v.getHeight() > 0 && v.getGlobalVisibleRect(shown) && window.contains(shown) && shown.height() == v.getHeight());
        }
        SwitchCompat qi = install.findViewById(R.id.swEnableQuickInputTexts), gif = install.findViewById(R.id.swEnableZenrizo);
        assertTrue(gif.isChecked());
        qi.performClick(); // quick input and GIF keys are exclusive
        assertFalse(gif.isChecked());
        // The transliteration switch is independent of the exclusive pair; the three asserts below
        // read the preferences the switches wrote.
        click(install, R.id.swEnableTransliteration);
        assertTrue(prefs().getBoolean("checkboxQuickinputTexts", false));
        assertFalse(prefs().getBoolean("checkboxZenrizo", true));
        assertTrue(prefs().getBoolean("checkboxTransliteration", false));

        // clear cache: an empty cache shows no "Cleaning...", a full one is emptied
        click(install, R.id.btnClearCache);
        assertNull(ShadowToast.getTextOfLatestToast());
        Files.write(new File(install.getCacheDir(), "x.gif").toPath(), new byte[2048]);
        click(install, R.id.btnClearCache);
        assertEquals("Cleaning...", ShadowToast.getTextOfLatestToast());
        assertEquals("0 bytes", text(install, R.id.tvCacheMemory));

        click(install, R.id.btnTransliteration);
        assertEquals(Transliteration.class.getName(), next(install).getComponent().getClassName());
        click(install, R.id.btnKeyboardSettings);
        assertEquals(Settings.class.getName(), next(install).getComponent().getClassName());
        // The drawer callback is called directly with a RoboMenuItem that carries only the item
        // id.
        install.onNavigationItemSelected(new RoboMenuItem(R.id.nav_character_analyzer));
        assertEquals(CharacterFrequencyCounter.class.getName(), next(install).getComponent().getClassName());
        shadowOf(install).clickMenuItem(R.id.action_reset_settings);
        assertEquals(ResetSettings.class.getName(), next(install).getComponent().getClassName());

        // statistics turned off after a launch with them on: the next launch stops the collection
        prefs().edit().putBoolean("checkboxAnonymousStatistics", false).commit();
        Robolectric.buildActivity(Install.class).setup();
        java.lang.reflect.Field collecting = com.google.firebase.analytics.FirebaseAnalytics.class.getDeclaredField("collectionEnabled");
        collecting.setAccessible(true);
        assertFalse(collecting.getBoolean(com.google.firebase.analytics.FirebaseAnalytics.getInstance(app())));
    }

    // ---------- settings ----------
    @Test
    public void settingsKeysSummariesThemePickerAndEntries() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        Settings settings = controller.get();
        String[] lists = {"listDefaultKeypad", "listLearningMode", "listMalayalamSpellCheck", "listAuSignStyle", "listCloseKeyLongpress"};
        // Each key must resolve to the expected preference class, so the settings XML and the
        // custom preference classes agree.
        for (String k : lists) assertTrue(k, settings.findPreference(k) instanceof ListPreference);
        for (String k : new String[]{"seekbarPredictionTextSize", "seekbarLabelTextSize", "seekbarKeyboardHeightPortrait", "seekbarKeyboardHeightLandscape"})
            assertTrue(k, settings.findPreference(k) instanceof PreferenceSeekBar);
        for (String k : new String[]{"colorPickCharacterKey", "colorPickControlKey", "colorPredictionBackground", "colorPredictionTextNormal", "colorPredictionTextCompose"})
            assertTrue(k, settings.findPreference(k) instanceof PreferenceColorPick);
        // a colour preference with no default and nothing stored still opens its picker, at opaque black
        new PreferenceColorPick(settings, Robolectric.buildAttributeSet().build()).onClick(null);
        assertEquals(255, colourBars()[3].getProgress());
        assertTrue(settings.findPreference("textboxLPDateTime") instanceof EditTextPreference);
        assertTrue(settings.findPreference("checkboxKeyPreview") instanceof CheckBoxPreference);
        // A literal default is written to the store the first time the screen is shown; prefixing
        // "" makes the int compare as text.
        assertEquals("25", "" + prefs().getInt("seekbarPredictionTextSize", 0)); // literal defaults stored on first show

        ListPreference spell = (ListPreference) settings.findPreference("listMalayalamSpellCheck");
        // The list's summary follows the chosen value: "3" shows the entry text asserted below.
        spell.setValue("3");
        assertEquals("Beep on a wrong word", spell.getSummary().toString());

        // theme picker: a tap on theme 7 (index 6) stores it with its two key colours and opens the background chooser
        PreferenceThemePick theme = (PreferenceThemePick) settings.findPreference("listThemeStyles");
        // The theme cell's click needs the preference's row to be bound, so the list is scrolled
        // to it first.
        scrollTo(settings, theme);
        theme.onClick(null);
        theme.onClick(null); // a second tap while the grid is open opens nothing more
        Dialog grid = lastDialog();
        GridView gv = grid.findViewById(R.id.gv_theme_selector);
        // The grid holds 12 themes; getView(6) builds the cell for theme 7, and its click stores
        // the index as "6" together with both key colours.
        assertEquals(12, gv.getAdapter().getCount());
        gv.getAdapter().getView(6, null, gv).performClick();
        idle();
        assertEquals("6", prefs().getString("listThemeStyles", ""));
        // Colours are stored as A-R-G-B strings, the format the colour test at the end checks.
        assertEquals("255-191-41-74", prefs().getString("colorPickCharacterKey", ""));
        assertEquals("255-180-84-115", prefs().getString("colorPickControlKey", ""));
        assertEquals(BGImageChooser.class.getName(), next(settings).getComponent().getClassName());
        // cancelling the grid changes nothing
        theme.onClick(null);
        // Cancelling the second grid leaves the stored theme at "6" and starts no activity.
        lastDialog().cancel();
        idle();
        assertEquals("6", prefs().getString("listThemeStyles", ""));
        assertNull(next(settings));

        List<String> targets = new ArrayList<>();
        // Walks the whole preference tree, so these screens only have to be reachable from some
        // preference at any depth.
        collectIntents(settings.getPreferenceScreen(), targets);
        assertTrue(targets.toString(), targets.containsAll(List.of(DeletePredictions.class.getName(), LayoutBuilder.class.getName(), LayoutBuilderNonBMP.class.getName())));

        // the grid left open as the screen is recreated does not keep the new screen's button from opening it
        theme.onClick(null);
        Dialog open = lastDialog();
        controller.recreate();
        ((PreferenceThemePick) controller.get().findPreference("listThemeStyles")).onClick(null);
        assertNotSame(open, lastDialog());
    }

    /** Scrolls the settings list so that the preference's row is bound, as a user would before tapping it. */
    static void scrollTo(Settings s, Preference p) {
        // Selects the row whose adapter item is this very preference (identity compare), then
        // idles so that row's view gets bound.
        android.widget.ListView lv = s.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i) == p) lv.setSelection(i);
        idle();
    }

    /**
     * Depth-first: a group's own intent is added before the intents of its children.
     */
    static void collectIntents(PreferenceGroup g, List<String> out) {
        for (int i = 0; i < g.getPreferenceCount(); i++) {
            Preference p = g.getPreference(i);
            if (p.getIntent() != null) out.add(p.getIntent().getComponent().getClassName());
            if (p instanceof PreferenceGroup) collectIntents((PreferenceGroup) p, out);
        }
    }

    // ---------- reset ----------
    @Test
    public void resetFromTheMainMenuRestoresDefaultsWithoutSettingsOpen() {
        // Clears the static settings-screen reference so that the reset has to work with no
        // settings screen open.
        Settings.Objsettings = null;
        // Each kind of stored value is set away from its default: list, checkbox, int seekbar,
        // colour string and an empty non-BMP layout string.
        prefs().edit().putString("listThemeStyles", "5").putBoolean("checkboxKeyPreview", false).putInt("seekbarLabelTextSize", 15)
                .putString("colorPickControlKey", "1-2-3-4").putString("textboxCustomKeyNonBmpShiftOff", "").commit();
        // Cancel reopens Settings without touching the values
        ResetSettings cancel = Robolectric.buildActivity(ResetSettings.class).setup().get();
        // Cancel leaves every value as it is, and the intent it starts opens the settings screen,
        // which is built from that intent.
        press(DialogInterface.BUTTON_NEGATIVE);
        Robolectric.buildActivity(Settings.class, next(cancel)).setup();
        assertEquals("5", prefs().getString("listThemeStyles", ""));

        ResetSettings reset = Robolectric.buildActivity(ResetSettings.class).setup().get();
        // Confirming shows the toast, finishes the reset screen and starts the settings screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Settings reset to default", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class, next(reset)).setup();
        Settings settings = controller.get();
        // Each value returns to its default: theme "2", preview on, label size 8, the colour from
        // string resources and the non-BMP layout from AppConstant.
        assertEquals("2", prefs().getString("listThemeStyles", ""));
        assertTrue(prefs().getBoolean("checkboxKeyPreview", false));
        assertEquals(8, prefs().getInt("seekbarLabelTextSize", 0));
        assertEquals(app().getString(R.string.colorPickControlKey), prefs().getString("colorPickControlKey", ""));
        assertEquals(AppConstant.nonBMPUnicodeSupplementaryShiftOffDefault.toString(), prefs().getString("textboxCustomKeyNonBmpShiftOff", ""));
        assertTrue(((CheckBoxPreference) settings.findPreference("checkboxKeyPreview")).isChecked());
        // a value changed after the reset survives the screen's recreation: the reset runs once
        ((CheckBoxPreference) settings.findPreference("checkboxKeyPreview")).setChecked(false);
        controller.recreate();
        assertFalse(prefs().getBoolean("checkboxKeyPreview", true));
    }

    // ---------- delete predictions ----------
    @Test
    public void clearQueueThenClearAll() {
        // Two prediction words, one subject-wise word and two usage counts are written, and the
        // handle is closed before the screen opens the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO PREDICTION_LIST VALUES('അമ്മ'),('അച്ഛൻ')");
        db.execSQL("INSERT INTO SUBJECT_WISE_PREDICTION VALUES('കേരളം')");
        db.execSQL("INSERT INTO USAGE_COUNT VALUES('അമ്മ',2),('കടൽ',1)");
        db.close();
        Robolectric.buildActivity(DeletePredictions.class).setup();
        press(DialogInterface.BUTTON_NEGATIVE); // cancel: nothing goes
        assertEquals(2, rows("USAGE_COUNT"));
        Robolectric.buildActivity(DeletePredictions.class).setup();
        // Neutral clears only the learning queue in USAGE_COUNT; PREDICTION_LIST keeps both of its
        // rows.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Prediction auto learn mode queue cleared.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("USAGE_COUNT"));
        assertEquals(2, rows("PREDICTION_LIST"));
        DeletePredictions all = Robolectric.buildActivity(DeletePredictions.class).setup().get();
        // Positive empties both prediction tables and then opens the settings screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows("PREDICTION_LIST") + rows("SUBJECT_WISE_PREDICTION"));
        assertEquals(Settings.class.getName(), next(all).getComponent().getClassName());
    }

    // ---------- background image chooser ----------
    @Test
    public void pickPortraitAndLandscapePicturesThenDeleteThem() throws Exception {
        // Removes pictures left by other runs so that isFile() below proves this run wrote them;
        // the picked picture is a copy of a shipped drawable in the temporary folder.
        File dir = new File("/data/data/com.nordero.malayalam_keyboard/images/");
        File portrait = new File(dir, "portrait.jpg"), landscape = new File(dir, "landscape.jpg");
        portrait.delete();
        landscape.delete();
        File png = tmp.newFile("bg.png");
        Files.write(png.toPath(), Files.readAllBytes(new File("src/main/res/drawable/theme_3.png").toPath()));

        BGImageChooser chooser = Robolectric.buildActivity(BGImageChooser.class).setup().get();
        click(chooser, R.id.button_portrait_bg);
        // The pick goes out as a chooser intent, and each result is fed back against that same
        // intent with receiveResult.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // a picture from a provider without a data column is refused
        Uri doc = Uri.parse("content://docs/image/1");
        // An empty RoboCursor for the content URI has no data column, so no file path can be found
        // for it.
        shadowOf(chooser.getContentResolver()).setCursor(doc, new RoboCursor());
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals("Selected image can't load, please try from another folder.", ShadowToast.getTextOfLatestToast());
        // a picture that is gone is refused
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(tmp.getRoot(), "gone.png"))));
        assertEquals("Selected image can't load, please try from another folder.", ShadowToast.getTextOfLatestToast());
        // A readable file is saved as portrait.jpg once the looper idles, and the chooser starts
        // itself again.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        assertTrue(portrait.isFile());
        assertEquals(BGImageChooser.class.getName(), next(chooser).getComponent().getClassName()); // reopened to show it

        chooser = Robolectric.buildActivity(BGImageChooser.class).setup().get();
        click(chooser, R.id.button_landscape_bg);
        pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        assertTrue(landscape.isFile());
        // The landscape pick also sets bgImageChangeStatus, the flag the keyboard side can read.
        assertTrue(prefs().getBoolean("bgImageChangeStatus", false));

        chooser = Robolectric.buildActivity(BGImageChooser.class).setup().get();
        // Delete asks first; only the positive button removes both files.
        click(chooser, R.id.button_delete_images);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(portrait.exists() || landscape.exists());
    }

    // ---------- character map ----------
    @Test
    public void characterMapAddsDeletesAndHandsBack() {
        EditText caller = new EditText(app());
        // CharacterMap hands its result back through this static EditText, so it is set before the
        // activity starts.
        CharacterMap.etSelCharsExchange = caller;
        int malayalam = 0;
        while (!AppConstant.lstSpinnerDatasetBMP.get(malayalam).getSpinnerText().endsWith("Malayalam")) malayalam++;
        prefs().edit().putInt("spValSelectedCharSetBMP", malayalam).commit();
        Intent start = new Intent(app(), CharacterMap.class).putExtra("CHARACTER_SET_TYPE", "BMP").putExtra("CHARACTER_SET", "ab");
        CharacterMap map = Robolectric.buildActivity(CharacterMap.class, start).setup().get();
        idle();
        GridView grid = map.findViewById(R.id.gv_char_map);
        // 128 cells starting at the block's first code point, so cell 5 is U+0D05 and cell 0x15 is
        // U+0D15.
        assertEquals(128, grid.getAdapter().getCount());
        assertEquals("\u0d05", grid.getAdapter().getItem(5));
        grid.performItemClick(null, 5, 5);
        grid.performItemClick(null, 0x15, 0x15);
        // The toast describes the last tapped cell: hex without leading zeros, four-digit hex, and
        // decimal (0x0D15 = 3349).
        assertEquals("U+D15\nHex : 0D15\nDec : 3349", ShadowToast.getTextOfLatestToast());
        EditText selected = map.findViewById(R.id.et_selected_characters);
        assertEquals("ab\u0d05\u0d15", selected.getText().toString());
        // Delete removes the character before the cursor; with the cursor at position 0 there is
        // nothing before it, so the text stays.
        click(map, R.id.btn_delete_characterset);
        assertEquals("ab\u0d05", selected.getText().toString());
        selected.setSelection(0); // delete at the start removes nothing
        click(map, R.id.btn_delete_characterset);
        assertEquals("ab\u0d05", selected.getText().toString());
        assertEquals("OK", text(map, R.id.btn_sel_characterset));
        // OK copies the selection into the static caller field and finishes the screen.
        click(map, R.id.btn_sel_characterset);
        assertEquals("ab\u0d05", caller.getText().toString());
        assertTrue(map.isFinishing());

        // started without a type it pauses cleanly; started without the preset string its grid still works
        Robolectric.buildActivity(CharacterMap.class, new Intent(app(), CharacterMap.class).putExtra("CHARACTER_SET", "a")).setup().pause();
        int punctuation = 0;
        while (!AppConstant.lstSpinnerDatasetBMP.get(punctuation).getSpinnerText().endsWith("Supplemental Punctuation")) punctuation++;
        prefs().edit().putInt("spValSelectedCharSetBMP", punctuation).commit();
        map = Robolectric.buildActivity(CharacterMap.class, new Intent(app(), CharacterMap.class).putExtra("CHARACTER_SET_TYPE", "BMP")).setup().get();
        idle();
        grid = map.findViewById(R.id.gv_char_map);
        assertEquals(128, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 5);
        assertEquals("\u2e05", text(map, R.id.et_selected_characters));
    }

    // ---------- character finder ----------
    @Test
    public void characterFinderHexDecimalAndCopy() {
        CharacterFinder finder = Robolectric.buildActivity(CharacterFinder.class).setup().get();
        // Setting the text runs the lookup: hex 0D05 shows the character, a block name ending in
        // "Malayalam" and the copy hint.
        type(finder, R.id.et_cf_character_value, "0D05");
        assertEquals("\u0d05", text(finder, R.id.tvCfChar));
        assertTrue(text(finder, R.id.tvCfCharBlockName).endsWith("Malayalam"));
        assertEquals(View.VISIBLE, finder.findViewById(R.id.tv_cf_copy_char_message).getVisibility());
        // A long press on the character's row copies it to the clipboard.
        finder.findViewById(R.id.ll_cf_character).performLongClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("\u0d05", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The switch turns input to decimal; 128512 is 0x1F600, which is shown as a surrogate
        // pair.
        click(finder, R.id.swCharValueType); // decimal
        type(finder, R.id.et_cf_character_value, "128512");
        assertEquals("\ud83d\ude00", text(finder, R.id.tvCfChar));
        assertTrue(text(finder, R.id.tvCfCharBlockName).endsWith("Emoticons"));
        // Text that is not a decimal number clears both fields and hides the copy hint.
        type(finder, R.id.et_cf_character_value, "12G"); // not a decimal code
        assertEquals("", text(finder, R.id.tvCfChar));
        assertEquals("", text(finder, R.id.tvCfCharBlockName));
        assertEquals(View.GONE, finder.findViewById(R.id.tv_cf_copy_char_message).getVisibility());
    }

    // ---------- character frequency counter ----------
    static List<String> counted(Activity a) {
        List<String> out = new ArrayList<>();
        // A row whose first child is a TextView is the total line; otherwise the texts of its head
        // group's children 1 and 3 are joined, giving the "character : count" strings the asserts
        // use.
        ViewGroup list = a.findViewById(R.id.ll_cfc_character_values);
        for (int i = 0; i < list.getChildCount(); i++) {
            View head = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            out.add(head instanceof TextView ? ((TextView) head).getText().toString()
                    : ((TextView) ((ViewGroup) head).getChildAt(1)).getText() + "" + ((TextView) ((ViewGroup) head).getChildAt(3)).getText());
        }
        return out;
    }

    @Test
    public void frequencyCounterCountsPastesCopiesClearsAndOpensTxt() throws Exception {
        ActivityController<CharacterFrequencyCounter> c = Robolectric.buildActivity(CharacterFrequencyCounter.class).setup();
        CharacterFrequencyCounter cfc = c.get();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Paste appends the clipboard's emoji; it counts as one character, so the total is 4
        // although the text is five UTF-16 units long.
        type(cfc, R.id.et_cfc_characters, "\u0d05b\u0d05");
        clip.setPrimaryClip(ClipData.newPlainText("t", "\ud83d\ude00"));
        click(cfc, R.id.btn_cfc_paste_characters);
        assertEquals(List.of("\u0d05 : 2", "b : 1", "\ud83d\ude00 : 1", "Total characters: 4"), counted(cfc));
        // The clipboard is emptied first, so the copied text can only have come from the field.
        clip.setPrimaryClip(ClipData.newPlainText("t", ""));
        click(cfc, R.id.btn_cfc_copy_characters);
        assertEquals("\u0d05b\u0d05\ud83d\ude00", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(cfc, R.id.btn_cfc_clear);
        assertEquals(List.of("Total characters: 0"), counted(cfc));

        // Open starts FileChooser with the preference key under which it hands back the chosen
        // path.
        click(cfc, R.id.btn_cfc_open);
        Intent chooser = next(cfc);
        assertEquals("CharFreqCounterFilePath", chooser.getStringExtra(FileChooser.DEFAULT_PATH_SHARED_PREF));
        // the chooser hands back a path through that key; a missing file is reported
        prefs().edit().putString("CharFreqCounterFilePath", new File(tmp.getRoot(), "none.txt").getPath()).commit();
        FileChooser.isItemClicked = true;
        c.pause().resume();
        idle();
        // A missing file is reported through a custom toast view whose textToShow field holds the
        // message.
        assertEquals("File not exist.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow)).getText().toString());
        // A real UTF-8 file fills the field, and its newline counts as a character: 2 + 1 = 3.
        File txt = tmp.newFile("words.txt");
        Files.write(txt.toPath(), "\u0d15\u0d15\n".getBytes(StandardCharsets.UTF_8));
        prefs().edit().putString("CharFreqCounterFilePath", txt.getPath()).commit();
        FileChooser.isItemClicked = true;
        c.pause().resume();
        idle();
        assertEquals("\u0d15\u0d15\n", text(cfc, R.id.et_cfc_characters));
        assertEquals(List.of("\u0d15 : 2", "\n : 1", "Total characters: 3"), counted(cfc));
    }

    // ---------- layout builders, then the keyboard's symbol pads ----------
    static void addLayout(Activity builder, int addButton, String name) {
        // Clicks the add button, types the name into the dialog's input and confirms it.
        click(builder, addButton);
        idle();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_dialogInput)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void layoutBuildersSaveNamedLayoutsAndTheKeyboardUsesThem() {
        LayoutBuilder lb = Robolectric.buildActivity(LayoutBuilder.class).setup().get();
        type(lb, R.id.et_row_1_characters, "\u0d05\u0d06\u0d07");
        addLayout(lb, R.id.btn_lb_layout_add, "mine");
        assertEquals("Added.", ShadowToast.getTextOfLatestToast());
        type(lb, R.id.et_row_1_characters, "xyz");
        // A name already in use is refused with a toast and adds no row; two distinct names give 2
        // rows.
        addLayout(lb, R.id.btn_lb_layout_add, "mine"); // the same name again is refused
        assertEquals("Another layout exist with same name.", ShadowToast.getTextOfLatestToast());
        type(lb, R.id.et_row_1_characters, "@#\u0d05");
        addLayout(lb, R.id.btn_lb_layout_add, "second");
        assertEquals(2, rows("KEYBOARD_LAYOUT"));
        android.widget.Spinner spinner = lb.findViewById(R.id.spn_lb_symbol_keypad_layouts);
        // Selecting entry 0 loads "mine": row 1 shows its 3 characters padded with 7 spaces to 10,
        // and the loaded layout becomes the keyboard's shift-off string.
        spinner.setSelection(0); // "mine" (sorted by name)
        idle();
        assertEquals("\u0d05\u0d06\u0d07       ", text(lb, R.id.et_row_1_characters));
        assertTrue(prefs().getString("textboxCustomKeyShiftOff", "").startsWith("\u0d05\u0d06\u0d07 "));

        LayoutBuilderNonBMP nb = Robolectric.buildActivity(LayoutBuilderNonBMP.class).setup().get();
        type(nb, R.id.et_row_1_characters_nonbmp, "\ud83d\ude00\ud83d\ude01");
        addLayout(nb, R.id.btn_lbn_layout_add, "faces");
        // Both builders save into KEYBOARD_LAYOUT, so the emoji layout is the third row; its
        // unused keys are filled with U+1F60A after the two emoji.
        assertEquals(3, rows("KEYBOARD_LAYOUT"));
        assertTrue(prefs().getString("textboxCustomKeyNonBmpShiftOff", "").startsWith("\ud83d\ude00\ud83d\ude01\ud83d\ude0a"));

        // the keyboard: symbol pad key 1 types the layout's first character, emoji pad key 2 its second emoji
        EditText editor = TestSupport.editor();
        SoftKeyboard sk = TestSupport.startKeyboard(editor, new EditorInfo());
        sk.onKey(-102, new int[]{-102});
        sk.onKey(-10, new int[]{-10});
        sk.onKey(-111, new int[]{-111});
        sk.onKey(32, new int[]{32});
        assertTrue(editor.getText().toString(), editor.getText().toString().startsWith("\u0d05\ud83d\ude01"));
    }

    // ---------- help, about, share, preview & share ----------
    @Test
    public void helpAboutShareAndPreview() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        ExpandableListView topics = help.findViewById(R.id.elv_help);
        // Help lists 13 topics; topic 3 is expanded before its first child is read.
        assertEquals(13, topics.getExpandableListAdapter().getGroupCount());
        assertEquals("Typing Method", topics.getExpandableListAdapter().getGroup(3));
        topics.expandGroup(3);
        assertTrue(((String) topics.getExpandableListAdapter().getChild(3, 0)).startsWith("Enter characters in unicode"));
        // Feedback starts an ACTION_SEND intent with the rfc822 mail type.
        click(help, R.id.btnSendFeedback);
        Intent mail = next(help);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        About about = Robolectric.buildActivity(About.class).setup().get();
        TextView policy = about.findViewById(R.id.tvPrivacyPolicy);
        assertEquals("Privacy policy", policy.getText().toString());
        // The link is a URLSpan over the start of the text, and its URL is the string resource.
        android.text.style.URLSpan[] link = ((android.text.Spanned) policy.getText()).getSpans(0, 5, android.text.style.URLSpan.class);
        assertEquals(app().getString(R.string.privacy_policy_link_href), link[0].getURL());
        // The switch writes checkboxAnonymousStatistics, the value the main screen reads on
        // launch.
        click(about, R.id.swUsageStatistics);
        assertTrue(prefs().getBoolean("checkboxAnonymousStatistics", false));

        Share share = Robolectric.buildActivity(Share.class).setup().get();
        // With activity checking on, starting an intent that no installed app handles throws,
        // which Share turns into the toast; checking is switched off again for the later starts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(share, R.id.btnShareToWhatsapp); // WhatsApp is not installed here: the app says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("Service not available.", ShadowToast.getTextOfLatestToast());
        click(share, R.id.btnShareToSms);
        Intent sms = next(share);
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).startsWith("Malayalam typing in Android"));

        // Preview opens with the passed text and the default font size of 20.0.
        Intent start = new Intent(app(), PreviewAndShare.class).putExtra("text_area_content", "\u0d05\u0d2e\u0d4d\u0d2e");
        PreviewAndShare preview = Robolectric.buildActivity(PreviewAndShare.class, start).setup().get();
        idle();
        assertFalse(text(preview, R.id.tv_text_preview).isEmpty());
        assertEquals("20.0", text(preview, R.id.tv_font_size_display));
        click(preview, R.id.tv_font_size);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_font_size).getVisibility());
        // Plus adds 1 and also stores the new size as a float.
        click(preview, R.id.button_font_size_plus);
        assertEquals("21.0", text(preview, R.id.tv_font_size_display));
        assertEquals(21f, prefs().getFloat("previewAndShareFontSize", 0), 0.01);
        click(preview, R.id.button_share);
        // Share starts a chooser whose EXTRA_INTENT carries the text, and a second share must
        // carry it again.
        Intent sent = next(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\u0d05\u0d2e\u0d4d\u0d2e", sent.getStringExtra(Intent.EXTRA_TEXT));
        click(preview, R.id.button_share); // a second share sends the text again
        sent = next(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\u0d05\u0d2e\u0d4d\u0d2e", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---------- rules the screens rest on ----------
    @Test
    public void colourStringsLayoutStringsAndSortCycle() {
        // A-R-G-B colour strings: a stored value sets the picker's sliders, the sliders' Ok stores "A-R-G-B";
        // an unreadable value leaves the sliders where they were
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        PreferenceColorPick pick = (PreferenceColorPick) settings.findPreference("colorPredictionBackground");
        scrollTo(settings, pick);
        // The bars run R, G, B, then A, so "200-1-2-3" shows {1, 2, 3, 200}; Ok writes alpha
        // first, giving "128-10-20-30".
        pick.setCurrentValue("200-1-2-3");
        pick.onClick(null);
        SeekBar[] bars = colourBars();
        assertArrayEquals(new int[]{1, 2, 3, 200}, new int[]{bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress()});
        bars[0].setProgress(10);
        bars[1].setProgress(20);
        bars[2].setProgress(30);
        bars[3].setProgress(128);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("128-10-20-30", prefs().getString("colorPredictionBackground", ""));
        // In "7-x-0-0" the alpha part is still read and becomes 7, while red, green and blue keep
        // 10, 20 and 30.
        pick.setCurrentValue("7-x-0-0");
        pick.onClick(null);
        bars = colourBars();
        assertArrayEquals(new int[]{10, 20, 30, 7}, new int[]{bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress()});

        // 36-character layout strings: rows of 10/10/10/6, padded with spaces, cut, surrogates dropped;
        // the emoji pad keeps 36 surrogate pairs, unused keys filled with U+1F60A
        ActivityController<LayoutBuilder> c = Robolectric.buildActivity(LayoutBuilder.class).setup();
        // Row 1 "abc" is padded with 7 spaces, row 2 is cut to 10, row 3 drops its surrogate pair
        // to "ab" plus 8 spaces, and the empty row 4 becomes 6 spaces: 10+10+10+6 = 36. Pausing
        // saves the string.
        type(c.get(), R.id.et_row_1_characters, "abc");
        type(c.get(), R.id.et_row_2_characters, "0123456789XY");
        type(c.get(), R.id.et_row_3_characters, "a\ud83d\ude00b");
        type(c.get(), R.id.et_row_4_characters, "");
        c.pause();
        assertEquals("abc" + " ".repeat(7) + "0123456789" + "ab" + " ".repeat(8 + 6), prefs().getString("textboxCustomKeyShiftOff", ""));
        ActivityController<LayoutBuilderNonBMP> n = Robolectric.buildActivity(LayoutBuilderNonBMP.class).setup();
        // Row 1 "x😀" keeps only the emoji and 9 fillers complete its 10 keys; 36 keys of two
        // UTF-16 units each give 72.
        type(n.get(), R.id.et_row_1_characters_nonbmp, "x\ud83d\ude00");
        type(n.get(), R.id.et_row_2_characters_nonbmp, "");
        n.pause();
        String off = prefs().getString("textboxCustomKeyNonBmpShiftOff", "");
        assertEquals(72, off.length());
        assertEquals("\ud83d\ude00" + "\ud83d\ude0a".repeat(9), off.substring(0, 20));

        // the frequency counter's sort cycle: a row tap sorts by count descending, then ascending, then first-seen order
        CharacterFrequencyCounter cfc = Robolectric.buildActivity(CharacterFrequencyCounter.class).setup().get();
        // First-seen order is b, c, a. Each tap on the first row moves on: count descending (c 3,
        // a 2, b 1), then ascending, then first-seen again, with the total line kept last.
        type(cfc, R.id.et_cfc_characters, "bcccaa");
        List<String> seen = List.of("b : 1", "c : 3", "a : 2", "Total characters: 6");
        assertEquals(seen, counted(cfc));
        List<List<String>> cycle = List.of(List.of("c : 3", "a : 2", "b : 1", "Total characters: 6"),
                List.of("b : 1", "a : 2", "c : 3", "Total characters: 6"), seen);
        for (List<String> expected : cycle) {
            ((ViewGroup) cfc.findViewById(R.id.ll_cfc_character_values)).getChildAt(0).performClick();
            assertEquals(expected, counted(cfc));
        }
    }

    static SeekBar[] colourBars() {
        idle();
        // Reaches the picker's four bars through the dialog's custom view: its first child, that
        // child's first child, then children 0 to 3 in R, G, B, A order.
        ViewGroup bars = (ViewGroup) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0);
        bars = (ViewGroup) bars.getChildAt(0);
        return new SeekBar[]{(SeekBar) bars.getChildAt(0), (SeekBar) bars.getChildAt(1), (SeekBar) bars.getChildAt(2), (SeekBar) bars.getChildAt(3)};
    }
}
