/*
 * Imports a backup text file into the keyboard's SQLite tables, from a fragment that holds the
 * file path, a decrypt switch and an import button. When the switch is hidden,
 * LoadContentsFromFileTask hands the file to importFileToDB, which reads it line by line: header
 * lines pick a table and comma-separated rows go into it. When the switch is visible,
 * LoadContentsFromFileOldTask cuts the whole text into six separator-delimited sections held in
 * shared StringBuilder fields, and InsertDataToDBTask then splits them and batch-inserts them
 * through DbFunctions. The static singleInstance flag stops a second import from starting while
 * one runs, and the path is kept in the "backupImportFilePath" preference.
 */
package com.nordero.malayalam_keyboard;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nordero.malayalam_keyboard.file_explorer.FileChooser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.mozilla.universalchardet.UniversalDetector;

public class BackupUtilityImportFrgmnt extends Fragment {
    EditText etFilePathImport;
    TextView tvOldBackupedFile;
    SwitchCompat swBackupUtilityDecrypt;
    FloatingActionButton btnBackupUtilityImport;

    /**
     * Static guard shared by every instance of this fragment: the import button sets it, and the
     * onPostExecute of the task that ends the chain clears it. While it is true, further clicks
     * only show a toast.
     */
    public static boolean singleInstance;

    /**
     * Two-character escape pairs that processString turns back into a comma and a newline. This
     * lets field text that holds those characters survive the comma-split, line-based row format.
     */
    public static final String commaReplaceString = "\ue614\ue620";
    public static final String newlineReplaceString = "\ue615\ue61e";

    /**
     * Removed from each line before the line is looked up as a table header in importFileToDB.
     */
    public static final String start = ">";
    private final String _start = ">";
    private final String _end = ".";
    /**
     * Offset added to an opening separator's index, so a section's text starts that many
     * characters after the separator.
     */
    private final int _sepSize = 4;

    /**
     * Each section separator below is built as main + specific + main. LoadContentsFromFileOldTask
     * finds a section between two copies of its separator, and InsertDataToDBTask splits that
     * section into rows with the same string.
     */
    public static final String _mainItemSepString = "";
    public static final String _subItemSepString = "";

    public static final String _defaultPredictionSepString = "";
    public static final String defaultPredictionSepString = _mainItemSepString + _defaultPredictionSepString + _mainItemSepString;

    public static final String _subWisePredictionSepString = "";
    public static final String subWisePredictionSepString = _mainItemSepString + _subWisePredictionSepString + _mainItemSepString;

    public static final String _transliterationTextsSepString = "";
    public static final String transliterationTextsSepString = _mainItemSepString + _transliterationTextsSepString + _mainItemSepString;

    public static final String _quickInputTextsSepString = "";
    public static final String quickInputTextsSepString = _mainItemSepString + _quickInputTextsSepString + _mainItemSepString;

    public static final String _autoFillTextsSepString = "";
    public static final String autoFillTextsSepString = _mainItemSepString + _autoFillTextsSepString + _mainItemSepString;

    public static final String _keyboardlayoutsSepString = "";
    public static final String keyboardlayoutsSepString = _mainItemSepString + _keyboardlayoutsSepString + _mainItemSepString;

    /**
     * Section texts filled by LoadContentsFromFileOldTask and read by InsertDataToDBTask on a
     * later background thread. They are cleared when the first task is built and again after the
     * insert, so text from one import never leaks into the next.
     */
    StringBuilder fileContentDefaultPrediction = new StringBuilder("");
    StringBuilder fileContentSubjectWisePrediction = new StringBuilder("");
    StringBuilder fileContentTransliterationText = new StringBuilder("");
    StringBuilder fileContentQuickInputText = new StringBuilder("");
    StringBuilder fileContentAutoFillText = new StringBuilder("");
    StringBuilder fileContentKeyboardLayouts = new StringBuilder("");


    public BackupUtilityImportFrgmnt() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bkp_utlty_import, container, false);

        // The decrypt switch starts from the saved "checkboxBackupDecrypt" value, or true when
        // none is saved.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        swBackupUtilityDecrypt = (SwitchCompat) v.findViewById(R.id.swBackupUtilityDecrypt);
        swBackupUtilityDecrypt.setChecked(prefs.getBoolean("checkboxBackupDecrypt", true));

        etFilePathImport = (EditText) v.findViewById(R.id.et_backup_file_path_import);
        // Tapping the path field opens FileChooser in mode 0 and passes the preference key
        // "backupImportFilePath". onResume reloads the field from that same key, so a path stored
        // there appears when the fragment returns.
        etFilePathImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(getActivity(), FileChooser.class);
                    i.putExtra(FileChooser.MODE, 0);
                    i.putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF, "backupImportFilePath");
                    BackupUtilityImportFrgmnt.this.startActivity(i);
                } catch (Exception e) {
                }
            }


        });

        tvOldBackupedFile = (TextView) v.findViewById(R.id.tv_old_backed_up_file);
        // The link markup makes the label look clickable. The two strings are the labels shown
        // while the decrypt switch is hidden and while it is visible.
        final String textVisbleOldBUFile = "<a href=\"#\"\\>" + getString(R.string.tv_old_backed_up_file) + "";
        final String textGoneOldBUFile = "<a href=\"#\"\\>" + getString(R.string.tv_old_backed_up_file_1) + "";
        tvOldBackupedFile.setText(Html.fromHtml(textVisbleOldBUFile));

        tvOldBackupedFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles the switch between VISIBLE and INVISIBLE; if it is GONE, neither
                    // branch runs. Its visibility is what the import button uses to choose between
                    // the two import paths, and the label below is swapped to match.
                    if (swBackupUtilityDecrypt.getVisibility() == View.VISIBLE)
                        swBackupUtilityDecrypt.setVisibility(View.INVISIBLE);
                    else if (swBackupUtilityDecrypt.getVisibility() == View.INVISIBLE)
                        swBackupUtilityDecrypt.setVisibility(View.VISIBLE);

                    tvOldBackupedFile.setText(Html.fromHtml(swBackupUtilityDecrypt.getVisibility() == View.INVISIBLE ? textVisbleOldBUFile : textGoneOldBUFile));
                } catch (Exception ignored) {
                }
            }
        });

        btnBackupUtilityImport = (FloatingActionButton) v.findViewById(R.id.btnBackupUtilityImport);
        btnBackupUtilityImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rejects a click while any import task from this fragment is still running.
                    if (singleInstance)
                        Toast.makeText(getActivity().getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                    else {
                        singleInstance = true;
                        System.gc();
                        String fileName = etFilePathImport.getText().toString();
                        // A hidden switch means the line-based format; a visible one means the
                        // sectioned format, read with or without BackupCipher decoding depending
                        // on whether the switch is checked.
                        if (swBackupUtilityDecrypt.getVisibility() == View.INVISIBLE)
                            new BackupUtilityImportFrgmnt.LoadContentsFromFileTask(fileName).execute();
                        else
                            new BackupUtilityImportFrgmnt.LoadContentsFromFileOldTask(fileName, swBackupUtilityDecrypt.isChecked()).execute();

                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                }
            }


        });

        // Saves the switch state as soon as it changes; onPause saves it again along with the
        // path.
        swBackupUtilityDecrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putBoolean("checkboxBackupDecrypt", ((SwitchCompat) v).isChecked());
                    editor.commit();
                } catch (Exception ignored) {
                }
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            String impFilePath = prefs.getString("backupImportFilePath", "");
            etFilePathImport.setText(impFilePath);

            // Falls back to the external storage root plus a separator when no path was saved or
            // the saved one is blank.
            if (etFilePathImport.getText().toString().trim().length() == 0)
                etFilePathImport.setText(Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator));
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("backupImportFilePath", etFilePathImport.getText().toString());
            editor.putBoolean("checkboxBackupDecrypt", swBackupUtilityDecrypt.isChecked());
            editor.commit();
        } catch (Exception ignored) {
        }
        super.onPause();
    }


    /**
     * Maps a header tag, after start is removed, to its table name. Any other line gives null, and
     * importFileToDB then treats that line as a data row.
     */
    public final static String getTableName(String title) {
        switch (title) {
            case "\ue61f\ue629":
                return "PREDICTION_LIST";
            case "\ue623\ue62d":
                return "SUBJECT_WISE_PREDICTION";
            case "\ue643\ue628":
                return "TRANSLITERATION";
            case "\ue627\ue631":
                return "QUICK_INPUT_TEXT";
            case "\ue645\ue65f":
                return "AUTO_FILL";
            case "\ue3a9\ue40d":
                return "KEYBOARD_LAYOUT";
            default:
                return null;

        }
    }

    /**
     * Column names in the order fields appear in a comma-separated row. For example, a
     * TRANSLITERATION row "abc,xyz,3" puts abc in keyword, xyz in malayalam and 3 in count. Any
     * unknown name gives null.
     */
    public static String[] getColumns(String TABLE_NAME) {

        switch (TABLE_NAME) {
            case "PREDICTION_LIST":
            case "SUBJECT_WISE_PREDICTION":
                return new String[]{"word"};
            case "TRANSLITERATION":
                return new String[]{"keyword", "malayalam", "count"};
            case "QUICK_INPUT_TEXT":
                return new String[]{"keyword", "content"};
            case "AUTO_FILL":
                return new String[]{"package_name", "field_id", "value"};
            case "KEYBOARD_LAYOUT":
                return new String[]{"layout_name", "char_type",
                        "char_set_shift_off", "char_set_shift_on"};

        }
        return null;
    }

    /**
     * Reads the whole file into memory and tries BackupCipher.decode first. If decoding throws
     * CharacterCodingException, the same bytes are read as plain text, using the detected charset
     * when encoding is true and the platform default otherwise. All rows go into one transaction,
     * so any failure rolls back the whole import and makes the method return false.
     */
    private boolean importFileToDB(Context context, File infile, boolean encoding) {
        SQLiteDatabase db = DBConnection.getInstance(context).openDataBase();

        boolean returnValue = true;
        boolean retryWithEncoding = false;
        BufferedReader br = null;
        try {
            // The charset is detected before anything else, although only a plain read with
            // encoding true uses it.
            String charsetName = (new EncodingDetector()).detect(infile.getAbsolutePath());
            // An export made with encryption on is cipher text; a plain one fails to decrypt.
            StringBuilder decrypted = null;
            FileInputStream fin = new FileInputStream(infile);
            byte[] bt = new byte[(int) infile.length()];
            fin.read(bt);
            fin.close();
            try {
                decrypted = BackupCipher.decode(bt);
            } catch (CharacterCodingException notEncrypted) {
            }
            // A plain file is read from the bytes already in memory.
            if (decrypted != null)
                br = new BufferedReader(new StringReader(decrypted.toString()));
            else if (encoding)
                br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bt), charsetName));
            else
                br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bt)));

            // Empty until the first header line. A data row before any header makes getColumns
            // return null, and the resulting exception rolls the import back.
            String currentTableName = "";
            String line;

            db.beginTransaction();
            while ((line = br.readLine()) != null) {
                // a header line switches the table the following rows go to
                String tableName = getTableName(line.replace(start, ""));
                if (tableName != null) {
                    currentTableName = tableName;
                    continue;
                }

                ContentValues values = new ContentValues();
                // Each field is unescaped by processString after the split, so escaped commas
                // inside a value do not create extra fields. A row with more fields than the table
                // has columns throws an index error and fails the import.
                String[] columnValue = line.split(",");
                for (int i = 0; i < columnValue.length; i++) {
                    values.put(getColumns(currentTableName)[i], processString(columnValue[i]));
                }

                // With CONFLICT_IGNORE, a row that breaks a table constraint is skipped instead of
                // aborting the transaction.
                db.insertWithOnConflict(currentTableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }

            db.setTransactionSuccessful();
            Log.e("Import to DB", "Imported Successfully.");
        } catch (UnsupportedEncodingException e) {
            returnValue = false;
            retryWithEncoding = !encoding;
        } catch (Exception e) {
            returnValue = false;
        } finally {
            if (br != null)
                try { br.close(); } catch (Exception ignored) {}
            if (db.inTransaction())
                db.endTransaction();
            if (db.isOpen())
                db.close();
        }
        // The retry starts after the finally block has closed this call's database and reader, and
        // it opens the database afresh.
        if (retryWithEncoding)
            return importFileToDB(context, infile, true);
        return returnValue;
    }

    /**
     * Turns each escape pair back into a newline or a comma by scanning overlapping two-character
     * windows. When a window matches, both characters are consumed by the extra i + 1; otherwise
     * only the first character is copied. Example: "a" + commaReplaceString + "b" gives "a,b". Any
     * exception returns the input unchanged.
     */
    public static String processString(String str) {
        StringBuilder sb = new StringBuilder();
        try {
            char[] chars = str.toCharArray();
            StringBuilder twoCharString = new StringBuilder("");
            int i = 0;
            // The loop stops one short of the end because each window needs a second character.
            for (; i < chars.length - 1; i++) {
                twoCharString.setLength(0);
                twoCharString.append(chars[i]);
                twoCharString.append(chars[i + 1]);
                String temp = twoCharString.toString();
                if (temp.equals(newlineReplaceString)) {
                    sb.append('\n');
                    i = i + 1;
                } else if (!temp.equals(commaReplaceString))
                    sb.append(chars[i]);
                else {
                    sb.append(",");
                    i = i + 1;
                }
            }
            // Copies the last character when the loop did not consume it. For "ab", the loop
            // copies 'a' and exits with i = 1, so 'b' is added here. When the input ends with an
            // escape pair, i reaches the length and nothing is added.
            if (i < chars.length)
                sb.append(chars[chars.length - 1]);
        } catch (Exception e) {
            Log.e("Import to DB", e.getMessage());
            return str;
        }

        return sb.toString();
    }


    /**
     * Reloads the saved path when the fragment becomes visible while already resumed, a case
     * onResume does not cover. The fallback matches onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        if (isFragmentVisible_ && isResumed()) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                String impFilePath = prefs.getString("backupImportFilePath", "");
                etFilePathImport.setText(impFilePath);

                if (etFilePathImport.getText().toString().trim().length() == 0)
                    etFilePathImport.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Feeds the file in 4096-byte chunks to UniversalDetector until the detector is done or the
     * file ends. It returns the detected charset name, or an empty name when none is found or
     * reading fails.
     */
    public class EncodingDetector {
        public String detect(String fileName) {
            String encoding = "";
            FileInputStream fis = null;
            byte[] buf;
            try {
                fis = new FileInputStream(fileName);
                buf = new byte[4096];
                UniversalDetector detector = new UniversalDetector(null);

                int nread;
                while ((nread = fis.read(buf)) > 0 && !detector.isDone())
                    detector.handleData(buf, 0, nread);

                detector.dataEnd();
                encoding = detector.getDetectedCharset();
                if (encoding == null)
                    encoding = "";

                detector.reset();
            } catch (Exception ignored) {
            } finally {
                if (fis != null)
                    try { fis.close(); } catch (Exception ignored) {}
            }
            return encoding;
        }
    }

    /**
     * Runs importFileToDB off the main thread. It returns 0 on success, 1 when the import failed,
     * 2 when the path is not a .txt regular file, 3 when it does not exist, and -1 on an
     * unexpected exception.
     */
    private class LoadContentsFromFileTask extends AsyncTask<Void, Void, Integer> {
        String fileName;
        Toast toast;

        public LoadContentsFromFileTask(String fileName_) {
            try {
                this.fileName = fileName_;
                // Called on the thread that builds the task; the toast is shown through the main
                // looper and cancelled in onPostExecute.
                toast = showToastInIntentService("Loading contents....");
            } catch (Exception ignored) {
            }
        }

        @Override
        protected Integer doInBackground(Void... param) {
            int result = 0;
            File file;
            boolean encoding = false;

            try {
                System.gc();

                // Adds ".txt" when the extension is anything else. For "backup", lastIndexOf gives
                // -1, substring(0) is the whole name and not "txt", so it becomes "backup.txt".
                // "a.TXT" is kept because the check ignores case.
                if (fileName.length() > 0 && !(fileName.substring(fileName.lastIndexOf(".") + 1)).equalsIgnoreCase("txt"))
                    fileName = fileName + ".txt";

                file = new File(fileName);
                if (!file.exists())
                    result = 3;
                else if (!(fileName.substring(fileName.lastIndexOf(".") + 1)).equalsIgnoreCase("txt") || !file.isFile())
                    result = 2;
                else
                    result = importFileToDB(getContext(), file, encoding) ? 0 : 1;
            } catch (Exception e) {
                // The guard is cleared here and again in onPostExecute.
                result = -1;
                singleInstance = false;
            }
            System.gc();
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                singleInstance = false;

                if (toast != null)
                    toast.cancel();

                // Result 1 also gets a completion message; -1 gets no message.
                if (result == 0)
                    showToastInIntentService("Successfully imported.");

                if (result == 1)
                    showToastInIntentService("Import Completed.");

                if (result == 2)
                    showToastInIntentService("Enter a valid text file name with .txt extension.");
                else if (result == 3)
                    showToastInIntentService("File not exist -Enter a valid text file name with extension.");

            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Reads a sectioned file whole, either decoded with BackupCipher or as plain text, and copies
     * its six sections into the fragment's StringBuilder fields. It returns 0 when reading worked,
     * 1 for a non-.txt or non-regular file, 2 for a missing file, and 3 when both read attempts
     * failed.
     */
    private class LoadContentsFromFileOldTask extends AsyncTask<Void, Void, Integer> {
        String fileName;
        Toast toast;
        boolean isDecryptionRequired = true;

        public LoadContentsFromFileOldTask(String fileName_, boolean isDecryptionRequired_) {
            try {
                this.fileName = fileName_;
                toast = showToastInIntentService("Loading contents....");

                // Clears any text left in the shared section fields by a previous run before this
                // run appends to them.
                fileContentDefaultPrediction.setLength(0);
                fileContentSubjectWisePrediction.setLength(0);
                fileContentTransliterationText.setLength(0);
                fileContentQuickInputText.setLength(0);
                fileContentAutoFillText.setLength(0);
                fileContentKeyboardLayouts.setLength(0);

                isDecryptionRequired = isDecryptionRequired_;
            } catch (Exception ignored) {
            }
        }

        @Override
        protected Integer doInBackground(Void... param) {
            int result = 0;
            File file;
            StringBuilder stringBuilderTemp;
            String line;
            BufferedReader br;
            try {
                System.gc();

                if (fileName.length() > 0 && !(fileName.substring(fileName.lastIndexOf(".") + 1)).equalsIgnoreCase("txt"))
                    fileName = fileName + ".txt";

                file = new File(fileName);
                if (!file.exists())
                    result = 2;
                else if (!(fileName.substring(fileName.lastIndexOf(".") + 1)).equalsIgnoreCase("txt") || !file.isFile())
                    result = 1;
                else {
                    stringBuilderTemp = new StringBuilder();
                    FileInputStream fin = null;
                    try {
                        // A plain read uses the detected charset and keeps line breaks by
                        // appending "\n" after each line.
                        if (!isDecryptionRequired) {
                            String charsetName = (new EncodingDetector()).detect(fileName);
                            br = new BufferedReader(new InputStreamReader(fin = new FileInputStream(file), charsetName));
                            while ((line = br.readLine()) != null) {
                                stringBuilderTemp.append(line + "\n");
                            }
                            br.close();
                        } else {
                            // The decrypt path reads the file's full length into one array before
                            // decoding.
                            fin = new FileInputStream(file);
                            byte[] bt = new byte[(int) file.length()];
                            fin.read(bt);
                            stringBuilderTemp.append(BackupCipher.decode(bt));
                            fin.close();
                            System.gc();
                        }

                        result = 0;
                    } catch (Exception exp) {
                        // On failure the stream is closed and the file is read once more. A plain
                        // read now uses the platform default charset; the decrypt path repeats the
                        // same decode.
                        if (fin != null)
                            try { fin.close(); } catch (Exception ignored) {}
                        try {
                            if (!isDecryptionRequired) {
                                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                                while ((line = br.readLine()) != null) {
                                    stringBuilderTemp.append(line + "\n");
                                }
                                br.close();
                            } else {
                                fin = new FileInputStream(file);
                                byte[] bt = new byte[(int) file.length()];
                                fin.read(bt);
                                stringBuilderTemp.append(BackupCipher.decode(bt));
                                fin.close();
                                System.gc();
                            }
                            result = 0;
                        } catch (Exception exp2) {
                            result = 3;
                        }
                    }

                    {
                        // Only text longer than 8 characters is searched for sections. Shorter
                        // text leaves all six fields empty, which later gives the insert task
                        // nothing to add.
                        if (stringBuilderTemp.length() > 8) {
                            int startIndex, endIndex;

                            // each section is enclosed between two copies of its separator
                            startIndex = stringBuilderTemp.indexOf(defaultPredictionSepString, 0);
                            // The closing separator is searched from _sepSize characters after the
                            // opening one. A section is copied only when both are found; otherwise
                            // its field stays empty and the other sections are still read.
                            endIndex = stringBuilderTemp.indexOf(defaultPredictionSepString, startIndex + _sepSize);
                            if (startIndex != -1 && endIndex != -1) {
                                fileContentDefaultPrediction.append(stringBuilderTemp.subSequence(startIndex + _sepSize, endIndex));
                            }

                            startIndex = stringBuilderTemp.indexOf(subWisePredictionSepString, 0);
                            endIndex = stringBuilderTemp.indexOf(subWisePredictionSepString, startIndex + _sepSize);
                            if (startIndex != -1 && endIndex != -1) {
                                fileContentSubjectWisePrediction.append(stringBuilderTemp.subSequence(startIndex + _sepSize, endIndex));
                            }

                            startIndex = stringBuilderTemp.indexOf(transliterationTextsSepString, 0);
                            endIndex = stringBuilderTemp.indexOf(transliterationTextsSepString, startIndex + _sepSize);
                            if (startIndex != -1 && endIndex != -1) {
                                fileContentTransliterationText.append(stringBuilderTemp.subSequence(startIndex + _sepSize, endIndex));
                            }
                            startIndex = stringBuilderTemp.indexOf(quickInputTextsSepString, 0);
                            endIndex = stringBuilderTemp.indexOf(quickInputTextsSepString, startIndex + _sepSize);
                            if (startIndex != -1 && endIndex != -1)
                                fileContentQuickInputText.append(stringBuilderTemp.subSequence(startIndex + _sepSize, endIndex));

                            startIndex = stringBuilderTemp.indexOf(autoFillTextsSepString, 0);
                            endIndex = stringBuilderTemp.indexOf(autoFillTextsSepString, startIndex + _sepSize);
                            if (startIndex != -1 && endIndex != -1)
                                fileContentAutoFillText.append(stringBuilderTemp.subSequence(startIndex + _sepSize, endIndex));

                            startIndex = stringBuilderTemp.indexOf(keyboardlayoutsSepString, 0);
                            endIndex = stringBuilderTemp.indexOf(keyboardlayoutsSepString, startIndex + _sepSize);
                            if (startIndex != -1 && endIndex != -1)
                                fileContentKeyboardLayouts.append(stringBuilderTemp.subSequence(startIndex + _sepSize, endIndex));
                        }

                        // Drops the full file text once the sections are copied.
                        stringBuilderTemp.setLength(0);
                    }
                }
            } catch (Exception e) {
                singleInstance = false;
            }

            System.gc();

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                // The insert task started below clears the guard when it ends.
                singleInstance = result == 0;

                if (toast != null)
                    toast.cancel();

                if (result == 1)
                    showToastInIntentService("Enter a valid text file name with .txt extension.");
                else if (result == 2)
                    showToastInIntentService("File not exist -Enter a valid text file name with extension.");
                else if (result == 3)
                    showToastInIntentService("Error in reading file.");
                else {
                    // Started from onPostExecute, so it runs after the section fields are filled.
                    new BackupUtilityImportFrgmnt.InsertDataToDBTask().execute();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Splits each section into rows and fields and batch-inserts them through DbFunctions. Each
     * section has its own try block, so a failure in one does not stop the rest. The result
     * becomes 1 once any batch call returns without an exception.
     */
    private class InsertDataToDBTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Initialised when the task is built, so the message appears before the background work
         * starts.
         */
        Toast toast = showToastInIntentService("Inserting contents....");

        @Override
        protected Integer doInBackground(Void... param) {
            int result = 0;
            try {
                DBConnection.getInstance(getActivity().getApplicationContext());
                DbFunctions dbFunctions = new DbFunctions(getActivity().getApplicationContext());

                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean("checkboxDeleteWordListBeforeInsert", true);

                try {
                    // The second argument is false for the default prediction list and true for
                    // the subject-wise list below; both are lists of words split on their section
                    // separator.
                    dbFunctions.addInputTextBatchInsert(Arrays.asList(fileContentDefaultPrediction.toString().split(defaultPredictionSepString)), false);
                    result = 1;
                } catch (Exception ignored) {
                }

                try {
                    dbFunctions.addInputTextBatchInsert(Arrays.asList(fileContentSubjectWisePrediction.toString().split(subWisePredictionSepString)), true);
                    result = 1;
                } catch (Exception ignored) {
                }

                try {
                    String[] itms;

                    List<BeanTransliterationItem> trItemList = new ArrayList<BeanTransliterationItem>();
                    for (String row : Arrays.asList(fileContentTransliterationText.toString().split(transliterationTextsSepString))) {
                        // Each row needs keyword, Malayalam text and an integer count. A row that
                        // is too short or has a non-numeric count is skipped alone by the inner
                        // catch.
                        itms = row.split(_subItemSepString);
                        try {
                            trItemList.add(new BeanTransliterationItem(itms[0], itms[1], Integer.parseInt(itms[2])));
                        } catch (Exception ignored) {
                        }
                    }
                    dbFunctions.addTransliterationItemBatchInsert(trItemList);
                    result = 1;
                } catch (Exception ignored) {
                }


                try {
                    String[] itms;

                    List<Map.Entry> quickInputItemList = new ArrayList<Map.Entry>();
                    for (String row : Arrays.asList(fileContentQuickInputText.toString().split(quickInputTextsSepString))) {
                        // The -1 limit keeps trailing empty fields, so a row with an empty second
                        // field still has itms[1]. A row with no second field at all throws and
                        // abandons the whole quick input section.
                        itms = row.split(_subItemSepString, -1);
                        quickInputItemList.add(new AbstractMap.SimpleEntry(itms[0], itms[1]));
                    }
                    dbFunctions.addItemBatchInsert(quickInputItemList);
                    result = 1;
                } catch (Exception ignored) {
                }

                try {
                    String[] itms;
                    List<BeanAutoFillItem> autoFillItemList = new ArrayList<BeanAutoFillItem>();
                    for (String row : Arrays.asList(fileContentAutoFillText.toString().split(autoFillTextsSepString))) {
                        // There is no per-row catch here, so a row with fewer than three fields
                        // ends the auto-fill section and none of its rows are inserted.
                        itms = row.split(_subItemSepString);
                        autoFillItemList.add(new BeanAutoFillItem(itms[0], itms[1], itms[2]));
                    }
                    dbFunctions.addAutoFillItemBatchInsert(autoFillItemList);
                    result = 1;
                } catch (Exception ignored) {
                }

                try {
                    String[] itms;
                    List<BeanLayoutItem> kbrdLayoutItemList = new ArrayList<BeanLayoutItem>();
                    for (String row : Arrays.asList(fileContentKeyboardLayouts.toString().split(keyboardlayoutsSepString))) {
                        // Empty rows are skipped. Each other row needs four fields: layout name,
                        // character type, and the shift-off and shift-on character sets.
                        if (row.length() != 0) {
                            itms = row.split(_subItemSepString);
                            BeanLayoutItem tempItem = new BeanLayoutItem(itms[0], itms[1]);
                            tempItem.setCharSetShiftOff(itms[2]);
                            tempItem.setCharSetShiftOn(itms[3]);
                            kbrdLayoutItemList.add(tempItem);
                        }
                    }
                    dbFunctions.addKeyboardLayoutBatchInsert(kbrdLayoutItemList);
                    result = 1;
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
                result = -1;
                singleInstance = false;
            }

            // Runs whether or not the sections were inserted, releasing their text and leaving the
            // fields empty for the next import.
            fileContentDefaultPrediction.setLength(0);
            fileContentSubjectWisePrediction.setLength(0);
            fileContentTransliterationText.setLength(0);
            fileContentQuickInputText.setLength(0);
            fileContentAutoFillText.setLength(0);
            fileContentKeyboardLayouts.setLength(0);

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                // Ends the chain started by the import button, so another import may start now.
                singleInstance = false;
                if (toast != null) toast.cancel();
                if (result == 1)
                    showToastInIntentService("Successfully imported.");

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds the Toast on the caller's thread and posts the layout inflation and show to the main
     * looper, so background tasks and their constructors can call it. It returns the toast so
     * callers can cancel it later, or null when it cannot be created, such as when getActivity()
     * is null.
     */
    public Toast showToastInIntentService(final String sText) {
        try {
            final Toast toast = new Toast(getActivity().getApplicationContext());
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    // Inflates the custom toast layout from the fragment's activity, so the
                    // activity must still be attached when this runnable runs.
                    View layout = getActivity().getLayoutInflater().inflate(R.layout.amk_toast, (ViewGroup) getActivity().findViewById(R.id.custom_toast_layout));
                    // set a message
                    TextView text = (TextView) layout.findViewById(R.id.textToShow);
                    text.setText(sText);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            });
            return toast;
        } catch (Exception e) {
            return null;
        }
    }
}
