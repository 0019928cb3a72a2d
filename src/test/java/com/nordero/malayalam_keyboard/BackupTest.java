/*
 * Tests the backup screen. Rows are written into six tables, exported through the UI, the tables
 * are emptied and the rows imported back, with encryption both on and off. A sorted dump compares
 * the table contents before and after. Further tests check that the import refuses to start while
 * an old-format insert is still pending. They also check that the exporter and importer agree on
 * section markers, escapes, column order and the cipher.
 */
package com.nordero.malayalam_keyboard;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    static final File DB = TestSupport.DB;
    /**
     * Names the tables the backup covers. clear and dump act only on these.
     */
    static final String[] TABLES = {"PREDICTION_LIST", "SUBJECT_WISE_PREDICTION", "TRANSLITERATION",
            "QUICK_INPUT_TEXT", "AUTO_FILL", "KEYBOARD_LAYOUT"};
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void freshDatabase() throws Exception {
        // Each test starts from the bundled empty database.
        TestSupport.freshDatabase();
        // These flags are static and survive across tests in the same JVM. A flag left set would
        // make the fragments refuse the next task.
        BackupUtilityExportFrgmnt.singleInstance = false;
        BackupUtilityImportFrgmnt.singleInstance = false;
    }

    @Test
    public void exportThenImportBringsBackTheTickedTables() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Each array is a table name followed by that row's values. The TRANSLITERATION null
        // checks that an empty column survives the round trip.
        Object[][] rows = {{"PREDICTION_LIST", "അമ്മ"}, {"PREDICTION_LIST", "hello"}, {"SUBJECT_WISE_PREDICTION", "കേരളം"},
                {"TRANSLITERATION", "amma", "അമ്മ", 3}, {"TRANSLITERATION", "appa", "അപ്പ", null}, {"QUICK_INPUT_TEXT", "addr", "Line 1, Street\nCity"},
                {"AUTO_FILL", "com.app", "name", "Anu"}, {"KEYBOARD_LAYOUT", "mine", "0", "അആ", "ഇഈ"}};
        for (Object[] r : rows) {
            // Builds one placeholder per value. {"TRANSLITERATION","amma","അമ്മ",3} gives "INSERT
            // INTO TRANSLITERATION VALUES(?,?,?)".
            db.execSQL("INSERT INTO " + r[0] + " VALUES(" + String.join(",", Collections.nCopies(r.length - 1, "?")) + ")",
                    Arrays.copyOfRange(r, 1, r.length));
        }
        db.close();
        // Snapshot taken before the export. Both imports must restore exactly this.
        String before = dump();

        BackupUtility activity = Robolectric.buildActivity(BackupUtility.class).setup().get();
        for (int id : new int[]{R.id.cb_backup_default_prediction_list, R.id.cb_backup_subjectwise_prediction_list,
                R.id.cb_transliteration, R.id.cb_backup_quick_input_texts, R.id.cb_backup_auto_fill_texts, R.id.cb_bu_keyboard_layouts}) {
            // Each click ticks the checkbox for one of the six tables.
            activity.findViewById(id).performClick();
        }
        ((EditText) activity.findViewById(R.id.et_backup_file_path_export)).setText(tmp.getRoot().getPath());
        ((EditText) activity.findViewById(R.id.et_backup_filename_export)).setText("backup");
        activity.findViewById(R.id.btnBackupUtilityExport).performClick();
        // Lets the export's background work and its result posting finish before the file is read.
        TestSupport.idle();
        // The export adds ".txt" to the name "backup" typed into the filename field.
        File file = new File(tmp.getRoot(), "backup.txt");
        assertEquals("Saved to " + file.getPath(), ShadowToast.getTextOfLatestToast());

        // encryption is on by default: the file is cipher text of one header line "<marker>>" per table, then one
        // line per row: columns in table order, comma-separated (NULL as empty), with commas and newlines inside a
        // value written as the two escape markers
        byte[] written = Files.readAllBytes(file.toPath());
        // The plain word must not appear in the raw bytes, which shows the file is not plain text.
        assertFalse(new String(written, UTF_8).contains("amma"));
        String text = BackupCipher.decode(written).toString();
        // After the header, the null third column of "appa" shows up as an empty field after the
        // trailing comma.
        assertTrue(text.contains("\ue643\ue628>\namma,അമ്മ,3\nappa,അപ്പ,\n"));
        // The comma and the newline inside the quick input value appear as the two escape markers,
        // so each row stays on one line.
        assertTrue(text.contains("\ue627\ue631>\naddr,Line 1\ue614\ue620 Street\ue615\ue61eCity\n"));
        assertTrue(text.contains("\ue3a9\ue40d>\nmine,0,അആ,ഇഈ\n\ue645\ue65f>\ncom.app,name,Anu\n"));

        // The returned dump of the empty tables is what a failed import must leave unchanged.
        String empty = clear();

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        EditText path = activity.findViewById(R.id.et_backup_file_path_import);
        path.setText(new File(tmp.getRoot(), "missing.txt").getPath());
        activity.findViewById(R.id.btnBackupUtilityImport).performClick();
        TestSupport.idle();
        assertEquals("File not exist -Enter a valid text file name with extension.", latestToast());
        // A missing file must leave the tables empty.
        assertEquals(empty, dump());

        path.setText(file.getPath());
        activity.findViewById(R.id.btnBackupUtilityImport).performClick();
        TestSupport.idle();
        assertEquals("Successfully imported.", latestToast());
        // Importing the encrypted file brings back exactly the snapshot taken before the export.
        assertEquals(before, dump());

        // with encryption off the same text is written as is, and imports the same
        activity.findViewById(R.id.swBackupUtilityEncrypt).performClick();
        // The path and file name fields still hold their values, so this export overwrites the
        // same backup.txt.
        activity.findViewById(R.id.btnBackupUtilityExport).performClick();
        TestSupport.idle();
        // The unencrypted file equals the decrypted text of the first export, so the encryption
        // switch changes only how the text is stored.
        assertEquals(text, new String(Files.readAllBytes(file.toPath()), UTF_8));
        clear();
        activity.findViewById(R.id.btnBackupUtilityImport).performClick();
        TestSupport.idle();
        assertEquals("Successfully imported.", latestToast());
        assertEquals(before, dump());
    }

    @Test
    public void importAgainWhileTheOldFormatInsertRunsIsRefused() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // Queues AsyncTask work in a list instead of running it, so the test decides when each
        // background step runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        BackupUtility activity = Robolectric.buildActivity(BackupUtility.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Switches the import to the old file format.
        activity.findViewById(R.id.tv_old_backed_up_file).performClick();
        ((EditText) activity.findViewById(R.id.et_backup_file_path_import)).setText(tmp.newFile("old.txt").getPath());
        activity.findViewById(R.id.btnBackupUtilityImport).performClick();
        // Runs the first queued task, which reads the file, on the test thread.
        background.remove(0).run();
        TestSupport.idle(); // the file is read and the insert task queued, not yet run
        activity.findViewById(R.id.btnBackupUtilityImport).performClick();
        // The second import is refused because the insert task queued by the first import has not
        // run yet.
        assertEquals("Another task is in running, please wait...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lineFormatRules() throws Exception {
        // section markers: the export writes them, the import maps them to tables
        String[][] markers = {{BackupUtilityExportFrgmnt.defaultPredictionSepString, "PREDICTION_LIST"},
                {BackupUtilityExportFrgmnt.subWisePredictionSepString, "SUBJECT_WISE_PREDICTION"},
                {BackupUtilityExportFrgmnt.transliterationTextsSepString, "TRANSLITERATION"},
                {BackupUtilityExportFrgmnt.quickInputTextsSepString, "QUICK_INPUT_TEXT"},
                {BackupUtilityExportFrgmnt.autoFillTextsSepString, "AUTO_FILL"},
                {BackupUtilityExportFrgmnt.keyboardlayoutsSepString, "KEYBOARD_LAYOUT"}};
        for (String[] m : markers) {
            // Every marker the export writes must map back to its table. An unknown header gives
            // null, as the next assertion checks.
            assertEquals(m[1], BackupUtilityImportFrgmnt.getTableName(m[0]));
        }
        assertNull(BackupUtilityImportFrgmnt.getTableName("hello"));

        // escaping: the import undoes the export's markers
        assertEquals("a,b\nc", BackupUtilityImportFrgmnt.processString("a" + BackupUtilityExportFrgmnt.commaReplaceString + "b"
                + BackupUtilityExportFrgmnt.newlineReplaceString + "c"));
        // Checks the raw escape literal directly, so a change to the marker constant is caught
        // too.
        assertEquals("a\n", BackupUtilityImportFrgmnt.processString("a\ue615\ue61e"));
        assertEquals("അമ്മ", BackupUtilityImportFrgmnt.processString("അമ്മ"));

        // column order: the export writes "select *" by position, the import names the columns
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        for (String t : TABLES) {
            Cursor c = db.rawQuery("SELECT * FROM " + t, null);
            // The table name is the assertion message, so a mismatch shows which table's column
            // order differs.
            assertEquals(t, String.join(",", c.getColumnNames()), String.join(",", BackupUtilityImportFrgmnt.getColumns(t)));
            c.close();
        }
        db.close();

        // encrypted backups: Encryption round-trips text through BackupCipher
        String plain = "\ue61f\ue629>\nഅമ്മ,a\n";
        String cipherText = BackupCipher.encode(new StringBuilder(plain));
        // encode returns a String, and decode takes its UTF-8 bytes, the same form that is written
        // to the file.
        assertEquals(plain, BackupCipher.decode(cipherText.getBytes(UTF_8)).toString());
    }

    /** The fragments show their messages in the app's own toast layout. */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow)).getText().toString();
    }

    /** Empties the six backed-up tables and returns their dump. */
    private static String clear() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String t : TABLES) {
            // A null where clause deletes every row.
            db.delete(t, null, null);
        }
        db.close();
        return dump();
    }

    /** Every row of the six backed-up tables, sorted. */
    private static String dump() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> out = new ArrayList<>();
        for (String t : TABLES) {
            Cursor c = db.rawQuery("SELECT * FROM " + t, null);
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder(t);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString returns null for a NULL column, and append writes that as "null".
                    // The TRANSLITERATION row with a null column therefore still compares equal
                    // across a round trip.
                    row.append('|').append(c.getString(i));
                }
                out.add(row.toString());
            }
            c.close();
        }
        db.close();
        // Sorting makes the dump independent of row order, so an import that inserts rows in a
        // different order still matches.
        Collections.sort(out);
        return String.join("\n", out);
    }
}
