/*
 * Serves as the keyboard's preference screen: it loads the preference layout, keeps list summaries
 * in step with the chosen entries, and can restore the settings listed in resetPreferenceValue to
 * defaults held as app resources. A reset reads each default from a resource named exactly like
 * the preference key and writes them all to the default SharedPreferences in one commit. It then
 * pushes the same values into the on-screen Preference objects and fills the two non-BMP
 * custom-key strings from AppConstant if they came out empty. The change listener is attached only
 * between onResume and onPause.
 */
package com.nordero.malayalam_keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Public static reference to the most recently created instance, assigned in onCreate once the
     * preference layout is added; this class never sets it back to null, so it keeps referring to
     * that instance after the activity finishes.
     */
    public static Settings Objsettings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All steps share one try with an empty catch, so if any step throws, the steps after it
        // are skipped silently; a failure in addPreferencesFromResource, for example, leaves
        // Objsettings unset and no reset done.
        try {
            super.onCreate(savedInstanceState);
            DBConnection.getInstance(getApplicationContext());
            addPreferencesFromResource(R.layout.settings);
            Objsettings = this;
            // The reset runs only on a fresh start whose intent carries the boolean extra "reset"
            // set to true; after a configuration change savedInstanceState is non-null, so the
            // same intent does not wipe the settings again. It must come after
            // addPreferencesFromResource, because resetElementValue looks up the preferences that
            // call creates.
            if (savedInstanceState == null && getIntent().getBooleanExtra("reset", false)) resetPreferenceValue();
        } catch (Exception ex) {
        }
    }

    /**
     * Fills the two non-BMP custom-key strings with the AppConstant defaults when their stored
     * value is empty or missing, since a missing key reads as ""; a non-empty value is kept. Both
     * are read before any put, and the single commit writes whatever was staged, possibly nothing.
     */
    private void setDefaultData(){
        try{
            SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor ed = shp.edit();
            String txtNonBmpOff =shp.getString("textboxCustomKeyNonBmpShiftOff","");
            String txtNonBmpOn =shp.getString("textboxCustomKeyNonBmpShiftOn","");
            if(txtNonBmpOff.length()==0){
                ed.putString("textboxCustomKeyNonBmpShiftOff",AppConstant.nonBMPUnicodeSupplementaryShiftOffDefault.toString());
            }
            if(txtNonBmpOn.length()==0){
                ed.putString("textboxCustomKeyNonBmpShiftOn",AppConstant.nonBMPUnicodeSupplementaryShiftOnDefault.toString());
            }
            ed.commit();
        }
        catch (Exception ex){}
    }

    /**
     * Restores defaults in three ordered stages: stage each key into one editor and commit, mirror
     * the values onto the screen, then apply the non-BMP fallbacks. The getter picks the resource
     * type: getStrVal for lists, text boxes and colour strings, getIntVal for seek bars,
     * getBoolVal for check boxes. A key with no matching resource resets to "", 1 or false instead
     * of failing. If anything throws before commit, none of the staged values are written.
     */
    public void resetPreferenceValue() {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor ed = sp.edit();

            ed.putString("listDefaultKeypad", getStrVal("listDefaultKeypad"));
            ed.putBoolean("checkboxTextPrediction", getBoolVal("checkboxTextPrediction"));
            ed.putBoolean("checkboxSubjectWisePrediction", getBoolVal("checkboxSubjectWisePrediction"));
            ed.putString("listLearningMode", getStrVal("listLearningMode"));
            ed.putBoolean("checkboxSpaceInsert", getBoolVal("checkboxSpaceInsert"));
            // Seek bar values are stored as int, so this key must be read back with getInt; a
            // String stored under it would make an int read throw ClassCastException.
            ed.putInt("seekbarPredictionTextSize", getIntVal("seekbarPredictionTextSize"));
            ed.putString("textboxPredictionListDefault", getStrVal("textboxPredictionListDefault"));
            ed.putBoolean("checkboxDeletePredictionItem", getBoolVal("checkboxDeletePredictionItem"));

            ed.putString("listMalayalamSpellCheck", getStrVal("listMalayalamSpellCheck"));
            ed.putBoolean("checkboxAtomicChillu", getBoolVal("checkboxAtomicChillu"));
            ed.putBoolean("checkboxZeroWidthNonJoiner", getBoolVal("checkboxZeroWidthNonJoiner"));
            ed.putString("listAuSignStyle", getStrVal("listAuSignStyle"));

            ed.putBoolean("checkboxAutoCapitalization", getBoolVal("checkboxAutoCapitalization"));
            ed.putBoolean("checkboxHideNumericKeys", getBoolVal("checkboxHideNumericKeys"));
            ed.putBoolean("checkboxOnlyMalayalam", getBoolVal("checkboxOnlyMalayalam"));

            ed.putString("textboxCustomKeyShiftOff", getStrVal("textboxCustomKeyShiftOff"));
            ed.putString("textboxCustomKeyShiftOn", getStrVal("textboxCustomKeyShiftOn"));
            ed.putString("textboxCustomKeyNonBmpShiftOff", getStrVal("textboxCustomKeyNonBmpShiftOff"));
            ed.putString("textboxCustomKeyNonBmpShiftOn", getStrVal("textboxCustomKeyNonBmpShiftOn"));

            ed.putBoolean("checkboxSymbolpadRepeatable", getBoolVal("checkboxSymbolpadRepeatable"));

            ed.putBoolean("checkboxLongpressShortcuts", getBoolVal("checkboxLongpressShortcuts"));
            ed.putString("textboxLPDateTime", getStrVal("textboxLPDateTime"));
            ed.putString("textboxLPAutoNumbering", getStrVal("textboxLPAutoNumbering"));
            ed.putBoolean("checkboxLPPreviewAndShare", getBoolVal("checkboxLPPreviewAndShare"));
            ed.putString("listCloseKeyLongpress",getStrVal("listCloseKeyLongpress"));

            ed.putString("listThemeStyles", getStrVal("listThemeStyles"));
            ed.putInt("seekbarLabelTextSize", getIntVal("seekbarLabelTextSize"));
            ed.putString("colorPickCharacterKey", getStrVal("colorPickCharacterKey"));
            ed.putString("colorPickControlKey", getStrVal("colorPickControlKey"));
            ed.putBoolean("checkboxCharacterBlurEffect", getBoolVal("checkboxCharacterBlurEffect"));
            ed.putBoolean("checkboxCharacterStrokeEffect", getBoolVal("checkboxCharacterStrokeEffect"));
            ed.putBoolean("checkboxCharacterGradientEffect", getBoolVal("checkboxCharacterGradientEffect"));

            ed.putString("colorPredictionBackground", getStrVal("colorPredictionBackground"));
            ed.putString("colorPredictionTextNormal", getStrVal("colorPredictionTextNormal"));
            ed.putString("colorPredictionTextCompose", getStrVal("colorPredictionTextCompose"));

            ed.putBoolean("checkboxQuickinputTexts", getBoolVal("checkboxQuickinputTexts"));
            ed.putBoolean("checkboxAutoFillTexts", getBoolVal("checkboxAutoFillTexts"));
            ed.putBoolean("checkboxZenrizo", getBoolVal("checkboxZenrizo"));

            ed.putBoolean("checkboxLandscapeSplitLayout", getBoolVal("checkboxLandscapeSplitLayout"));
            ed.putBoolean("checkboxKeyPressSound", getBoolVal("checkboxKeyPressSound"));
            ed.putBoolean("checkboxKeyPreview", getBoolVal("checkboxKeyPreview"));

            ed.putInt("seekbarKeyboardHeightPortrait", getIntVal("seekbarKeyboardHeightPortrait"));
            ed.putInt("seekbarKeyboardHeightLandscape", getIntVal("seekbarKeyboardHeightLandscape"));

            ed.putBoolean("checkboxLandscapeExtractUi", getBoolVal("checkboxLandscapeExtractUi"));
            // The commit is synchronous and its boolean result is ignored; it comes before
            // resetElementValue so storage already holds the defaults when the screen is updated.
            ed.commit();
            // Writing to SharedPreferences does not change Preference objects already on screen,
            // which keep the values they loaded; without this call the screen would show the old
            // settings until reopened.
            resetElementValue();
            // Runs after the commit, so it sees the reset values: if getStrVal found no resource
            // for a non-BMP key and "" was stored, the AppConstant default replaces it here. The
            // on-screen text boxes were already set by resetElementValue and are not touched by
            // this step.
            setDefaultData();
        } catch (Exception ex) {
        }
    }

    /**
     * Sets each Preference on the current screen, found by key and cast to the type the layout is
     * expected to use, to the value fetched from resources again, matching what
     * resetPreferenceValue committed. The steps share one try: if a key is missing from the
     * layout, findPreference returns null and the first call on it throws, so that preference and
     * every later one keep their old display while earlier ones are updated. A wrong cast stops
     * the run the same way.
     */
    private void resetElementValue() {
        try {
            ListPreference lkeypad = (ListPreference) super.findPreference("listDefaultKeypad");
            lkeypad.setValue(getStrVal("listDefaultKeypad"));

            CheckBoxPreference cbtextprediction = (CheckBoxPreference) super.findPreference("checkboxTextPrediction");
            cbtextprediction.setChecked(getBoolVal("checkboxTextPrediction"));

            CheckBoxPreference cbsubjectwiseprediction = (CheckBoxPreference) super.findPreference("checkboxSubjectWisePrediction");
            cbsubjectwiseprediction.setChecked(getBoolVal("checkboxSubjectWisePrediction"));

            ListPreference llearningmode = (ListPreference) super.findPreference("listLearningMode");
            llearningmode.setValue(getStrVal("listLearningMode"));

            CheckBoxPreference cbspaceinsert = (CheckBoxPreference) super.findPreference("checkboxSpaceInsert");
            cbspaceinsert.setChecked(getBoolVal("checkboxSpaceInsert"));

            // PreferenceSeekBar, PreferenceThemePick and PreferenceColorPick take values through
            // their own setters instead of setValue or setChecked.
            PreferenceSeekBar sebartextsize = (PreferenceSeekBar) super.findPreference("seekbarPredictionTextSize");
            sebartextsize.setCurrentValue(getIntVal("seekbarPredictionTextSize"));

            EditTextPreference txtdefaultlist = (EditTextPreference) super.findPreference("textboxPredictionListDefault");
            txtdefaultlist.setText(getStrVal("textboxPredictionListDefault"));

            CheckBoxPreference cbdeletelistitem = (CheckBoxPreference) super.findPreference("checkboxDeletePredictionItem");
            cbdeletelistitem.setChecked(getBoolVal("checkboxDeletePredictionItem"));

            ListPreference lmalayalamspellcheck = (ListPreference) super.findPreference("listMalayalamSpellCheck");
            lmalayalamspellcheck.setValue(getStrVal("listMalayalamSpellCheck"));

            CheckBoxPreference cbatomicchillu = (CheckBoxPreference) super.findPreference("checkboxAtomicChillu");
            cbatomicchillu.setChecked(getBoolVal("checkboxAtomicChillu"));

            CheckBoxPreference cbzeroWidthNonJoiner = (CheckBoxPreference) super.findPreference("checkboxZeroWidthNonJoiner");
            cbzeroWidthNonJoiner.setChecked(getBoolVal("checkboxZeroWidthNonJoiner"));

            ListPreference laususignstyle = (ListPreference) super.findPreference("listAuSignStyle");
            laususignstyle.setValue(getStrVal("listAuSignStyle"));

            CheckBoxPreference cbautocapitalization = (CheckBoxPreference) super.findPreference("checkboxAutoCapitalization");
            cbautocapitalization.setChecked(getBoolVal("checkboxAutoCapitalization"));

            CheckBoxPreference cbhidenumerickeys = (CheckBoxPreference) super.findPreference("checkboxHideNumericKeys");
            cbhidenumerickeys.setChecked(getBoolVal("checkboxHideNumericKeys"));

            CheckBoxPreference cbshowonlymalayalam = (CheckBoxPreference) super.findPreference("checkboxOnlyMalayalam");
            cbshowonlymalayalam.setChecked(getBoolVal("checkboxOnlyMalayalam"));

            EditTextPreference txtshiftoff = (EditTextPreference) super.findPreference("textboxCustomKeyShiftOff");
            txtshiftoff.setText(getStrVal("textboxCustomKeyShiftOff"));

            EditTextPreference txtshifton = (EditTextPreference) super.findPreference("textboxCustomKeyShiftOn");
            txtshifton.setText(getStrVal("textboxCustomKeyShiftOn"));

            EditTextPreference txtnonbmpshiftoff = (EditTextPreference) super.findPreference("textboxCustomKeyNonBmpShiftOff");
            txtnonbmpshiftoff.setText(getStrVal("textboxCustomKeyNonBmpShiftOff"));

            EditTextPreference txtnonbmpshifton = (EditTextPreference) super.findPreference("textboxCustomKeyNonBmpShiftOn");
            txtnonbmpshifton.setText(getStrVal("textboxCustomKeyNonBmpShiftOn"));

            CheckBoxPreference cbsymbolpadrepeatable = (CheckBoxPreference) super.findPreference("checkboxSymbolpadRepeatable");
            cbsymbolpadrepeatable.setChecked(getBoolVal("checkboxSymbolpadRepeatable"));

            CheckBoxPreference cblongpressshortcuts = (CheckBoxPreference) super.findPreference("checkboxLongpressShortcuts");
            cblongpressshortcuts.setChecked(getBoolVal("checkboxLongpressShortcuts"));

            EditTextPreference txtdateformat = (EditTextPreference) super.findPreference("textboxLPDateTime");
            txtdateformat.setText(getStrVal("textboxLPDateTime"));

            EditTextPreference txtautonumber = (EditTextPreference) super.findPreference("textboxLPAutoNumbering");
            txtautonumber.setText(getStrVal("textboxLPAutoNumbering"));

            CheckBoxPreference cblongpresspreviewandshare = (CheckBoxPreference) super.findPreference("checkboxLPPreviewAndShare");
            cblongpresspreviewandshare.setChecked(getBoolVal("checkboxLPPreviewAndShare"));

            ListPreference lclosekeylongpress= (ListPreference) super.findPreference("listCloseKeyLongpress");
            lclosekeylongpress.setValue(getStrVal("listCloseKeyLongpress"));

            PreferenceThemePick lthemestyles = (PreferenceThemePick) super.findPreference("listThemeStyles");
            lthemestyles.updateView(getStrVal("listThemeStyles"), false);

            PreferenceSeekBar sebarlabeltextsize = (PreferenceSeekBar) super.findPreference("seekbarLabelTextSize");
            sebarlabeltextsize.setCurrentValue(getIntVal("seekbarLabelTextSize"));

            PreferenceColorPick cpcharacterkey = (PreferenceColorPick) super.findPreference("colorPickCharacterKey");
            cpcharacterkey.setCurrentValue(getStrVal("colorPickCharacterKey"));

            PreferenceColorPick cpcontrolkey = (PreferenceColorPick) super.findPreference("colorPickControlKey");
            cpcontrolkey.setCurrentValue(getStrVal("colorPickControlKey"));

            CheckBoxPreference cbcharacterblur = (CheckBoxPreference) super.findPreference("checkboxCharacterBlurEffect");
            cbcharacterblur.setChecked(getBoolVal("checkboxCharacterBlurEffect"));

            CheckBoxPreference cbcharacterstroke = (CheckBoxPreference) super.findPreference("checkboxCharacterStrokeEffect");
            cbcharacterstroke.setChecked(getBoolVal("checkboxCharacterStrokeEffect"));

            CheckBoxPreference cbcharactergradient = (CheckBoxPreference) super.findPreference("checkboxCharacterGradientEffect");
            cbcharactergradient.setChecked(getBoolVal("checkboxCharacterGradientEffect"));

            PreferenceColorPick cppredictionbackground = (PreferenceColorPick) super.findPreference("colorPredictionBackground");
            cppredictionbackground.setCurrentValue(getStrVal("colorPredictionBackground"));

            PreferenceColorPick cpnormaltext = (PreferenceColorPick) super.findPreference("colorPredictionTextNormal");
            cpnormaltext.setCurrentValue(getStrVal("colorPredictionTextNormal"));

            PreferenceColorPick cpcomposetext = (PreferenceColorPick) super.findPreference("colorPredictionTextCompose");
            cpcomposetext.setCurrentValue(getStrVal("colorPredictionTextCompose"));

            CheckBoxPreference cbquickinputtext=(CheckBoxPreference) super.findPreference("checkboxQuickinputTexts");
            cbquickinputtext.setChecked(getBoolVal("checkboxQuickinputTexts"));

            CheckBoxPreference cbautofilltext=(CheckBoxPreference) super.findPreference("checkboxAutoFillTexts");
            cbautofilltext.setChecked(getBoolVal("checkboxAutoFillTexts"));

            CheckBoxPreference cbgifs=(CheckBoxPreference) super.findPreference("checkboxZenrizo");
            cbgifs.setChecked(getBoolVal("checkboxZenrizo"));

            CheckBoxPreference cblslayout = (CheckBoxPreference) super.findPreference("checkboxLandscapeSplitLayout");
            cblslayout.setChecked(getBoolVal("checkboxLandscapeSplitLayout"));

            CheckBoxPreference cbkeypresssound = (CheckBoxPreference) super.findPreference("checkboxKeyPressSound");
            cbkeypresssound.setChecked(getBoolVal("checkboxKeyPressSound"));

            CheckBoxPreference cbkeypreview = (CheckBoxPreference) super.findPreference("checkboxKeyPreview");
            cbkeypreview.setChecked(getBoolVal("checkboxKeyPreview"));

            PreferenceSeekBar kphportrait = (PreferenceSeekBar) super.findPreference("seekbarKeyboardHeightPortrait");
            kphportrait.setCurrentValue(getIntVal("seekbarKeyboardHeightPortrait"));

            PreferenceSeekBar kphland = (PreferenceSeekBar) super.findPreference("seekbarKeyboardHeightLandscape");
            kphland.setCurrentValue(getIntVal("seekbarKeyboardHeightLandscape"));

            CheckBoxPreference cbelui = (CheckBoxPreference) super.findPreference("checkboxLandscapeExtractUi");
            cbelui.setChecked(getBoolVal("checkboxLandscapeExtractUi"));

        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        try {
            // Registered before super.onResume and removed in onPause, so ListPreference summaries
            // are refreshed only while this screen is in the foreground; a change made while it is
            // paused leaves the summary as it was.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        } catch (Exception ex) {
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception ex) {
        }
        // Moves Install.SHOW_INTERSTITIAL_AD from 1 to 2 each time this screen is paused; any
        // other value is left unchanged.
        if (Install.SHOW_INTERSTITIAL_AD == 1) {
            Install.SHOW_INTERSTITIAL_AD = 2;
        }
    }

    /**
     * Called for each changed key while registered. Only a ListPreference gets a new summary, the
     * label of its chosen entry from getEntry. For a key with no preference on this screen
     * findPreference returns null, instanceof is false and nothing happens; check boxes, text
     * boxes and the custom types keep their summaries.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference connectionPref = findPreference(key);
        if (connectionPref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) connectionPref;
            connectionPref.setSummary(listPref.getEntry());
        }
    }

    /**
     * Looks up a string resource named exactly keyName, e.g. R.string.listThemeStyles for
     * "listThemeStyles". getIdentifier returns 0 when no such resource exists, and getString(0)
     * throws Resources.NotFoundException, which is caught, so a missing default becomes "".
     */
    private String getStrVal(String keyName) {
        String value = "";
        try {
            int stringResourceId = getResources().getIdentifier(keyName, "string", getPackageName());
            value = getResources().getString(stringResourceId);
        } catch (Exception ex) {
            value = "";
        }
        return value;
    }

    /**
     * Same lookup for an integer resource; the fallback is 1, not 0, so a seek bar with no default
     * resource resets to 1.
     */
    private int getIntVal(String keyName) {
        int value = 1;
        try {
            int resourceId = getResources().getIdentifier(keyName, "integer", getPackageName());
            value = getResources().getInteger(resourceId);
        } catch (Exception ex) {
            value = 1;
        }
        return value;
    }

    /**
     * Same lookup for a bool resource; a missing one yields false, so that check box resets to
     * unchecked.
     */
    private boolean getBoolVal(String keyName) {
        boolean value = false;
        try {
            int resourceId = getResources().getIdentifier(keyName, "bool", getPackageName());
            value = getResources().getBoolean(resourceId);
        } catch (Exception ex) {
            value = false;
        }
        return value;
    }
}
