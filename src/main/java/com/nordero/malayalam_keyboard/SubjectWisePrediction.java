/*
 * Manages a database table of subject-wise prediction words through a screen that shows two
 * fragments as tabs. Controls passed to setButtonClickListeners act on one text box: they strip
 * English or non-English words, clear it, or save its words. Saving splits the text on
 * configurable separator characters, removes duplicates, rewrites each word according to option
 * values kept in the default SharedPreferences, and batch-inserts the words through DbFunctions.
 * Menu items edit the separators and options, export stored words to a .txt file, or delete them
 * all. The static singleInstance flag allows one job at a time: each starter checks and sets it,
 * and each job clears it when it finishes or fails.
 */
package com.nordero.malayalam_keyboard;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Each background job is an inner AsyncTask whose onPostExecute runs on the main thread and
 * updates the views or the subtitle count. The static getWordListFromDB and GetWordListFromDB need
 * no activity instance and deliver prediction candidates to a SoftKeyboard.
 */
public class SubjectWisePrediction extends AppCompatActivity {
    /**
     * Static, so every instance of this activity and all its tasks share it. A starter refuses
     * with a toast while it is true. It is set to true before work starts and reset to false in
     * onPostExecute or in a catch block.
     */
    public static boolean singleInstance = false;
    /**
     * Holds the latest prediction lookup, so the next getWordListFromDB call can cancel it before
     * starting a new one.
     */
    static AsyncTask objDBTask = null;
    /**
     * Request code that identifies the storage permission request passed to requestPermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write permissions are requested together, but verifyStoragePermissions checks only
     * the write permission to decide whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_wise_prediction);

        // The toolbar inflates the same menu resource as onCreateOptionsMenu and gets a listener
        // that consumes every item click. Only after that is it installed as the support action
        // bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbrSubjectWisePrediction);
        if (null != toolbar) {
            toolbar.inflateMenu(R.menu.sub_wise_pred);
            Toolbar.OnMenuItemClickListener toolBarMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return true;
                }
            };
            toolbar.setOnMenuItemClickListener(toolBarMenuItemClickListener);
        }
        setSupportActionBar(toolbar);
        // getSupportActionBar may return null. The resulting exception is swallowed, so the screen
        // then simply has no up arrow.
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        // The adapter is attached before setupWithViewPager, so the tabs take their labels from
        // the adapter's getPageTitle.
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Storage access is requested on every create, because export writes to the root of
        // external storage.
        verifyStoragePermissions(this);
        // The help overlay appears only while Common reports screen 1 as not yet visited. The same
        // id, 1, is passed to both calls.
        if (!(Common.getScreenVisitStatus(1, getApplicationContext()))) {
            new Common(this).showHelpDialog(getResources().getString(R.string.help_overlay_text_subject_wise_prediction), 1);
        }

    }

    /**
     * Returns at once in both cases. When permission is missing, the system dialog is shown and
     * its result arrives asynchronously.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Page order follows insertion order: position 0 is the file loader, titled "From File", and
     * position 1 is the URL loader, titled "From URL".
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SubWisPredLoadFrmFileFrgmnt(), "From File");
        adapter.addFragment(new SubWisPredLoadFrmUrlFrgmnt(), "From URL");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sub_wise_pred, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true, except the delete-all branch, which falls through to
        // super whether or not its dialog was shown.
        int id = item.getItemId();
        if (id == R.id.menu_item_word_sep_char) {
            showWordSepCharsInputDialog("Word separator characters", "Enter characters", "Save", "", "Cancel");
            return true;
        } else if (id == R.id.menu_item_sub_wise_pred_options) {
            showSubjectWisePredictionOptions("Options", "", "Ok", "", "");
            return true;
        } else if (id == R.id.menu_item_export) {
            showFileNameInputDialog("Export words to text file", "Enter file name", "Save", "", "Cancel");
            return true;
        } else if (id == R.id.menu_item_delete_all) {
            // Delete-all is refused while another job holds singleInstance.
            if (SubjectWisePrediction.singleInstance) {
                Toast.makeText(getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
            } else {
                showDeleteAllDialog("Clear subject wise prediction table.", "Are you sure to remove all words?", "Ok", "", "Cancel");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prompt prefilled with the stored separator string, or with the resource default when none is
     * stored. The raw text is stored as typed. getWordSeparatorCharacters adds space, newline and
     * fixed extra characters when reading it, so the user need not type those. The neutral
     * argument is not used.
     */
    public void showWordSepCharsInputDialog(String screenTitle, String message, String positive, String neutral, String negative) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.dialog_text_promt, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
            alertDialog.setMessage(message);
            alertDialog.setTitle(screenTitle);
            alertDialog.setCancelable(true);

            alertDialog.setView(promptView);
            final EditText userInput = (EditText) promptView.findViewById(R.id.et_dialogInput);
            SharedPreferences genSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String seperators = genSettings.getString("subjectWisePredictionWordSeperators", getResources().getString(R.string.et_sub_pred_word_sep_chars));
            userInput.setText(seperators);

            // getString returns a stored empty string rather than the default. This step puts the
            // default text back into the box in that case.
            if (userInput.getText().toString().length() == 0) {
                userInput.setText(R.string.et_sub_pred_word_sep_chars);
            }

            // A button is added only when its label is non-empty; callers pass "" to leave one
            // out.
            if (!positive.equals("")) {
                alertDialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String seperators = userInput.getText().toString();
                        SharedPreferences genSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor edit = genSettings.edit();
                        // An empty entry is saved as is. getWordSeparatorCharacters then still
                        // splits on space, newline and the fixed extras.
                        edit.putString("subjectWisePredictionWordSeperators", seperators);
                        // commit writes synchronously, so a save task started right after reads
                        // the new value.
                        edit.commit();

                        dialog.cancel();
                    }
                });
            }

            if (!negative.equals("")) {
                alertDialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }

            final AlertDialog dialog = alertDialog.create();
            dialog.show();
        } catch (Exception ex) {
        }
    }


    /**
     * Options dialog with five radio groups. Each group is backed by an int preference holding the
     * selected child's position, with a default of 2. SubjectWisePredictionOptionSelection saves
     * each change the moment the user clicks. The Ok button only closes the dialog, so no button
     * rolls a change back.
     */
    public void showSubjectWisePredictionOptions(String screenTitle, String message, String positive, String neutral, String negative) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.subj_wise_prediction_options, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
            alertDialog.setMessage(message);
            alertDialog.setTitle(screenTitle);
            alertDialog.setCancelable(true);

            alertDialog.setView(promptView);
            // If a group view cannot be found, the exception skips the remaining groups but the
            // dialog still opens.
            try {
                SharedPreferences genSettings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                RadioGroup rgMalayalamChillu = (RadioGroup) promptView.findViewById(R.id.rg_malayalam_chillu);
                // The stored selection is restored before the listener is attached, so restoring
                // it does not write back to preferences.
                setSelectedIndex(rgMalayalamChillu, genSettings.getInt("rgValMalayalamChillu", 2));
                rgMalayalamChillu.setOnCheckedChangeListener(this.new SubjectWisePredictionOptionSelection());

                RadioGroup rgMalayalamNta = (RadioGroup) promptView.findViewById(R.id.rg_malayalam_nta);
                setSelectedIndex(rgMalayalamNta, genSettings.getInt("rgValMalayalamNta", 2));
                rgMalayalamNta.setOnCheckedChangeListener(this.new SubjectWisePredictionOptionSelection());

                RadioGroup rgMalayalamnpa = (RadioGroup) promptView.findViewById(R.id.rg_malayalam_npa);
                setSelectedIndex(rgMalayalamnpa, genSettings.getInt("rgValMalayalamNpa", 2));
                rgMalayalamnpa.setOnCheckedChangeListener(this.new SubjectWisePredictionOptionSelection());

                RadioGroup rgMalayalamau = (RadioGroup) promptView.findViewById(R.id.rg_malayalam_au);
                setSelectedIndex(rgMalayalamau, genSettings.getInt("rgValMalayalamAu", 2));
                rgMalayalamau.setOnCheckedChangeListener(this.new SubjectWisePredictionOptionSelection());

                RadioGroup rgEnglishCase = (RadioGroup) promptView.findViewById(R.id.rg_english_case);
                setSelectedIndex(rgEnglishCase, genSettings.getInt("rgValEnglishCase", 2));
                rgEnglishCase.setOnCheckedChangeListener(this.new SubjectWisePredictionOptionSelection());
            } catch (Exception exOnOpen) {
            }

            if (!positive.equals("")) {
                alertDialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }

            if (!negative.equals("")) {
                alertDialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }

            final AlertDialog dialog = alertDialog.create();
            dialog.show();
        } catch (Exception ex) {
        }
    }

    public void onRadioButtonClicked(View view) {
        ((RadioButton) view).isChecked();
        view.getId();
    }

    /**
     * Index is a child position, not a view id. An index past the last child makes getChildAt
     * return null, and the exception is swallowed, leaving the group unchecked.
     */
    private void setSelectedIndex(RadioGroup rgGroup, int Index) {
        try {
            RadioButton rbSelected = (RadioButton) rgGroup.getChildAt(Index);
            rbSelected.setChecked(true);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the checked child's position, or 0 when nothing is checked or an error occurs, so
     * "no selection" reads as the first option. For example, with three buttons and the third
     * checked, the result is 2, the "don't care" value used by InsertWordToDBTask.
     */
    private int getSelectedIndex(RadioGroup rgGroup) {
        int iSelectedIndex = 0;
        try {
            if (rgGroup.getCheckedRadioButtonId() != -1) {
                int id = rgGroup.getCheckedRadioButtonId();
                View radioButton = rgGroup.findViewById(id);
                iSelectedIndex = rgGroup.indexOfChild(radioButton);
            }
        } catch (Exception ex) {
        }
        return iSelectedIndex;
    }

    /**
     * Asks for an export file name. A name made only of blanks is rejected. Otherwise
     * ExportWordListToFile receives the name as typed and adds the .txt extension itself.
     */
    public void showFileNameInputDialog(String screenTitle, String message, String positive, String neutral, String negative) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View promptView = layoutInflater.inflate(R.layout.dialog_text_promt, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
            alertDialog.setMessage(message);
            alertDialog.setTitle(screenTitle);
            alertDialog.setCancelable(true);

            alertDialog.setView(promptView);
            final EditText userInput = (EditText) promptView.findViewById(R.id.et_dialogInput);

            if (!positive.equals("")) {
                alertDialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String sFileName = userInput.getText().toString();
                        if (sFileName.trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Enter a valid file name.", Toast.LENGTH_SHORT).show();
                        } else if (singleInstance) {
                            Toast.makeText(getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                        } else {
                            // The flag is set on the main thread before execute, so a second tap
                            // sees it at once. ExportWordListToFile clears it in onPostExecute.
                            singleInstance = true;
                            new ExportWordListToFile().execute(sFileName);
                        }
                        // The dialog closes in every branch, including rejected input, so the user
                        // must reopen it to try again.
                        dialog.cancel();
                    }
                });
            }

            if (!negative.equals("")) {
                alertDialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }

            final AlertDialog dialogFileNameEntry = alertDialog.create();
            dialogFileNameEntry.show();
        } catch (Exception ex) {
        }
    }

    /**
     * The subtitle count is refreshed each time the screen becomes visible again.
     */
    @Override
    protected void onResume() {
        try {
            displayWordCount();
        } catch (Exception ex) {

        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception ex) {

        }
        // Only a value of 1 is changed, to 2; any other value is left alone.
        if (Install.SHOW_INTERSTITIAL_AD == 1) {
            Install.SHOW_INTERSTITIAL_AD = 2;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The backward animation is applied after super has started finishing the activity.
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }

    /**
     * Creates the file at the root of external storage, or reuses it. createNewFile returns false
     * when the file already exists, but exists() is then true, so an existing file is returned and
     * later overwritten. Returns null when the file cannot be created.
     */
    private File createFile(String filename) {
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File file = new File(sdCard.getAbsolutePath(), filename);
            file.createNewFile();
            if (file.exists()) {
                return file;
            } else {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The positive handler deletes synchronously on the main thread. Because no other click can
     * run in the meantime, the flag is set and cleared within that one handler. The count refresh
     * afterwards shows the emptied table.
     */
    public void showDeleteAllDialog(String screenTitle, String message, String positive, String neutral, String negative) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
            alertDialog.setMessage(message);
            alertDialog.setTitle(screenTitle);
            alertDialog.setCancelable(true);

            if (!positive.equals("")) {
                alertDialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            SubjectWisePrediction.singleInstance = true;
                            // The returned connection object is not kept; only DbFunctions is used
                            // for the work.
                            DBConnection.getInstance(getApplicationContext());
                            DbFunctions dbf = new DbFunctions(getApplicationContext());
                            dbf.deletePredictionTexts(true);
                            displayWordCount();
                        } catch (Exception e) {
                        }
                        SubjectWisePrediction.singleInstance = false;
                    }
                });
            }

            if (!negative.equals("")) {
                alertDialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }

            final AlertDialog dialog = alertDialog.create();
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * The subtitle is the resource text with the count appended directly, for example the prefix
     * followed by 1520. Any failure leaves the previous subtitle in place.
     */
    private void displayWordCount() {
        try {
            DBConnection.getInstance(getApplicationContext());
            DbFunctions dbFunction = new DbFunctions(getApplicationContext());
            long totalRecords = dbFunction.getPredictionListWordCount(true);
            Toolbar toolBar = (Toolbar) findViewById(R.id.tbrSubjectWisePrediction);
            toolBar.setSubtitle(getResources().getString(R.string.tv_subjectwise_prediction6) + totalRecords);
        } catch (Exception ex) {
        }
    }

    /**
     * Filters the text box content. The constructor copies the text on the main thread,
     * doInBackground filters the copy, and onPostExecute writes the result back. The caller sets
     * singleInstance; this task clears it.
     */
    public class RemoveWordsFromContentsTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Final, so only its contents change: it is filled in the constructor and emptied after
         * filtering.
         */
        final StringBuilder inContent = new StringBuilder("");
        StringBuilder outContent;
        EditText etSubWisePredFileContent;
        Toast toast;

        public RemoveWordsFromContentsTask(EditText etSubWisePredFileContent) {
            try {
                // The working toast is shown on the main thread and cancelled in onPostExecute.
                toast = showToastInIntentService("Removing words....");
                outContent = new StringBuilder("");
                this.etSubWisePredFileContent = etSubWisePredFileContent;
                inContent.append(etSubWisePredFileContent.getText().toString());
            } catch (Exception ex) {

            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Expected modes are remove_english and remove_non_english. Any other value leaves
                // outContent empty yet returns true, so the box is cleared.
                String sWordRemovalMode = params[0];

                String seperators = getWordSeparatorCharacters();
                StringBuilder currentReadWord = new StringBuilder("");
                Character currentChar;

                // Separators are copied to the output unchanged; only the word between two
                // separators is kept or dropped. For example, with separator " " and content
                // "hello 123 ok", "hello" is English and is dropped. "123" starts with a
                // non-letter and is kept. The last word "ok" is dropped, which gives " 123 ".
                if (sWordRemovalMode.equals("remove_english")) {
                    {
                        currentReadWord.setLength(0);
                        for (char _currentChar : inContent.toString().toCharArray()) {
                            currentChar = _currentChar;
                            if (seperators.contains("" + currentChar)) {
                                // isEnglishWord("") is true, so the empty word between two
                                // adjacent separators is dropped here. This never changes the
                                // output.
                                if (!isEnglishWord(currentReadWord.toString())) {
                                    outContent.append(currentReadWord.toString());
                                }
                                outContent.append("" + currentChar);
                                currentReadWord.setLength(0);
                            } else {
                                currentReadWord.append(currentChar);
                            }
                        }
                        // Last word when the content does not end with a separator
                        if (!isEnglishWord(currentReadWord.toString())) {
                            outContent.append(currentReadWord.toString());
                        }
                    }
                } else if (sWordRemovalMode.equals("remove_non_english")) {
                    {
                        currentReadWord.setLength(0);
                        for (char _currentChar : inContent.toString().toCharArray()) {
                            currentChar = _currentChar;
                            if (seperators.contains("" + currentChar)) {
                                // This is the mirror of the branch above, so " 123 " would become
                                // "hello  ok" from the same input.
                                if (isEnglishWord(currentReadWord.toString())) {
                                    outContent.append(currentReadWord.toString());
                                }
                                outContent.append("" + currentChar);
                                currentReadWord.setLength(0);
                            } else {
                                currentReadWord.append(currentChar);
                            }
                        }
                        // Last word when the content does not end with a separator
                        if (isEnglishWord(currentReadWord.toString())) {
                            outContent.append(currentReadWord.toString());
                        }
                    }
                }

                // Frees the input copy once filtering is done.
                inContent.setLength(0);

                return true;
            } catch (Exception ex) {
                // The flag is also cleared here, although onPostExecute clears it again in every
                // case.
                singleInstance = false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean bProcessed) {
            try {
                // The flag is reset before anything that could throw, so a later exception cannot
                // leave it held.
                singleInstance = false;

                if (null != toast) {
                    toast.cancel();
                }

                // When filtering failed, the box keeps its original text.
                if (bProcessed == true) {
                    etSubWisePredFileContent.setText(outContent.toString());
                }

                //Clear buffers
                outContent.setLength(0);

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Wires four controls to one shared text box. Every listener applies the same singleInstance
     * refusal rule.
     */
    public void setButtonClickListeners(FloatingActionButton btnSave,
                                        AppCompatButton btnRemoveEnglish,
                                        AppCompatButton btnRemoveNonEnglish,
                                        FloatingActionButton btnClearContent,
                                        EditText etSubWisePredContent) {

        btnRemoveEnglish.setOnClickListener(this.new RemoveEnglishWordsButtonOnClickListener(etSubWisePredContent));
        btnRemoveNonEnglish.setOnClickListener(this.new RemoveNonEnglishWordsButtonOnClickListener(etSubWisePredContent));
        btnClearContent.setOnClickListener(this.new ClearContentsButtonOnClickListener(etSubWisePredContent));
        btnSave.setOnClickListener(this.new SaveButtonOnClickListener(etSubWisePredContent));

    }

    class RemoveEnglishWordsButtonOnClickListener implements View.OnClickListener {
        EditText etSubContent;

        public RemoveEnglishWordsButtonOnClickListener(EditText etSubWisePredContent) {
            this.etSubContent = etSubWisePredContent;
        }

        @Override
        public void onClick(View view) {
            try {
                if (singleInstance) {
                    Toast.makeText(getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                } else {
                    singleInstance = true;
                    // The flag is set before the task is built;
                    // RemoveWordsFromContentsTask.onPostExecute clears it.
                    new RemoveWordsFromContentsTask(etSubContent).execute("remove_english");
                }
            } catch (Exception ex) {
            }
        }
    }

    public class RemoveNonEnglishWordsButtonOnClickListener implements View.OnClickListener {
        EditText etSubContent;

        public RemoveNonEnglishWordsButtonOnClickListener(EditText etSubWisePredFileContent) {
            this.etSubContent = etSubWisePredFileContent;
        }

        @Override
        public void onClick(View view) {
            try {
                if (singleInstance) {
                    Toast.makeText(getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                } else {
                    singleInstance = true;
                    new RemoveWordsFromContentsTask(etSubContent).execute("remove_non_english");
                }
            } catch (Exception ex) {
            }
        }
    }


    public class ClearContentsButtonOnClickListener implements View.OnClickListener {
        EditText etSubContent;

        public ClearContentsButtonOnClickListener(EditText etSubWisePredFileContent) {
            this.etSubContent = etSubWisePredFileContent;
        }

        @Override
        public void onClick(View view) {
            try {
                if (singleInstance) {
                    Toast.makeText(getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                } else {
                    singleInstance = true;
                    // Clearing is synchronous, so the flag is held only to apply the same refusal
                    // rule as the other buttons.
                    etSubContent.setText("");
                    singleInstance = false;
                }
            } catch (Exception ex) {
            }
        }
    }


    private class SaveButtonOnClickListener implements View.OnClickListener {
        EditText etSubWisePredContent;

        public SaveButtonOnClickListener(EditText etSubWisePredContent) {
            this.etSubWisePredContent = etSubWisePredContent;
        }

        @Override
        public void onClick(View view) {
            try {
                if (singleInstance) {
                    Toast.makeText(getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                } else {
                    // Empty content shows a snackbar and starts no task.
                    if (etSubWisePredContent.getText().length() == 0) {
                        Snackbar snackbar = Snackbar
                                .make(view.getRootView(), "Empty Content!. Download text to content area before saving words. ", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        singleInstance = true;
                        System.gc();
                        // The text is copied on the main thread, so edits made after tapping Save
                        // do not change what is inserted.
                        new InsertWordToDBTask(new StringBuffer(etSubWisePredContent.getText().toString())).execute();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Saves the words of a text snapshot. It optionally clears the table first, splits and
     * deduplicates the words, rewrites each one with getProcessedWord, and batch-inserts them.
     * onPostExecute releases the flag and refreshes the subtitle count.
     */
    private class InsertWordToDBTask extends AsyncTask<Void, Void, String> {
        StringBuffer etContent;
        /**
         * The field initializer runs when SaveButtonOnClickListener constructs the task on the
         * main thread, so the toast appears before execute.
         */
        Toast toast = showToastInIntentService("Inserting words to database.....");

        public InsertWordToDBTask(StringBuffer etContent) {
            this.etContent = etContent;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                DBConnection.getInstance(getApplicationContext());
                DbFunctions dbFunction = new DbFunctions(getApplicationContext());

                SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // With the default of true, the table is cleared before every save. A result of -1
                // from the delete aborts the save before anything is inserted.
                boolean checkBoxState = sharePref.getBoolean("checkboxDeleteWordListBeforeInsert", true);
                if (checkBoxState == true) {
                    if (dbFunction.deletePredictionTexts(true) == -1) {
                        return "";
                    }
                }

                String seperators = getWordSeparatorCharacters();
                List<String> currentWordList = new ArrayList<String>();

                StringBuilder currentReadWord = new StringBuilder("");

                // Duplicates are skipped with List.contains, a linear scan per separator. Adjacent
                // separators produce an empty word, which is added once. For example, with
                // separators " \n", the text "a b  a\nc" yields [a, b, "", c]: the second "a" is
                // skipped and the final "c" comes from the trailing check below.
                for (Character currentChar : etContent.toString().toCharArray()) {
                    if (seperators.contains("" + currentChar)) {
                        if (!currentWordList.contains(currentReadWord.toString())) {
                            currentWordList.add(currentReadWord.toString());
                        }
                        currentReadWord.setLength(0);
                    } else {
                        currentReadWord.append(currentChar);
                    }
                }


                // The trailing word is added without the duplicate check, so "a b a" yields [a, b,
                // a].
                if (currentReadWord.length() != 0) {
                    currentWordList.add(currentReadWord.toString());
                }


                // For each of these five modes, 2 leaves the word unchanged in getProcessedWord.
                int chillu_mode = sharePref.getInt("rgValMalayalamChillu", 2);//0 == composed; 1 == decomposed; 2 == don't care
                int nta_mode = sharePref.getInt("rgValMalayalamNta", 2);//0 == na+ta without ZWJ; 1 == na+ta with ZWJ; 2 == don't care
                int npa_mode = sharePref.getInt("rgValMalayalamNpa", 2);//0 == na+pa to ma+pa; 1 == ma+pa to na+pa; 2 == don't care
                int au_mode = sharePref.getInt("rgValMalayalamAu", 2);//0 == AU length mark; 1 == AU vowel sign; 2 == don't care
                int case_mode = sharePref.getInt("rgValEnglishCase", 2);//0 == lower; 1 == upper; 2 == don't care

                List<String> words = new ArrayList<>();
                // Rewriting happens after deduplication. Two spellings that rewrite to the same
                // form are therefore both inserted: with case_mode 0, "Apple apple" gives "apple"
                // twice.
                for (String sWord : currentWordList) {
                    sWord = getProcessedWord(sWord, chillu_mode, nta_mode, npa_mode, au_mode, case_mode);
                    words.add(sWord);
                }
                currentWordList.clear();

                dbFunction.addInputTextBatchInsert(words, true);
                words.clear();

                // onPostExecute does not read the returned string.
                return currentWordList.size() + "";
            } catch (Exception ex) {
                singleInstance = false;
                return "";
            }
        }

        @Override
        protected void onPostExecute(String totalWordCount) {
            try {
                // Runs on the main thread, so the subtitle can be updated directly.
                singleInstance = false;
                displayWordCount();
                if (null != toast) toast.cancel();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Treats a word as English when it is entirely ASCII letters (a-z by codes 97-122, A-Z by
     * 65-90), or when it starts with at least two such letters before its first other character.
     * iSize starts at 1 and grows by one per leading letter. For example, "abc" is true and "ab1"
     * reaches 3 and is true. "a1" stops at 2 and is false, "1ab" is false, and "" is true.
     * Characters after the first non-letter are never examined.
     */
    private boolean isEnglishWord(String currentReadWord) {
        try {
            boolean bEnglishWord = true;
            int iSize = 1;
            for (Character ch : currentReadWord.toCharArray()) {
                if ((ch >= 97 && ch <= 122) || (ch >= 65 && ch <= 90)) {
                    iSize++;
                } else {
                    if (iSize > 2) {
                        bEnglishWord = true;
                        break;
                    } else {
                        bEnglishWord = false;
                        break;
                    }
                }
            }
            return bEnglishWord;
        } catch (Exception ex) {

        }
        return false;
    }

    private String getProcessedWord(String sWord, int chillu_mode, int nta_mode, int npa_mode, int au_mode, int case_mode) {
        String sReturnWord = sWord;
        try {
            //(0 == na+ta without ZWJ; 1 == na+ta with ZWJ)
            if (nta_mode == 0) {
                sReturnWord = sReturnWord.replace("\u0d28\u0d4d\u200d\u0d31", "\u0d28\u0d4d\u0d31");
            } else if (nta_mode == 1) {
                sReturnWord = sReturnWord.replace("\u0d28\u0d4d\u0d31", "\u0d28\u0d4d\u200d\u0d31");
            }

            //(0 == composed; 1 == decomposed)
            if (chillu_mode == 0) {
                // Each composed replacement consumes the joiner that follows the virama, so a
                // sequence without the joiner is left as is.
                sReturnWord = sReturnWord.replace("\u0d23\u0d4d\u200d", "\u0d7a");
                sReturnWord = sReturnWord.replace("\u0d28\u0d4d\u200d", "\u0d7b");
                sReturnWord = sReturnWord.replace("\u0d30\u0d4d\u200d", "\u0d7c");
                sReturnWord = sReturnWord.replace("\u0d32\u0d4d\u200d", "\u0d7d");
                sReturnWord = sReturnWord.replace("\u0d33\u0d4d\u200d", "\u0d7e");
                sReturnWord = sReturnWord.replace("\u0d15\u0d4d\u200d", "\u0d7f");
            } else if (chillu_mode == 1) {
                sReturnWord = sReturnWord.replace("\u0d7a", "\u0d23\u0d4d\u200d");
                sReturnWord = sReturnWord.replace("\u0d7b", "\u0d28\u0d4d\u200d");
                sReturnWord = sReturnWord.replace("\u0d7c", "\u0d30\u0d4d\u200d");
                sReturnWord = sReturnWord.replace("\u0d7d", "\u0d32\u0d4d\u200d");
                sReturnWord = sReturnWord.replace("\u0d7e", "\u0d33\u0d4d\u200d");
                sReturnWord = sReturnWord.replace("\u0d7f", "\u0d15\u0d4d\u200d");
            }

            //(0 == na+pa to ma+pa; 1 == ma+pa to na+pa)
            if (npa_mode == 0) {
                sReturnWord = sReturnWord.replace("\u0d28\u0d4d\u0d2a", "\u0d2e\u0d4d\u0d2a");
            } else if (npa_mode == 1) {
                sReturnWord = sReturnWord.replace("\u0d2e\u0d4d\u0d2a", "\u0d28\u0d4d\u0d2a");
            }

            //(0 == AU length mark; 1 == AU vowel sign)
            if (au_mode == 0) {
                sReturnWord = sReturnWord.replace("\u0d4c", "\u0d57");
            } else if (au_mode == 1) {
                sReturnWord = sReturnWord.replace("\u0d57", "\u0d4c");
            }

            //(0 == lower; 1 == upper)
            if (case_mode == 0) {
                // Locale.ENGLISH keeps the case mapping independent of the device locale.
                // Malayalam characters have no case, so only the Latin letters change.
                sReturnWord = sReturnWord.toLowerCase(java.util.Locale.ENGLISH);
            } else if (case_mode == 1) {
                sReturnWord = sReturnWord.toUpperCase(java.util.Locale.ENGLISH);
            }

        } catch (Exception ex) {

        }
        return sReturnWord;
    }

    /**
     * Builds the set of characters that end a word. The stored string, or the resource default,
     * always gains a space and a newline if they are missing. If reading preferences throws, the
     * string falls back to a single space. Each character is tested separately with contains, so
     * the order of characters does not matter.
     */
    private String getWordSeparatorCharacters() {
        String seperators = " ";
        try {
            SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            seperators = sharePref.getString("subjectWisePredictionWordSeperators", getResources().getString(R.string.et_sub_pred_word_sep_chars));
            Log.d("subjectWisePrediction", ">>" + seperators);
            if (!seperators.contains(" ")) {
                seperators = seperators + " ";
            }
            if (!seperators.contains("\n")) {
                seperators = seperators + "\n";
            }
        } catch (Exception ex) {
        }
        // The fixed extra characters are appended in every case, including after an exception.
        // Each one also counts as a word separator.
        seperators = seperators + "\uE615\uE61E";
        seperators = seperators + "\uE614\uE620";
        seperators = seperators + "\uE61F\uE629";
        seperators = seperators + "\uE623\uE62D";
        seperators = seperators + "\uE643\uE628";
        seperators = seperators + "\uE627\uE631";
        seperators = seperators + "\uE3A9\uE40D";

        return seperators;
    }

    /**
     * Builds and shows a custom toast by posting to the main looper, so it can be called from any
     * thread. The toast is returned before the post runs, and callers keep it so that they can
     * cancel it when their job ends. Returns null if building it fails.
     */
    public Toast showToastInIntentService(final String sText) {
        try {
            final Toast toast = new Toast(getApplicationContext());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    // The layout is inflated inside the posted runnable because view work must
                    // happen on the main thread.
                    View layout = getLayoutInflater().inflate(R.layout.amk_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                    TextView tvText = (TextView) layout.findViewById(R.id.textToShow);
                    tvText.setText(sText);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            });
            return toast;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Cancels any lookup still running and starts a new one for the current composing string, so
     * results from an older string are not delivered after a newer request.
     */
    public static void getWordListFromDB(String mComposingString, SoftKeyboard objSoftKeyboard, boolean subjectWisePrediction) {
        if (objDBTask != null) {
            objDBTask.cancel(true);
        }
        objDBTask = new GetWordListFromDB(objSoftKeyboard, mComposingString, subjectWisePrediction).execute();
    }

    /**
     * A static nested class, so it keeps no reference to an activity. It uses the SoftKeyboard as
     * the context for DbFunctions and as the receiver of the candidates.
     */
    private static class GetWordListFromDB extends AsyncTask<Void, Void, List<String>> {
        SoftKeyboard objSoftKeyboard;
        DbFunctions dbFunction;
        String mComposingString;
        List<String> predictionItems;
        private boolean mSubjectWisePrediction;

        public GetWordListFromDB(SoftKeyboard objSoftKeyboard, String mComposingString, boolean subjectWisePrediction) {
            this.mSubjectWisePrediction = subjectWisePrediction;
            this.mComposingString = mComposingString;
            this.objSoftKeyboard = objSoftKeyboard;
            this.dbFunction = new DbFunctions(objSoftKeyboard);
            predictionItems = new ArrayList<>();
            // Runs on the caller's thread: the composing string is shown at once as the only
            // candidate until the query finishes.
            predictionItems.add(this.mComposingString);
            objSoftKeyboard.updatePredictionTextCandidates(predictionItems);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            // Cancellation is checked only before the query. A task cancelled later still runs its
            // query, but AsyncTask then calls onCancelled instead of onPostExecute.
            if (isCancelled()) {
                return new ArrayList<>();
            }
            return dbFunction.getPredictionList(mComposingString, mSubjectWisePrediction);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            try {
                // An empty result keeps the list that holds only the composing string. A non-empty
                // result replaces that list entirely, so the composing string stays only if the
                // database returns it.
                if (result.size() != 0) {
                    predictionItems.clear();
                    predictionItems.addAll(result);
                    objSoftKeyboard.updatePredictionTextCandidates(predictionItems);
                }
            } catch (Exception ex) {
                // This handler also clears the activity's shared job flag.
                singleInstance = false;
                Log.d("Subjectwise", "excep2>>" + ex.toString());
            }
        }
    }

    /**
     * Writes every stored prediction word to a text file, one word per line, on a worker thread.
     * onPostExecute reports the saved path or a failure.
     */
    private class ExportWordListToFile extends AsyncTask<String, Void, Boolean> {
        Toast toast;
        File outputfile;

        public ExportWordListToFile() {
            try {
                toast = showToastInIntentService("Exporting word list...");
            } catch (Exception ex) {

            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Set again here on the worker thread; the dialog that starts this task sets the
                // flag first.
                singleInstance = true;
                boolean success = true;
                String sFileNmae = "";
                try {
                    sFileNmae = params[0];
                    if (sFileNmae.trim().length() == 0) {
                        return false;
                    }

                } catch (Exception ex) {
                }
                // The extension is compared without regard to case. For example, "words" becomes
                // "words.txt", "list.TXT" stays as it is, and "data.csv" becomes "data.csv.txt".
                if (sFileNmae.contains(".")) {
                    if (!sFileNmae.substring(sFileNmae.lastIndexOf(".")).equalsIgnoreCase(".txt")) {
                        sFileNmae = sFileNmae + ".txt";
                    }
                } else {
                    sFileNmae = sFileNmae + ".txt";
                }

                DBConnection.getInstance(getApplicationContext());
                DbFunctions dbFunction = new DbFunctions(getApplicationContext());
                List<String> words = dbFunction.getPredictionWords(true);
                outputfile = createFile(sFileNmae);
                // A file that was created but cannot be written counts as a failure without
                // writing anything.
                if (outputfile != null && outputfile.canWrite()) {
                    StringBuilder sB = new StringBuilder();
                    for (String word : words) {
                        // Every word, including the last one, is followed by a newline.
                        sB.append(word + "\n");
                    }
                    // try-with-resources closes the stream even when writing fails. Closing the
                    // writer first flushes its buffer into the stream.
                    try (FileOutputStream fOut = new FileOutputStream(outputfile)) {
                        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                        myOutWriter.write(sB.toString());
                        myOutWriter.close();
                        fOut.close();
                        sB.setLength(0);

                    } catch (Exception exmyOutWriter) {
                        success = false;
                    }
                } else {
                    success = false;
                }
                words.clear();
                System.gc();
                return success;
            } catch (Exception ex) {

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                singleInstance = false;
                if (null != toast) {
                    toast.cancel();
                }
                // A failure message is shown whether the cause is a missing file or a failed
                // write; otherwise the absolute path is shown.
                if (outputfile == null || !success) {
                    Toast.makeText(getApplicationContext(), "Export failed.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Saved to " + outputfile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Holds two parallel lists, one of fragments and one of titles. addFragment keeps them the
     * same length, so a single position indexes both.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Saves the newly checked child's position under the preference key tied to the radio group's
     * id. Each change is committed at once, so InsertWordToDBTask reads it on the next save.
     * Because the stored value is a child position, reordering the buttons in the layout changes
     * what each stored number selects.
     */
    class SubjectWisePredictionOptionSelection implements RadioGroup.OnCheckedChangeListener {
        SharedPreferences sharePref;
        SharedPreferences.Editor prefEditor;

        public SubjectWisePredictionOptionSelection() {
            this.sharePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            this.prefEditor = sharePref.edit();
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            try {
                switch (radioGroup.getId()) {
                    case R.id.rg_malayalam_chillu:
                        prefEditor.putInt("rgValMalayalamChillu", getSelectedIndex(radioGroup));
                        break;
                    case R.id.rg_malayalam_nta:
                        prefEditor.putInt("rgValMalayalamNta", getSelectedIndex(radioGroup));
                        break;
                    case R.id.rg_malayalam_npa:
                        prefEditor.putInt("rgValMalayalamNpa", getSelectedIndex(radioGroup));
                        break;
                    case R.id.rg_malayalam_au:
                        prefEditor.putInt("rgValMalayalamAu", getSelectedIndex(radioGroup));
                        break;
                    case R.id.rg_english_case:
                        prefEditor.putInt("rgValEnglishCase", getSelectedIndex(radioGroup));
                        break;
                }
                // commit writes synchronously. A group id that matches no case still commits, with
                // nothing changed.
                prefEditor.commit();
            } catch (Exception ex) {
            }
        }
    }
}
