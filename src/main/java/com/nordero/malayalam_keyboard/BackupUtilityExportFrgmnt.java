/*
 * Lets the user choose which stored data sets to back up to a text file: default predictions,
 * subject-wise predictions, transliterations, quick input texts, auto-fill entries and keyboard
 * layouts. The backup can optionally be encoded through BackupCipher. The export button checks the
 * inputs, sets the static singleInstance busy flag and starts ExportToFile on a background thread.
 * That task creates the file and calls exportToFile once per selected table; exportToFile writes
 * every row, escaping each value through processString, after a section header from
 * getTableIdentifier. The checkbox states, path and file name are kept in the default
 * SharedPreferences: they are restored in onResume and setUserVisibleHint, and saved on each click
 * and in onPause.
 */
package com.nordero.malayalam_keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nordero.malayalam_keyboard.file_explorer.FileChooser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every view field below is assigned in onCreateView, so onResume, onPause, displayWordCount and
 * the listeners all depend on onCreateView having run first.
 */
public class BackupUtilityExportFrgmnt extends Fragment {
    EditText etFilePathExport;
    EditText etFileNameExport;
    AppCompatCheckBox cbDefaultPredictionList;
    AppCompatCheckBox cbSubjectWisePredictionList;
    AppCompatCheckBox cbTransliteration;
    AppCompatCheckBox cbQuickInputTextsList;
    AppCompatCheckBox cbAutoFillTextsList;
    FloatingActionButton btnBackupUtilityExport;
    SwitchCompat swBackupUtilityEncrypt;
    AppCompatCheckBox cbKeyboardLayouts;

    /**
     * Static, so it is shared by every instance of this fragment. It is true from an accepted
     * export click until onPostExecute, and the click handler shows a wait message instead of
     * starting a second export while it is set.
     */
    public static boolean singleInstance;

    /**
     * Section identifiers. getTableIdentifier maps each table name to one of these, and the result
     * is written at the start of that table's section in the backup text.
     */
    public static final String autoFillTextsSepString = "\ue645\ue65f";
    public static final String keyboardlayoutsSepString = "\ue3a9\ue40d";
    public static final String transliterationTextsSepString = "\ue643\ue628";
    public static final String quickInputTextsSepString = "\ue627\ue631";
    public static final String defaultPredictionSepString = "\ue61f\ue629";
    public static final String subWisePredictionSepString = "\ue623\ue62d";
    /**
     * Stands in for a comma inside a value, so a literal comma can be kept as the column
     * separator. It holds the same characters as subItemSepString, and newlineReplaceString holds
     * the same characters as mainItemSepString.
     */
    public static final String commaReplaceString = "\ue614\ue620";
    public static final String newlineReplaceString = "\ue615\ue61e";
    public static final String subItemSepString = "\ue614\ue620";
    public static final String mainItemSepString = "\ue615\ue61e";

    /**
     * start follows a table identifier to open a section in both export formats; end closes a
     * section, and only ExportToFileOld writes it.
     */
    private final String start = ">";
    private final String end = ".";
    private final int sepSize = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout must supply every view id looked up below; a missing id leaves a
        // null field, which the listeners and lifecycle methods would then dereference.
        View v = inflater.inflate(R.layout.fragment_bkp_utlty_export, container, false);
        cbDefaultPredictionList = (AppCompatCheckBox) v.findViewById(R.id.cb_backup_default_prediction_list);
        cbSubjectWisePredictionList = (AppCompatCheckBox) v.findViewById(R.id.cb_backup_subjectwise_prediction_list);
        cbTransliteration = (AppCompatCheckBox) v.findViewById(R.id.cb_transliteration);
        cbQuickInputTextsList = (AppCompatCheckBox) v.findViewById(R.id.cb_backup_quick_input_texts);
        cbAutoFillTextsList = (AppCompatCheckBox) v.findViewById(R.id.cb_backup_auto_fill_texts);
        cbKeyboardLayouts = (AppCompatCheckBox) v.findViewById(R.id.cb_bu_keyboard_layouts);
        swBackupUtilityEncrypt = (SwitchCompat) v.findViewById(R.id.swBackupUtilityEncrypt);
        etFilePathExport = (EditText) v.findViewById(R.id.et_backup_file_path_export);
        // The path field launches FileChooser rather than taking typed input. The extra names the
        // preference key "backupExportFilePath", which is the same key onResume reads to refill
        // this field.
        etFilePathExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), FileChooser.class);
                    intent.putExtra(FileChooser.MODE, 1);
                    intent.putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF, "backupExportFilePath");
                    startActivity(intent);
                } catch (Exception ignore) {}
            }
        });
        etFileNameExport = (EditText) v.findViewById(R.id.et_backup_filename_export);

        btnBackupUtilityExport = (FloatingActionButton) v.findViewById(R.id.btnBackupUtilityExport);
        btnBackupUtilityExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Refuses to start while another export holds the static busy flag.
                    if (singleInstance) {
                        Toast.makeText(getActivity().getApplicationContext(), "Another task is in running, please wait...",Toast.LENGTH_SHORT).show();
                    } else {
                        String sFilePathExport = etFilePathExport.getText().toString();
                        String sFileNameExport = etFileNameExport.getText().toString();
                        // trim() makes a whitespace-only path or name count as empty, so "   " is
                        // rejected here.
                        if (sFilePathExport.trim().length() == 0 || sFileNameExport.trim().length() == 0) {
                            Toast.makeText(getActivity().getApplicationContext(), "Enter a valid file name.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The flag is raised before the selection check, so the branch below
                            // that finds no boxes ticked must lower it again.
                            singleInstance = true;
                            System.gc();
                            if (!cbDefaultPredictionList.isChecked() && !cbSubjectWisePredictionList.isChecked() &&
                                !cbTransliteration.isChecked() && !cbQuickInputTextsList.isChecked() && !cbAutoFillTextsList.isChecked() &&
                                !cbKeyboardLayouts.isChecked()) {
                                Toast.makeText(getActivity().getApplicationContext(),"Select items to Export",Toast.LENGTH_SHORT).show();
                                singleInstance = false;
                            } else {
                                // The checkbox states are captured at click time and passed to the
                                // task, so toggling boxes during an export has no effect on it.
                                // The path and name are passed in this order and read back as
                                // params[0] and params[1].
                                new ExportToFile(  cbDefaultPredictionList.isChecked(), cbSubjectWisePredictionList.isChecked(), cbTransliteration.isChecked(),
                                        cbQuickInputTextsList.isChecked(), cbAutoFillTextsList.isChecked(), cbKeyboardLayouts.isChecked(), swBackupUtilityEncrypt.isChecked())
                                        .execute(sFilePathExport, sFileNameExport);
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(),"Unexpected Error!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Restores the last choices. Every data-set box defaults to unticked, while encryption
        // defaults to on.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        cbDefaultPredictionList.setChecked(sharedPreferences.getBoolean("checkboxBackupDefaultPredictionList", false));
        cbTransliteration.setChecked(sharedPreferences.getBoolean("checkboxBackupTransliterationList", false));
        cbSubjectWisePredictionList.setChecked(sharedPreferences.getBoolean("checkboxBackupSubjectWisePredictionList", false));
        cbQuickInputTextsList.setChecked(sharedPreferences.getBoolean("checkboxBackupQuickInputTextsList", false));
        cbAutoFillTextsList.setChecked(sharedPreferences.getBoolean("checkboxBackupAutoFillTextsList", false));
        cbKeyboardLayouts.setChecked(sharedPreferences.getBoolean("checkboxBackupKeyboardLayouts", false));
        swBackupUtilityEncrypt.setChecked(sharedPreferences.getBoolean("checkboxBackupEncrypt", true));

        // Each toggle is committed at once with the synchronous commit(), so the choice survives
        // even if onPause never runs. onPause writes the same keys again.
        cbDefaultPredictionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                    editor.putBoolean("checkboxBackupDefaultPredictionList", ((CheckBox) view).isChecked());
                    editor.commit();
                } catch (Exception ignore) {}
            }
        });
        cbTransliteration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                    editor.putBoolean("checkboxBackupTransliterationList", ((CheckBox) view).isChecked());
                    editor.commit();
                } catch (Exception ignore) {}
            }
        });
        cbSubjectWisePredictionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                    editor.putBoolean("checkboxBackupSubjectWisePredictionList", ((CheckBox) view).isChecked());
                    editor.commit();
                } catch (Exception ignore) {}
            }
        });
        cbQuickInputTextsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                    editor.putBoolean("checkboxBackupQuickInputTextsList", ((CheckBox) view).isChecked());
                    editor.commit();
                } catch (Exception ignore) {}
            }
        });
        cbAutoFillTextsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                    editor.putBoolean("checkboxBackupAutoFillTextsList", ((CheckBox) view).isChecked());
                    editor.commit();
                } catch (Exception ignore) {}
            }
        });
        cbKeyboardLayouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                    editor.putBoolean("checkboxBackupKeyboardLayouts", ((CheckBox) view).isChecked());
                    editor.commit();
                } catch (Exception ignore) {}
            }
        });
        // The switch is cast to SwitchCompat here, not CheckBox, because it is a separate widget
        // type.
        swBackupUtilityEncrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                    editor.putBoolean("checkboxBackupEncrypt", ((SwitchCompat) view).isChecked());
                    editor.commit();
                } catch (Exception ignore) {}
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        // Refills the path and file name from preferences each time the fragment resumes, which
        // also picks up a path stored under the key that FileChooser was given.
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            String sDefaultPath = sharedPreferences.getString("backupExportFilePath", "");
            String sDefaultFileName = sharedPreferences.getString("backupExportFileName", "");
            etFilePathExport.setText(sDefaultPath);
            etFileNameExport.setText(sDefaultFileName);
            // With no saved path, the field falls back to the external storage root plus a
            // trailing separator, e.g. "/storage/emulated/0/".
            if( etFilePathExport.getText().toString().trim().length() == 0 )
                etFilePathExport.setText(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator);
            displayWordCount();
        }
        catch (Exception ignore) {}
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Saves the same keys that onCreateView and onResume read, so the fields and boxes
            // come back as they were left.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
            editor.putString("backupExportFilePath", etFilePathExport.getText().toString());
            editor.putString("backupExportFileName", etFileNameExport.getText().toString());
            editor.putBoolean("checkboxBackupDefaultPredictionList", cbDefaultPredictionList.isChecked());
            editor.putBoolean("checkboxBackupTransliterationList", cbTransliteration.isChecked());
            editor.putBoolean("checkboxBackupSubjectWisePredictionList", cbSubjectWisePredictionList.isChecked());
            editor.putBoolean("checkboxBackupQuickInputTextsList", cbQuickInputTextsList.isChecked());
            editor.putBoolean("checkboxBackupAutoFillTextsList", cbAutoFillTextsList.isChecked());
            editor.putBoolean("checkboxBackupKeyboardLayouts", cbKeyboardLayouts.isChecked());
            editor.putBoolean("checkboxBackupEncrypt", swBackupUtilityEncrypt.isChecked());
            editor.commit();
        } catch (Exception ignore) {}
        super.onPause();
    }

    /**
     * Appends each table's row count to its checkbox label; any failure leaves the labels as they
     * were.
     */
    private void displayWordCount(){
        try {
            // The returned instance is not kept; the call is made before DbFunctions is built.
            DBConnection.getInstance(getActivity().getApplicationContext());
            DbFunctions dbFunctions = new DbFunctions(getActivity().getApplicationContext());
            long defaultPrdctionCount = dbFunctions.getPredictionListWordCount(false);
            long subjectWisePrdctionCount = dbFunctions.getPredictionListWordCount(true);
            long trlnWordCount = dbFunctions.getTransliterationCount();
            long qtxtWordCount = dbFunctions.getQuickInputTextsCount();
            long autoFillWordCount = dbFunctions.getAutoFillItemCount();
            long keyboardLayoutCount = dbFunctions.getKeyboardLayoutCount();

            // For a count of 120 this label becomes "<string resource> [120]".
            cbDefaultPredictionList.setText(getResources().getString(R.string.cb_backup_default_prediction_list)+" ["+defaultPrdctionCount+"]");
            cbSubjectWisePredictionList.setText(getResources().getString(R.string.cb_backup_subjectwise_prediction_list)+" ["+subjectWisePrdctionCount+"]");
            cbTransliteration.setText(getResources().getString(R.string.cb_transliteration)+" ["+trlnWordCount+"]");
            cbQuickInputTextsList.setText(getResources().getString(R.string.cb_backup_quick_input_texts)+" ["+qtxtWordCount+"]");
            cbAutoFillTextsList.setText(getResources().getString(R.string.cb_backup_auto_fill_texts)+" ["+autoFillWordCount+"]");
            cbKeyboardLayouts.setText(getResources().getString(R.string.cb_bu_keyboard_layouts)+" ["+keyboardLayoutCount+"]");
        } catch (Exception ignore) {}
    }

    /**
     * Builds a custom-layout toast and shows it on the main thread, returning it so the caller can
     * cancel it later. It returns null if setup throws.
     */
    public Toast showToastInIntentService(final String sText){
        try {
            // The Toast object is created on the calling thread, but its view is only inflated and
            // set inside the posted Runnable, so the returned toast may not be showing yet.
            final Toast toast = new Toast(getActivity().getApplicationContext());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    View layout = getActivity().getLayoutInflater().inflate(R.layout.amk_toast,
                            (ViewGroup) getActivity().findViewById(R.id.custom_toast_layout));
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

    /**
     * Maps a table name to its section identifier. An unknown name gives "", so the section header
     * would be just start.
     */
    final String getTableIdentifier(String tableName){
        String identifierString = "";
        switch (tableName) {
            case "PREDICTION_LIST":             identifierString =  defaultPredictionSepString;     break;
            case "SUBJECT_WISE_PREDICTION":     identifierString =  subWisePredictionSepString;     break;
            case "TRANSLITERATION":             identifierString =  transliterationTextsSepString;  break;
            case "QUICK_INPUT_TEXT":            identifierString =  quickInputTextsSepString;       break;
            case "AUTO_FILL":                   identifierString =  autoFillTextsSepString;         break;
            case "KEYBOARD_LAYOUT":             identifierString =  keyboardlayoutsSepString;       break;
        }
        return identifierString;
    }

    /**
     * Writes every row of one table to the shared writer and reports success. It returns true when
     * rows were written, or when the table exists but is empty.
     */
    private boolean exportToFile(Context context, String tableName, BufferedWriter bufferedWriter) {
        boolean isSuccess = false;
        // Each call opens the database and closes it in the finally block. rawQuery runs outside
        // the try, so if it throws (for example on an unknown table) the exception reaches the
        // caller instead of returning false.
        SQLiteDatabase db = DBConnection.getInstance(context).openDataBase();
        Cursor c_All = db.rawQuery("select * from "+tableName, null);
        try {
            int rows = c_All.getCount();
            int cols = c_All.getColumnCount();
            if( rows > 0 ) {
                StringBuilder sb = new StringBuilder();
                c_All.moveToFirst();
                // The section header is the identifier, then start, then a real newline. Rows
                // follow with no closing marker.
                bufferedWriter.write(getTableIdentifier(tableName).concat(start).concat("\n"));
                String sVal;
                for(int r=0; r<rows; r++) {
                    c_All.moveToPosition(r);
                    sb.setLength(0);
                    for(int c=0; c<cols; c++) {
                        sVal = c_All.getString(c);
                        // Every column except the last ends with a comma; the last ends with a
                        // newline, so each row takes exactly one line.
                        sb.append(processString(sVal, (c < (cols-1)) ));
                    }
                    bufferedWriter.write(sb.toString());
                }
                isSuccess = true;
                Log.e("Export DB", tableName+" Exported Successfully.");
            } else {
                // A query with columns but no rows means the table exists and is empty, which
                // counts as success. No header is written in this case.
                isSuccess = ( cols > 0 ) && ( rows == 0 );  // When no record found, but table is created.
            }
        } catch (Exception e) {
            // Any write or cursor error leaves isSuccess false, so the caller's count check fails
            // the whole export.
            Log.e("Export DB", e.getMessage());
        } finally {
            if (c_All != null)
                c_All.close();
            if (db.isOpen())
                db.close();
        }
        return isSuccess;
    }

    /**
     * Escapes one column value and adds its terminator. For example, "a,b" with addComma true
     * becomes "a" + commaReplaceString + "b" + ",", and "x\ny" with addComma false becomes "x" +
     * newlineReplaceString + "y" + "\n".
     */
    private StringBuilder processString(String sVal, boolean addComma){
        StringBuilder sbProcessStr = new StringBuilder();
        try {
            // A NULL column is written as an empty value, so its terminator still follows.
            char[] charArr = sVal == null ? new char[0] : sVal.toCharArray();
            for (char cItem : charArr) {
                if (cItem == '\n') {
                    sbProcessStr.append(newlineReplaceString);
                } else if (cItem == ','){
                    sbProcessStr.append(commaReplaceString);
                } else {
                    sbProcessStr.append(cItem);
                }
            }
            sbProcessStr.append( addComma ? "," : "\n" );
        } catch (Exception ignore) {}
        return sbProcessStr;
    }

    /**
     * Earlier export format. It builds the whole backup as a single StringBuilder using the
     * DbFunctions accessors and writes it in one step at the end.
     */
    private class ExportToFileOld extends AsyncTask<String, Void, Boolean>{
        File outputFile;
        boolean isDefaultListSelected = false;
        boolean isSubjectWiseListSelected = false;
        boolean isTransliterationListSelected = false;
        boolean isQuickInputListSelected = false;
        boolean isAutoFillListSelected = false;
        boolean isKeyboardLayoutsSelected = false;
        Toast toastInfo;
        boolean isEncryptionRequired = true;
        public ExportToFileOld(boolean isDefaultListSelected, boolean isSubjectWiseListSelected,
                               boolean isTransliterationListSelected, boolean isQuickInputListSelected,
                               boolean isAutoFillListSelected, boolean isKeyboardLayoutsSelected, boolean isEncryptionRequired) {
            try {
                // The toast is prepared from the constructor, which runs on the thread that
                // creates the task.
                toastInfo = showToastInIntentService("Exporting...");

                this.isDefaultListSelected = isDefaultListSelected;
                this.isSubjectWiseListSelected = isSubjectWiseListSelected;
                this.isTransliterationListSelected = isTransliterationListSelected;
                this.isQuickInputListSelected = isQuickInputListSelected;
                this.isAutoFillListSelected = isAutoFillListSelected;
                this.isKeyboardLayoutsSelected = isKeyboardLayoutsSelected;
                this.isEncryptionRequired = isEncryptionRequired;
            } catch (Exception ignore) {}
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                singleInstance = true;
                String directoryPath = "", fileName = "";
                try {
                    directoryPath = params[0];
                    fileName = params[1];
                    if (directoryPath.trim().length() == 0 || fileName.trim().length() == 0)
                        return false;
                } catch (Exception ignore) {}

                // Ensures a .txt extension. "backup" becomes "backup.txt", "notes.csv" becomes
                // "notes.csv.txt", and "data.TXT" stays as it is because the comparison ignores
                // case.
                if (fileName.contains(".")) {
                    if (!fileName.substring(fileName.lastIndexOf(".")).equalsIgnoreCase(".txt"))
                        fileName = fileName + ".txt";
                } else {
                    fileName = fileName + ".txt";
                }
                DBConnection.getInstance(getActivity().getApplicationContext());
                DbFunctions dbFunctions = new DbFunctions(getActivity().getApplicationContext());
                List<String> defaultPredictionList = new ArrayList<>();
                List<String> subjectWisePredictionList = new ArrayList<>();
                List<Map.Entry> qtxtList = new ArrayList<>();
                List<BeanAutoFillItem> autoFillList = new ArrayList<>();

                outputFile = createFile(directoryPath, fileName);
                boolean isExportSuccessful = true;
                // The file must exist and be writable; otherwise nothing is queried and the result
                // is failure.
                if (outputFile != null && outputFile.canWrite()) {
                    StringBuilder sbExportData = new StringBuilder();
                    try {
                        if (isDefaultListSelected) {
                            defaultPredictionList = dbFunctions.getPredictionWords(false);
                            // Each section is the identifier plus start, then its items each
                            // followed by newlineReplaceString, then the identifier plus end. The
                            // output therefore contains no real newlines.
                            sbExportData.append(defaultPredictionSepString + start);
                            for (String item : defaultPredictionList) {
                                sbExportData.append(item + newlineReplaceString);
                            }
                            sbExportData.append(defaultPredictionSepString + end);
                        }

                        if (isSubjectWiseListSelected) {
                            subjectWisePredictionList = dbFunctions.getPredictionWords(true);
                            sbExportData.append(subWisePredictionSepString + start);
                            for (String item : subjectWisePredictionList) {
                                sbExportData.append(item + newlineReplaceString);
                            }
                            sbExportData.append(subWisePredictionSepString + end);
                        }

                        if (isTransliterationListSelected) {
                            int totalCount = dbFunctions.getTransliterationListCount("");
                            List<BeanTransliterationItem> translitrtnList = dbFunctions.getTransliterationList("", 0, totalCount);
                            sbExportData.append(transliterationTextsSepString + start);
                            for (BeanTransliterationItem item : translitrtnList) {
                                // Within an item, fields are joined with commaReplaceString rather
                                // than a comma.
                                sbExportData.append(item.getKeyword() + commaReplaceString + item.getMalayalam() + commaReplaceString + item.getCount() + newlineReplaceString);
                            }
                            sbExportData.append(transliterationTextsSepString + end);
                        }

                        if (isQuickInputListSelected) {
                            int totalCount = dbFunctions.getQuickInputTextListCount("");
                            qtxtList = dbFunctions.getQuickInputTextList("", 0, totalCount);
                            sbExportData.append(quickInputTextsSepString + start);
                            for (Map.Entry item : qtxtList) {
                                sbExportData.append(item.getKey() + commaReplaceString + item.getValue() + newlineReplaceString);
                            }
                            sbExportData.append(quickInputTextsSepString + end);
                        }

                        if (isAutoFillListSelected) {
                            int totalCount = dbFunctions.getAutoFillListCount("");
                            autoFillList = dbFunctions.getAutoFillList("", 0, totalCount);
                            sbExportData.append(autoFillTextsSepString + start);
                            for (BeanAutoFillItem item : autoFillList) {
                                sbExportData.append(item.getPackageName() + commaReplaceString + item.getFieldId() + commaReplaceString + item.getValue() + newlineReplaceString);
                            }
                            sbExportData.append(autoFillTextsSepString + end);
                        }

                        if (isKeyboardLayoutsSelected) {
                            List<BeanLayoutItem>keyboardLayoutList = dbFunctions.getKeyboardLayoutList("");
                            sbExportData.append(keyboardlayoutsSepString + start);
                            for (BeanLayoutItem item : keyboardLayoutList) {
                                sbExportData.append(item.getLayoutName() + commaReplaceString + item.getLayoutType() + commaReplaceString + item.getCharSetShiftOff() + commaReplaceString + item.getCharSetShiftOn() + newlineReplaceString);
                            }
                            sbExportData.append(keyboardlayoutsSepString + end);
                        }

                        try {
                            FileOutputStream f = new FileOutputStream(outputFile);
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(f);
                            // With encryption on, BackupCipher.encode receives the builder and its
                            // result is what gets written; otherwise the plain text is written.
                            if (isEncryptionRequired)
                                outputStreamWriter.write(BackupCipher.encode(sbExportData));
                            else
                                outputStreamWriter.write(sbExportData.toString());

                            outputStreamWriter.close();
                            f.close();
                            sbExportData.setLength(0);
                            sbExportData = null;
                        } catch (Exception e) {
                            isExportSuccessful = false;
                        }

                        try {
                            System.gc();
                        } catch (Exception ignore) {}
                    } catch (Exception e) {
                        isExportSuccessful = false;
                    } finally {
                        defaultPredictionList.clear();
                        subjectWisePredictionList.clear();
                        qtxtList.clear();
                        autoFillList.clear();
                        defaultPredictionList = null;
                        subjectWisePredictionList = null;
                        qtxtList = null;
                        autoFillList = null;
                        System.gc();
                    }
                } else {
                    isExportSuccessful = false;
                }

                return isExportSuccessful;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isExportSuccessful) {
            try {
                singleInstance = false;
                if( toastInfo != null )
                    toastInfo.cancel();
                // A null file or a false result both produce the failure message.
                if (outputFile == null || !isExportSuccessful)
                    Toast.makeText(getActivity().getApplicationContext(), "Export failed.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity().getApplicationContext(), "Saved to " + outputFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            } catch (Exception ignore) {}
        }
    }

    /**
     * Streams each selected table straight to the file through one BufferedWriter, rather than
     * building the whole backup in memory as ExportToFileOld does. With encryption on, the text is
     * gathered in memory instead and written through BackupCipher.encode at the end. The result is
     * success only when every selected table reports success.
     */
    private class ExportToFile extends AsyncTask<String, Void, Boolean> {
        /**
         * Set in doInBackground and read in onPostExecute to show the saved path.
         */
        File outputFile;
        boolean isDefaultListSelected = false;
        boolean isSubjectWiseListSelected = false;
        boolean isTransliterationListSelected = false;
        boolean isQuickInputListSelected = false;
        boolean isAutoFillListSelected = false;
        boolean isKeyboardLayoutsSelected = false;
        Toast toastInfo;
        boolean isEncryptionRequired = true;

        public ExportToFile(boolean isDefaultListSelected, boolean isSubjectWiseListSelected,
                            boolean isTransliterationListSelected, boolean isQuickInputListSelected,
                            boolean isAutoFillListSelected, boolean isKeyboardLayoutsSelected, boolean isEncryptionRequired) {
            try {
                toastInfo = showToastInIntentService("Exporting...");

                this.isDefaultListSelected = isDefaultListSelected;
                this.isSubjectWiseListSelected = isSubjectWiseListSelected;
                this.isTransliterationListSelected = isTransliterationListSelected;
                this.isQuickInputListSelected = isQuickInputListSelected;
                this.isAutoFillListSelected = isAutoFillListSelected;
                this.isKeyboardLayoutsSelected = isKeyboardLayoutsSelected;
                this.isEncryptionRequired = isEncryptionRequired;
            } catch (Exception ignore) {
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Raised again on the worker thread; onPostExecute lowers it on the main thread.
                singleInstance = true;
                String directoryPath = "", fileName = "";
                try {
                    directoryPath = params[0];
                    fileName = params[1];
                    if (directoryPath.trim().length() == 0 || fileName.trim().length() == 0)
                        return false;
                } catch (Exception ignore) {
                }

                // Same .txt rule as ExportToFileOld: "backup" becomes "backup.txt" and "notes.csv"
                // becomes "notes.csv.txt".
                if (fileName.contains(".")) {
                    if (!fileName.substring(fileName.lastIndexOf(".")).equalsIgnoreCase(".txt"))
                        fileName = fileName + ".txt";
                } else {
                    fileName = fileName + ".txt";
                }
                DBConnection.getInstance(getActivity().getApplicationContext());
                // createFile returns null when the directory does not exist or the file cannot be
                // created, which leads to the failure branch below.
                outputFile = createFile(directoryPath, fileName);
                boolean isExportSuccessful = true;
                if (outputFile != null && outputFile.canWrite()) {
                    FileWriter fileWriter;
                    BufferedWriter bufferedWriter;
                    // FileWriter truncates the file even when encryption is on, since the encoded
                    // text is written to it at the end.
                    fileWriter = new FileWriter(outputFile);
                    StringWriter plainWriter = new StringWriter();
                    // When encrypting, every table is gathered in plainWriter so the encode call
                    // can see the whole text; otherwise rows stream straight to the file.
                    bufferedWriter = new BufferedWriter(isEncryptionRequired ? plainWriter : fileWriter);
                    // One is counted per selected table and one per table that succeeds. For
                    // example, with three boxes ticked and one table failing, 3 does not equal 2
                    // and the export is reported as failed.
                    int expectedCount = 0, currentCount = 0;
                    try {
                        if (isDefaultListSelected) {
                            expectedCount++;
                            currentCount += exportToFile(getContext(), "PREDICTION_LIST", bufferedWriter) ? 1 : 0;
                        }
                        if (isSubjectWiseListSelected) {
                            expectedCount++;
                            currentCount += exportToFile(getContext(), "SUBJECT_WISE_PREDICTION", bufferedWriter) ? 1 : 0;
                        }
                        if (isTransliterationListSelected) {
                            expectedCount++;
                            currentCount += exportToFile(getContext(), "TRANSLITERATION", bufferedWriter) ? 1 : 0;
                        }
                        if (isQuickInputListSelected) {
                            expectedCount++;
                            currentCount += exportToFile(getContext(), "QUICK_INPUT_TEXT", bufferedWriter) ? 1 : 0;
                        }
                        // Tables are written in this order, with keyboard layouts before
                        // auto-fill, which is not the order ExportToFileOld uses.
                        if (isKeyboardLayoutsSelected) {
                            expectedCount++;
                            currentCount += exportToFile(getContext(), "KEYBOARD_LAYOUT", bufferedWriter) ? 1 : 0;
                        }
                        if (isAutoFillListSelected) {
                            expectedCount++;
                            currentCount += exportToFile(getContext(), "AUTO_FILL", bufferedWriter) ? 1 : 0;
                        }
                        bufferedWriter.flush();
                        // Closing the BufferedWriter also closes its target. In the plain case
                        // that target is fileWriter; in the encrypted case fileWriter is written
                        // and closed separately below.
                        bufferedWriter.close();
                        if (isEncryptionRequired) {
                            fileWriter.write(BackupCipher.encode(plainWriter.getBuffer()));
                            fileWriter.close();
                        }

                        // Success requires every selected table to succeed. A partial backup file
                        // is still left on disk even when this is false.
                        isExportSuccessful = expectedCount != currentCount ? false : true;
                        try {
                            System.gc();
                        } catch (Exception ignore) {
                        }
                    } catch (Exception e) {
                        isExportSuccessful = false;
                    }
                } else {
                    isExportSuccessful = false;
                }

                return isExportSuccessful;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isExportSuccessful) {
            try {
                singleInstance = false;
                if (toastInfo != null)
                    toastInfo.cancel();

                // A true result is only possible when outputFile was created, so reading its path
                // here relies on that.
                if (isExportSuccessful)
                    Toast.makeText(getActivity().getApplicationContext(), "Saved to " + outputFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity().getApplicationContext(), "Export failed.", Toast.LENGTH_SHORT).show();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Returns the file at directoryPath/fileName, or null when creation throws or the file does
     * not exist afterwards.
     */
    private File createFile(String directoryPath, String fileName){
        try {
            File f = new File(directoryPath, fileName);
            // createNewFile returns false for a file that already exists, but exists() is still
            // true, so an existing file is returned and later overwritten.
            f.createNewFile();
            return f.exists() ? f : null;
        } catch (Exception ignore) {}
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            // Reload the saved path, file name and counts when the already resumed page becomes visible
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            String sDefaultPath = sharedPreferences.getString("backupExportFilePath", "");
            String sDefaultFileName = sharedPreferences.getString("backupExportFileName", "");
            etFilePathExport.setText(sDefaultPath);
            etFileNameExport.setText(sDefaultFileName);
            if( etFilePathExport.getText().toString().trim().length() == 0 )
                etFilePathExport.setText(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator);
            displayWordCount();
        }
    }
}
