/*
 * Checks DbFunctions against a fresh copy of the bundled database before each test. It covers
 * paging by offset and limit with matching counts, search that prefers key-prefix matches over
 * content matches, and the order and size of transliteration lookups. It also covers batch inserts
 * that drop rows repeating a unique key, and how DBConnection treats its database file on a
 * restart. Rows go in through the batch-insert methods and are read back through the list, count
 * and get methods, so both sides must agree. startDatabase clears the DBConnection singleton by
 * reflection so that the next getInstance repeats the startup file check.
 */
package com.nordero.malayalam_keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The DbFunctions rules the list screens and the keyboard rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbFunctionsTest {
    DbFunctions db;

    @Before
    public void setUp() throws Exception {
        // The exact counts asserted below, such as 30 and 2, need the tables returned here to hold
        // no other rows matching the searched terms.
        db = DataScreensTest.freshDatabase();
    }

    @Test
    public void pagesOf25AndTheirCounts() {
        List<BeanTransliterationItem> tr = new ArrayList<>();
        List<Map.Entry> qi = new ArrayList<>();
        List<BeanAutoFillItem> af = new ArrayList<>();
        // Zero-padding gives k00 to k29, so string order matches i; the second-page checks rely on
        // that (k25 first, k29 fifth), and unpadded "k3" would sort after "k29".
        for (int i = 0; i < 30; i++) {
            String k = String.format("k%02d", i);
            tr.add(new BeanTransliterationItem(k, "മ" + i, 0));
            qi.add(new SimpleEntry<>(k, "text " + i));
            af.add(new BeanAutoFillItem("com." + k, "1", "v" + i));
        }
        // && stops at the first batch that returns false, and the assertion then fails with the
        // later tables left unfilled.
        assertTrue(db.addTransliterationItemBatchInsert(tr) && db.addItemBatchInsert(qi) && db.addAutoFillItemBatchInsert(af));

        assertEquals(30, db.getTransliterationListCount(""));
        assertEquals(25, db.getTransliterationList("", 0, 25).size());
        // Offset 25 with limit 25 over 30 rows leaves 5, so the last page holds only what remains.
        List<BeanTransliterationItem> page2 = db.getTransliterationList("", 25, 25);
        assertEquals(5, page2.size());
        assertEquals("k25", page2.get(0).getKeyword());

        assertEquals(30, db.getQuickInputTextListCount(""));
        assertEquals(25, db.getQuickInputTextList("", 0, 25).size());
        // Index 4 of the second page is row 25 + 4 = 29, the last key inserted.
        assertEquals("k29", db.getQuickInputTextList("", 25, 25).get(4).getKey());

        assertEquals(30, db.getAutoFillListCount(""));
        assertEquals(25, db.getAutoFillList("", 0, 25).size());
        assertEquals("com.k25", db.getAutoFillList("", 25, 25).get(0).getPackageName());
    }

    @Test
    public void searchTakesKeyPrefixFirstThenContentContaining() {
        db.addTransliterationItemBatchInsert(Arrays.asList(new BeanTransliterationItem("kadal", "കടൽ", 0),
                new BeanTransliterationItem("amma", "അമ്മ", 0), new BeanTransliterationItem("kaatt", "കാറ്റ്", 0)));
        // Both keys start with "ka" and come back in key order, kaatt before kadal, although kadal
        // was inserted first.
        assertEquals(Arrays.asList("kaatt", "kadal"), keywords(db.getTransliterationList("ka", 0, 25)));
        assertEquals(2, db.getTransliterationListCount("ka"));
        // No keyword contains this term, so amma is found through its Malayalam value.
        assertEquals(Arrays.asList("amma"), keywords(db.getTransliterationList("മ്മ", 0, 25)));
        assertEquals(1, db.getTransliterationListCount("മ്മ"));
        assertEquals(0, db.getTransliterationListCount("zz"));

        db.addItemBatchInsert(Arrays.asList(new SimpleEntry<>("addr", "Main road"), new SimpleEntry<>("road", "NH 66")));
        assertEquals("road", db.getQuickInputTextList("ro", 0, 25).get(0).getKey());
        // The count is 1 although "Main road" also contains "ro": once some key starts with the
        // term, content matches are not added. "ain" starts no key, so addr is found through its
        // value.
        assertEquals(1, db.getQuickInputTextListCount("ro"));
        assertEquals("addr", db.getQuickInputTextList("ain", 0, 25).get(0).getKey());
        assertEquals(1, db.getQuickInputTextListCount("ain"));

        db.addAutoFillItemBatchInsert(Arrays.asList(new BeanAutoFillItem("com.mail", "1", "Anu"),
                new BeanAutoFillItem("org.chat", "2", "Manu")));
        assertEquals("org.chat", db.getAutoFillList("org", 0, 25).get(0).getPackageName());
        // "nu" starts no package name, so both rows are found through their values Anu and Manu.
        assertEquals(2, db.getAutoFillListCount("nu"));
    }

    @Test
    public void transliterationLookupPutsTheExactKeywordFirstThenHigherCounts() {
        db.addTransliterationItemBatchInsert(Arrays.asList(new BeanTransliterationItem("kaal", "കാൽ", 5),
                new BeanTransliterationItem("kaa", "കാ", 9), new BeanTransliterationItem("KA", "ക", 0),
                new BeanTransliterationItem("ki", "കി", 50)));
        // KA comes first despite count 0 because it equals "ka" ignoring case, then kaa (9) before
        // kaal (5); ki (50) is left out because it does not start with "ka".
        assertEquals(Arrays.asList("KA", "kaa", "kaal"), keywords(db.getTransliterationByKeyword("ka")));
        for (int i = 0; i < 5; i++) db.addItemToTransliteration("kab" + i, "കബ" + i);
        // The five kab keys make eight "ka" matches, yet only 5 come back, so the lookup is capped
        // at five rows.
        assertEquals(5, db.getTransliterationByKeyword("ka").size());

        // the add screen's checks: the SQL ignores case, the keyword match does not
        assertEquals("", db.isTransliterationExistInListByKeyword("ka").getKeyword());
        assertEquals("കാ", db.isTransliterationExistInListByKeyword("kaa").getMalayalam());
        assertEquals("kaal", db.isTransliterationExistInListByMalayalam("കാൽ").getKeyword());
        // The pair check returns a number, 1 for this one matching row.
        assertEquals(1, db.isTransliterationExistInList("ki", "കി"));
    }

    @Test
    public void batchInsertsIgnoreRowsThatRepeatAUniqueKey() {
        // The repeated word is dropped without failing the batch, which still returns true; the
        // same boolean selects the list on insert and on count.
        assertTrue(db.addInputTextBatchInsert(Arrays.asList("അമ്മ", "അമ്മ", "കടൽ"), true));
        assertEquals(2, db.getPredictionListWordCount(true));

        db.addTransliterationItemBatchInsert(Arrays.asList(new BeanTransliterationItem("amma", "അമ്മ", 1),
                new BeanTransliterationItem("amma", "അമ്മ", 7), new BeanTransliterationItem("amma", "അമ്മാ", 0)));
        // Uniqueness is on the keyword and Malayalam pair: the second amma/അമ്മ row is dropped,
        // while amma with other Malayalam text is a second row.
        assertEquals(2, db.getTransliterationCount());
        // Count 1, not 7, shows that the first of two clashing rows is the one kept.
        assertEquals(1, db.getTransliteration("amma", "അമ്മ").getCount());

        db.addItemBatchInsert(Arrays.asList(new SimpleEntry<>("sig", "first"), new SimpleEntry<>("sig", "second")));
        assertEquals("first", db.getQuickInputText("sig").getValue());
        assertEquals(1, db.getQuickInputTextsCount());

        db.addAutoFillItemBatchInsert(Arrays.asList(new BeanAutoFillItem("com.a", "5", "old"),
                new BeanAutoFillItem("com.a", "5", "new"), new BeanAutoFillItem("com.a", "6", "other")));
        // Package and the second field form the key, so "new" is dropped and "6" is a separate
        // row.
        assertEquals("old", db.getAutoFillItem("com.a", "5").getValue());
        assertEquals(2, db.getAutoFillItemCount());

        BeanLayoutItem layout = new BeanLayoutItem("mine", "0");
        layout.setCharSetShiftOff("അ");
        BeanLayoutItem again = new BeanLayoutItem("mine", "0");
        again.setCharSetShiftOff("ആ");
        db.addKeyboardLayoutBatchInsert(Arrays.asList(layout, again, new BeanLayoutItem("mine", "1")));
        assertEquals(2, db.getKeyboardLayoutCount());
        // The first layout's shift-off characters stay; the clashing second row changed nothing.
        assertEquals("അ", db.getKeyboardLayoutDetails("mine", "0").getCharSetShiftOff());
    }

    @Test
    public void theBundledDatabaseIsCopiedWhenMissingAndKeptWhileItHasAllTables() throws Exception {
        db.addInputTextBatchInsert(Arrays.asList("അമ്മ"), false);
        startDatabase();
        // The file has every table, so the restart keeps it and the row survives.
        assertEquals(1, db.getPredictionListWordCount(false));
        assertTrue(DataScreensTest.DB.delete());
        startDatabase();
        assertTrue(DataScreensTest.DB.exists());
        // After the file is deleted, startup copies the bundled database, which holds no rows in
        // this list.
        assertEquals(0, db.getPredictionListWordCount(false));
        assertTrue(db.addInputTextBatchInsert(Arrays.asList("അമ്മ"), false));
    }

    @Test
    public void aFileLackingATableKeepsItsRowsAndTheFirstOpenWaitsForTheCopy() throws Exception {
        db.addInputTextBatchInsert(Arrays.asList("അമ്മ"), false);
        SQLiteDatabase file = SQLiteDatabase.openDatabase(DataScreensTest.DB.getPath(), null, 0);
        file.execSQL("DROP TABLE AUTO_FILL");
        file.close();
        startDatabase();
        // Dropping AUTO_FILL makes startup handle the file differently, yet the prediction row is
        // still there afterwards.
        assertEquals(1, db.getPredictionListWordCount(false));
        // its AUTO_FILL step failed, so the set-aside file is kept
        assertTrue(new File(DataScreensTest.DB.getPath() + ".old").delete());
        assertTrue(DataScreensTest.DB.delete());
        // Delays the app's background tasks by 300 ms, so the copy made at startup finishes after
        // the next call; the insert below succeeds only if the first open waits for it.
        ShadowPausedAsyncTask.overrideExecutor(CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS));
        startDatabase();
        assertTrue(db.addInputTextBatchInsert(Arrays.asList("അമ്മ"), false));
    }

    /** DBConnection as on a new start of the app: the first getInstance checks the file. */
    static void startDatabase() throws Exception {
        Field singleton = DBConnection.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // A static field, so null is set with a null instance; without this, getInstance would
        // return the connection already made and skip the file check.
        singleton.set(null, null);
        DBConnection.getInstance(RuntimeEnvironment.getApplication());
        // Lets the background work started by getInstance finish before the test reads the
        // database.
        TestSupport.idle();
    }

    static List<String> keywords(List<BeanTransliterationItem> items) {
        List<String> out = new ArrayList<>();
        // Keeps the list order, so the equality checks above also test the query's sort order.
        for (BeanTransliterationItem i : items) out.add(i.getKeyword());
        return out;
    }
}
