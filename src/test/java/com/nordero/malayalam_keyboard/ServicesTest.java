package com.nordero.malayalam_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The app's callers of the outside services, answered by the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        TestSupport.server();
    }

    /** K4: with cloud suggestion on, the Input Tools candidates for the typed word reach the strip; a pick commits one. */
    @Test
    public void cloudSuggestionReachesCandidateStrip() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("checkboxTextPrediction", true).putBoolean("checkboxTransliteration", true)
                .putBoolean("cbTransliterationCloudSuggestion", true).commit();
        EditText editor = TestSupport.editor();
        SoftKeyboard keyboard = TestSupport.startKeyboard(editor, new EditorInfo());
        keyboard.onKey(-101, new int[]{-101});
        for (char c : "kutti".toCharArray()) keyboard.onKey(c, new int[]{c});
        TestSupport.idle();
        assertTrue(keyboard.listPredictionItems.toString(), keyboard.listPredictionItems.containsAll(Arrays.asList("കുട്ടി", "കുറ്റി", "കൂട്ടി")));
        keyboard.inputPredictionItem(keyboard.listPredictionItems.indexOf("കുറ്റി"));
        assertEquals("കുറ്റി", editor.getText().toString().trim());
    }

    /** A6: Download list reads the Drive master file, then imports every list it names into TRANSLITERATION. */
    @Test
    public void driveListsImportIntoTransliteration() {
        Transliteration activity = Robolectric.buildActivity(Transliteration.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_transliteration_texts_download_list));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        DbFunctions db = new DbFunctions(activity);
        assertEquals("ചേച്ചി", db.getTransliterationByKeyword("chechi").get(0).getMalayalam());
        assertEquals("പുഴ", db.getTransliterationByKeyword("puzha").get(0).getMalayalam());
        assertEquals(12, db.getTransliterationCount());
    }

    /** A9: the From URL tab fetches a page and keeps its body text. */
    @Test
    public void pageTextLoadsIntoFromUrlTab() {
        SubjectWisePrediction activity = Robolectric.buildActivity(SubjectWisePrediction.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSubWisPredUrl)).setText(TestSupport.server().base() + "/pages/kerala.html");
        activity.findViewById(R.id.btnSubWisPredLoadUrl).performClick();
        TestSupport.idle();
        String text = ((EditText) activity.findViewById(R.id.etSubWisPredCntFrmUrl)).getText().toString();
        assertTrue(text, text.startsWith("കേരളം കേരളം ഇന്ത്യയുടെ") && text.endsWith("തലസ്ഥാനം. Kerala is known for its backwaters."));
    }
}
