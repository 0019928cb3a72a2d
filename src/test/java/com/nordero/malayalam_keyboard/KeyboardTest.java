package com.nordero.malayalam_keyboard;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.BaseInputConnection;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    @Before
    public void freshDatabase() throws Exception {
        Ime.db();
    }

    @Test
    public void typesMalayalamFromGroupSlotAndSignKeys() throws Exception {
        Ime k = Ime.start(TYPE_CLASS_TEXT);
        k.press(-106, 0, 341);      // ക + ി
        k.press(-105, 3);           // a blank slot types nothing
        k.press(4, 32);             // chillu ണ്‍, space
        k.press(-106, 0, -109, 7, 368, 32);  // ക + ്യ + ം
        k.press(-107, 7, 377, 377); // ദ + virama twice: the second is a zero width non-joiner
        assertEquals("കിണ്‍ ക്യം ദ്\u200c", k.text());
    }

    @Test
    public void switchesLayoutsAndTypesFromEach() throws Exception {
        Ime k = Ime.start(TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE, "checkboxLongpressShortcuts", true,
                "textboxCustomKeyShiftOn", "!?");
        k.press(-101).type("hi. ok");          // an empty field and a sentence end start in capitals
        k.longPress(-1);                        // caps lock
        k.type("ab").press(10, 10, -5, 32);     // enter twice, delete, space
        k.press(-102, -10, -1, -10, -11);       // symbol pad, then shifted
        k.press(-12);                           // the user's shifted set has only two symbols: the third types nothing
        assertTrue(k.longPress(10));            // long-press enter: emoji pad
        k.press(-110, -1, -111, -103, -106, 0);
        assertEquals("Hi. OkAB\n ൧!?\uD83C\uDF00\uD83D\uDC12ക", k.text());
    }

    @Test
    public void predictionStripOffersWordsAndCommitsTheTappedOne() throws Exception {
        Ime.db(new Object[]{"PREDICTION_LIST", "കമല"}, new Object[]{"PREDICTION_LIST", "കമലം"}, new Object[]{"PREDICTION_LIST", "മഴ"});
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxTextPrediction", true, "checkboxSpaceInsert", true,
                "textboxPredictionListDefault", "ശരി നന്ദി");
        k.press(-106, 0, -108, 4);              // കമ
        assertEquals(k.enc("കമ", "കമല", "കമലം"), k.items());
        k.touchItem(2, false);
        assertEquals(k.enc("ശരി", "നന്ദി"), k.items());  // idle: the default items
        k.touchItem(1, false);
        k.touchItem(0, true);                   // a default item can't be deleted: nothing happens
        k.press(32, -106, 0, -108, 4);
        k.touchItem(0, false);                  // the typed word itself: it is saved
        k.press(-106, 0, -108, 4);
        k.touchItem(1, true);                   // long press: deleted from the list
        assertEquals("കമലം നന്ദി കമ കമ", k.text());
        assertEquals("കമ;കമലം;മഴ", Ime.query("SELECT word FROM PREDICTION_LIST ORDER BY word"));
        assertEquals(k.enc("കമ", "കമലം"), k.items());
    }

    @Test
    public void transliterationOffersMalayalamForTheEnglishWord() throws Exception {
        TestSupport.server();                   // Input Tools stand-in: amma -> അമ്മ അമ അമ്മാ
        Ime.db(new Object[]{"TRANSLITERATION", "amma", "അമ്മ", 4});
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxTextPrediction", true, "checkboxTransliteration", true,
                "checkboxAutoCapitalization", false, "checkboxSpaceInsert", true);
        k.press(-101).type("amma");
        assertEquals(k.enc("amma", "അമ്മ", "അമ", "അമ്മാ"), k.items());  // the word, the list's, then the cloud's
        k.touchItem(0, true);                   // the English word itself can't be deleted
        k.touchItem(1, false);                  // picked: committed and counted
        assertEquals("amma,അമ്മ,5", Ime.query("SELECT * FROM TRANSLITERATION"));
        k.type("amma").touchItem(1, true);      // long press: deleted from the list
        assertEquals("", Ime.query("SELECT * FROM TRANSLITERATION"));
        k.touchItem(2, false);                  // a cloud word: committed and learned
        assertEquals("അമ്മ അമ ", k.text());
        assertEquals("amma,അമ,0", Ime.query("SELECT * FROM TRANSLITERATION"));
    }

    @Test
    public void quickInputKeyReplacesTheKeywordWithItsText() throws Exception {
        Ime.db(new Object[]{"QUICK_INPUT_TEXT", "വി", "വിലാസം: 12, MG റോഡ്"}, new Object[]{"QUICK_INPUT_TEXT", "നാ", "നാളെ കാണാം"});
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxQuickinputTexts", true);
        k.press(-106, 0, -108, 4, -3);          // കമ is no keyword: left as it is
        k.press(32, -108, 8, 341, -3);          // വി
        k.press(32, -107, 9, 340, -3);          // നാ
        k.press(32, -108, 8, -3);               // a one-letter word that is no keyword: left as it is
        assertEquals("കമ വിലാസം: 12, MG റോഡ് നാളെ കാണാം വ", k.text());
    }

    @Test
    public void autoFillSavesTheFieldAndFillsItWhenEmpty() throws Exception {
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxLongpressShortcuts", true, "checkboxAutoFillTexts", true);
        assertTrue(k.longPress(-102));          // empty field, nothing saved yet: nothing happens
        assertNull(ShadowToast.getLatestToast());
        k.press(-106, 0, -108, 4, 32);          // "കമ "
        k.longPress(-102);
        assertEquals("Saved to Auto fill list.", ShadowToast.getTextOfLatestToast());
        k.et.setText("");
        k.longPress(-102);                      // the empty field is filled
        assertEquals("കമ ", k.text());
        k.press(-108, 4);
        k.longPress(-102);
        assertEquals("Updated the Auto fill item.", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.form,7,കമ മ", Ime.query("SELECT * FROM AUTO_FILL"));
    }

    @Test
    public void longPressShortcuts() throws Exception {
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxLongpressShortcuts", true, "textboxLPDateTime", "yyyy",
                "listCloseKeyLongpress", "2", "checkboxLPPreviewAndShare", true);
        Application app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "xy"));
        k.press(-101);
        k.longPress('1');                       // numbering starts again at 1
        k.longPress('n');
        k.longPress('n');
        k.longPress('1');
        k.longPress('n');
        assertFalse(k.longPress('x'));          // no shortcut on x: the key types as usual
        k.longPress('d');
        k.longPress('p');
        k.longPress('c');
        String text = "1. 2. 1. " + new SimpleDateFormat("yyyy").format(new Date()) + "xy";
        assertEquals(text, k.text());
        assertEquals(text, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertFalse(k.longPress('t'));          // toggles transliteration, then the key types as usual
        assertTrue(Ime.prefs().getBoolean("checkboxTransliteration", false));
        k.longPress(-3);
        assertEquals(Settings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        k.longPress(32);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewAndShare.class.getName(), preview.getComponent().getClassName());
        assertEquals(text, preview.getStringExtra("text_area_content"));
    }

    @Test
    public void spellCheckFeedbackAndSwipes() throws Exception {
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxTextPrediction", true, "textboxQuickInputWord1", "നന്ദി");
        k.press(-106, 0, 341, 32);              // കി
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        k.press(341, -106, 0, 32);              // ിക: a sign can't start a word
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals("കി", Ime.query("SELECT word FROM USAGE_COUNT"));  // the bad word is not learned
        assertTrue(k.view().isPreviewEnabled());
        k.svc.swipeLeft();                      // no word set for a left swipe: nothing typed
        k.svc.swipeRight();
        k.svc.swipeDown();                      // closes: the word is committed
        assertEquals("കി ിക നന്ദി", k.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(k.et.getText()));
    }

    @Test
    public void themeHeightSplitLayoutAndEnterIcon() throws Exception {
        Ime k = Ime.startWithAction(TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH, "listThemeStyles", "7",
                "seekbarKeyboardHeightPortrait", 10);
        assertEquals(0xFF545454, ((ColorDrawable) k.view().getBackground()).getColor());
        assertEquals(4 * 60, k.view().getKeyboard().getHeight());   // four rows of 50 + 10 dp
        java.util.List<?> icons = (java.util.List<?>) Ime.field(null, AndroidKeyboard.class, "enterKeyActionIcons");
        assertSame(icons.get(0), k.key(10).icon);                   // the search action's icon

        Ime.prefs().edit().putString("listThemeStyles", "6").commit();
        k = Ime.start(TYPE_CLASS_TEXT);         // theme 6 without a chosen picture: plain black
        assertEquals(Color.BLACK, ((ColorDrawable) k.view().getBackground()).getColor());
        File picture = new File("/data/data/com.nordero.malayalam_keyboard/images/portrait.jpg");
        picture.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/drawable/app_icon.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            k = Ime.start(TYPE_CLASS_TEXT);
            assertTrue(k.view().getBackground() instanceof BitmapDrawable);
        } finally {
            picture.delete();
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSplitLayoutShowsPredictionsOnKeys() throws Exception {
        Ime.db(new Object[]{"PREDICTION_LIST", "കമല"});
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxTextPrediction", true, "checkboxLandscapeSplitLayout", true);
        k.press(-106, 0, -108, 4, -49);         // കമ, then the second prediction key
        k.press(-52);                           // an empty prediction key types nothing
        assertEquals("കമല", k.text());
    }
}
