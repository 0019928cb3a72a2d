/*
 * Checks the keyboard's Malayalam typing rules through the Ime test driver. Each test starts the
 * input method on a field of a given input type with chosen preference values, presses key codes
 * and taps prediction items. It then compares the field's text, the strip's items or rows read
 * back from the database. Seed rows go in through Ime.db before Ime.start is called. The last two
 * tests call UnicodeConverter and SpellCheck directly, without a keyboard.
 */
package com.nordero.malayalam_keyboard;

import static android.text.InputType.TYPE_CLASS_DATETIME;
import static android.text.InputType.TYPE_CLASS_NUMBER;
import static android.text.InputType.TYPE_CLASS_PHONE;
import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE;
import static android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
import static android.text.InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardRulesTest {
    @Before
    public void freshDatabase() throws Exception {
        // Runs before every test with no rows; tests that need data call Ime.db again with arrays
        // whose first element names a table and whose remaining elements are that row's values.
        Ime.db();
    }

    @Test
    public void chilluAndZwnjRules() throws Exception {
        // Ime.start takes the input type followed by alternating preference keys and values used
        // for that run.
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxAtomicChillu", true, "checkboxZeroWidthNonJoiner", false,
                "checkboxOnlyMalayalam", true);
        k.press(-105, 4);                       // atomic chillu ൺ
        k.press(-106, 0, 377, 377);             // no ZWNJ: the second virama stays
        k.press(-106, 0, -109, 8, -109, 9);     // ്ര ്വ
        k.press(-105).touchItem(0, false);      // the conjunct ന്റ in its atomic form
        k.press(-101, 'l');                     // only Malayalam: L is spoken എൽ
        // The expected text joins each press sequence's output in order, so a change in any one
        // step shifts the whole string.
        assertEquals("ൺക്്ക്ര്വന്റഎൽ", k.text());

        // Same kind of presses with the opposite settings: the chillu and the conjunct come out as
        // base, virama and ZWJ (U+200D) instead of their atomic letters.
        k = Ime.start(TYPE_CLASS_TEXT, "checkboxAtomicChillu", false, "checkboxZeroWidthNonJoiner", true);
        k.press(-105, 4, -105).touchItem(0, false);
        k.press(-101, 'l');
        assertEquals("ണ്\u200dന്\u200dറഎല്\u200d", k.text());
    }

    @Test
    public void wordSeparators() throws Exception {
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxTransliteration", true);
        // The message argument is the code point as a decimal number, so a failure names the
        // character; letters, signs, both joiners, a chillu and both kinds of digit stay inside a
        // word here.
        for (int c : new int[]{'ക', 'ം', '്', '\u200c', '\u200d', 'ൺ', '൬', 'a', '5'}) assertFalse(c + "", k.svc.isWordSeparator(c));
        // Space, full stop, newline, hyphen and the avagraha sign all end a word.
        for (int c : new int[]{' ', '.', '\n', '-', 'ഽ'}) assertTrue(c + "", k.svc.isWordSeparator(c));
        // The separator set depends on the current pad, so each check below follows a pad switch.
        k.press(-101);
        assertTrue(k.svc.isWordSeparator('5'));  // digits end a transliterated word
        assertFalse(k.svc.isWordSeparator('a'));
        k.press(-102);
        assertTrue(k.svc.isWordSeparator('a'));  // everything on the symbol pad
        // Back on the Malayalam pad, a group key starts a composing word and 46 ('.') ends it; the
        // composing span start of -1 means nothing is left composing.
        k.press(-103, -106, 0, 46);             // a separator ends the composed word
        assertEquals(-1, android.view.inputmethod.BaseInputConnection.getComposingSpanStart(k.et.getText()));
    }

    @Test
    public void autoCapitalisation() throws Exception {
        Ime k = Ime.start(TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE);
        // Capitals come at the field start, after ". " and after a newline (10), but not after "?
        // ", which is why the last letter stays lower case.
        k.press(-101).type("a. b").press(10).type("c? d");
        assertEquals("A. B\nC? d", k.text());
        k = Ime.start(TYPE_CLASS_TEXT, "checkboxAutoCapitalization", false);
        k.press(-101).type("ab. c");
        // With auto-capitalisation off, 'c' after ". " stays lower case and the long-pressed shift
        // leaves 'd' lower case too.
        k.longPress(-1);                        // no caps lock without auto-capitalisation
        k.type("d");
        assertEquals("ab. cd", k.text());
    }

    @Test
    public void keyboardForTheField() throws Exception {
        // On a number field the delete key (-5) removes the 0, so '1', '0', delete, '2' leaves
        // "12".
        assertEquals("12", Ime.start(TYPE_CLASS_NUMBER).press('1', '0', -5, '2').text());
        assertEquals("1", Ime.start(TYPE_CLASS_PHONE).press(-1, -10).text());  // a phone field takes no Malayalam digit
        // key() returns null when the shown layout has no key with that code, which the next two
        // checks rely on.
        assertNotNull(Ime.start(TYPE_CLASS_DATETIME).key(-45));
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxHideNumericKeys", true);
        assertNull(k.press(-101).key('1'));
        assertNotNull(k.key('q'));
        for (int password : new int[]{TYPE_TEXT_VARIATION_PASSWORD, TYPE_TEXT_VARIATION_WEB_PASSWORD}) {
            k = Ime.start(TYPE_CLASS_TEXT | password, "checkboxTextPrediction", true);
            k.press(-106, 0, -108, 4);          // a password gets no word predictions: the last group's conjuncts stay
            // 15 items for both password variations: the conjunct list alone, with no predicted
            // word added.
            assertEquals(15, k.items().size());
        }
    }

    @Test
    public void predictionRules() throws Exception {
        Ime.db(new Object[]{"SUBJECT_WISE_PREDICTION", "കടൽ"}, new Object[]{"PREDICTION_LIST", "കമല"});
        Ime k = Ime.start(TYPE_CLASS_TEXT);     // prediction off: a group key lists its conjuncts
        k.press(-106);
        // With prediction off the strip holds only the group's conjuncts, one more than the 15 of
        // the group used in the password check.
        assertEquals(16, k.items().size());
        // Item 1 replaces the typed letter with its conjunct: ക becomes ക്ത.
        k.touchItem(1, false);
        assertEquals("ക്ത", k.text());

        k = Ime.start(TYPE_CLASS_TEXT, "checkboxTextPrediction", true, "textboxPredictionListDefault", "ശരി");
        k.press(-106, 0, -108, 4, 32);          // കമ, learned on its second use
        // Ime.query joins a row's columns with commas and rows with semicolons; after one use the
        // word only has a count of 1 in USAGE_COUNT.
        assertEquals("കമ,1", Ime.query("SELECT * FROM USAGE_COUNT"));
        k.press(-106, 0, -108, 4, 32);
        // The second use moves the word into PREDICTION_LIST and removes its USAGE_COUNT row.
        assertEquals("", Ime.query("SELECT * FROM USAGE_COUNT"));
        assertEquals("കമ;കമല", Ime.query("SELECT * FROM PREDICTION_LIST ORDER BY word"));
        k.press(-101);                          // English keeps the strip with its default items
        assertEquals(k.enc("ശരി"), k.items());
        assertEquals(View.VISIBLE, ((View) k.strip().getParent()).getVisibility());

        // Preferences written straight to the store before start are the ones the next started
        // keyboard reads.
        Ime.prefs().edit().putBoolean("checkboxSubjectWisePrediction", true).putString("listLearningMode", "2").commit();
        k = Ime.start(TYPE_CLASS_TEXT);         // subject-wise words from one letter; no learning
        k.press(-106, 0);
        assertEquals(k.enc("ക", "കടൽ"), k.items());
        k.press(-108, 4, 32);
        // With learning mode "2" the committed word leaves no USAGE_COUNT row.
        assertEquals("", Ime.query("SELECT * FROM USAGE_COUNT"));
    }

    @Test
    public void quickInputFindsTheKeywordAtTheEndOfTheWord() throws Exception {
        Ime.db(new Object[]{"QUICK_INPUT_TEXT", "വി", "വിലാസം"});
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxQuickinputTexts", true);
        // അവി is no keyword, but it ends in വി, so only that tail is replaced and അ stays.
        k.press(-104, 0, -108, 8, 341, -3);     // അവി: the tail വി
        k.press(32, -108, 8, 341, 32, -3);      // "വി ": the space goes too
        assertEquals("അവിലാസം വിലാസം", k.text());
    }

    @Test
    public void unicodeConverterOnTheShippedMap() throws Exception {
        // Each case is {Unicode input, expected glyph string}; the input doubles as the failure
        // message.
        UnicodeConverter uc = new UnicodeConverter(RuntimeEnvironment.getApplication().getAssets().open("Uni_Mal_Map.txt"));
        // Some signs come out before the consonant in the glyph string, the ZWJ and atomic
        // spellings of ന്റ map to the same glyph, and Latin or empty text passes through
        // unchanged.
        String[][] cases = {{"ക്ക", "\u00c4"}, {"ന്\u200dറ", "\u011b"}, {"ന്റ", "\u011b"}, {"ണ്\u200d", "\u00e4"},
                {"ക്\u200d", "\u2020"}, {"ക്യ", "ക\u0148"}, {"ക്ര", "\u0151ക"}, {"കെ", "\u0162ക"}, {"കൊ", "\u0162ക\u0154"},
                {"കം", "ക\u0170"}, {"ൽ", "\u013e"}, {"സ്റ്റ", "\u00cb"}, {"abc", "abc"}, {"", ""}};
        for (String[] c : cases) assertEquals(c[0], c[1], uc.convertCharacters(c[0]));
        // An in-memory map: its header line is skipped and its one tab-separated row is the only
        // replacement.
        uc = new UnicodeConverter(new java.io.ByteArrayInputStream("Unicode\tGlyph\nക\t41\n".getBytes("UTF-8")));
        // ക is replaced at index 0 and at the end, while മ, which has no row, passes through.
        assertEquals("AമA", uc.convertCharacters("കമക"));  // a one-character key, also at the start
    }

    @Test
    public void spellCheckRules() throws Exception {
        // Accepted: empty text, plain words, words with a virama, a chillu or a ZWNJ conjunct, and
        // a word with the visarga ഃ.
        for (String ok : new String[]{"", "കമല", "അമ്മ", "മമ", "കാര്‍", "ക്‌ഷ", "കൾ", "ദുഃഖം"}) assertTrue(ok, SpellCheck.checkMalayalam(ok));
        // Rejected: a vowel sign or chillu opening a word, a leading ZWNJ, two independent vowels
        // in a row, a doubled sign or chillu, Latin letters, and some repeated consonants (മമ
        // passes, but കക and മമകക fail).
        for (String bad : new String[]{"ികമ", "ൽക", "\u200cക", "കക", "അആ", "കാാ", "കൽൽ", "abc", "ക്\u200c്", "മമകക", "ദുഃഖംകക"}) {
            assertFalse(bad, SpellCheck.checkMalayalam(bad));
        }
        // spell check off: a bad word is learned like any other
        Ime k = Ime.start(TYPE_CLASS_TEXT, "checkboxTextPrediction", true, "listMalayalamSpellCheck", "1");
        // ിക fails checkMalayalam above, yet with spell check mode "1" it still gets a USAGE_COUNT
        // row with count 1.
        k.press(341, -106, 0, 32);
        assertEquals("ിക,1", Ime.query("SELECT * FROM USAGE_COUNT"));
    }
}
