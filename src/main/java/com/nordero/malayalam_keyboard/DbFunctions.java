package com.nordero.malayalam_keyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An instance keeps per-call database state in fields, so calls on the same object that overlap in
 * time write the same openDB and cursor; only the methods marked synchronized exclude one another.
 */
public class DbFunctions {
    /**
     * Assigned by each method that runs a query and closed in that method's finally block; methods
     * that run no query still close whatever cursor an earlier call left here.
     */
    private Cursor cursor;
    /**
     * Used only to obtain the DBConnection singleton for every call.
     */
    private Context context;
    /**
     * Reassigned from DBConnection.openDataBase() at the start of each database call and closed in
     * that call's finally block, so no method expects it to be open on entry.
     */
    private SQLiteDatabase openDB = null;

    /**
     * Only stores the context; the database is not opened until one of the methods runs.
     */
    public DbFunctions(Context context) {
        this.context = context;
    }

    /**
     * Builds the suggestion list for a typed word from either the general or the subject-wise
     * prediction table, with the word itself always first when it is not null.
     */
    public List<String> getPredictionList(String word, boolean subjectWise) {
        List<String> predictionWords = new ArrayList<String>();
        // A null word yields an empty list, without even the word itself at index 0.
        if (word == null)
            return predictionWords;
        // Added before any lookup, so the caller still gets the typed word back when the word is
        // too short, nothing matches or the query throws.
        predictionWords.add(word);

        // Minimum trimmed length before the table is searched: 2 for the general list, 1 for the
        // subject-wise list. A general-mode word "a" therefore returns just ["a"], while in
        // subject-wise mode it is searched.
        int wordSize = 2;
        if (subjectWise) {
            wordSize = 1;
        }

        if (word.trim().length() < wordSize) {
            return predictionWords;
        }

        // Table name chosen by the mode flag; the same two-way choice repeats in every prediction
        // method below.
        String tblName = "PREDICTION_LIST";

        if (subjectWise) {
            tblName = "SUBJECT_WISE_PREDICTION";
        }

        // Prefix pattern: "ka" becomes "ka%", matching every stored word that starts with ka. Any
        // % or _ already in the word also acts as a LIKE wildcard.
        String likeWord = word + "%";

        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            // The ORDER BY and LIMIT ride inside the selection string, which the query builder
            // places after WHERE, so the database returns at most 10 distinct words sorted by
            // word; distinct=true removes repeated rows.
            cursor = openDB.query(true, tblName, new String[]{
                    "word"}, "word LIKE ? ORDER BY word LIMIT 10 COLLATE UNICODE",
                    new String[]{likeWord}, null, null, null, null);

            if (cursor != null) {
                int i = 0;
                while (cursor.moveToNext()) {

                    // The stored copy of the typed word is skipped because it already sits at
                    // index 0. When no such copy comes back, all 10 rows are added and the list
                    // reaches 11 entries.
                    if (!word.equals(cursor.getString(0))) {

                        //add the current column to results
                        predictionWords.add(cursor.getString(0));
                        i++;
                    }
                    // i counts only added words, so this cap repeats the SQL limit of 10 and also
                    // bounds the loop if the query returns more.
                    if (i >= 10) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally so the handle and cursor are released even when the query throws;
            // the exception itself is dropped and the partly filled list is returned.
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }
        return predictionWords;
    }

    /**
     * Reads every distinct word of the chosen prediction table in word order; on failure it
     * returns whatever rows were read before the exception, possibly none.
     */
    public List<String> getPredictionWords(boolean subjectWise) {
        List<String> predictionWords = new ArrayList<String>();

        String tblName = "PREDICTION_LIST";
        if (subjectWise) {
            tblName = "SUBJECT_WISE_PREDICTION";
        }

        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            // Passing "word" as orderBy sorts by that column, and distinct=true folds duplicate
            // words into one entry.
            cursor = openDB.query(true, tblName, new String[]{
                    "word"}, null, null, null, null, "word", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //add the current column to results
                    predictionWords.add(cursor.getString(0));

                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return predictionWords;
    }

    /**
     * Returns the number of rows in the chosen prediction table, or 0 when the query fails.
     */
    public long getPredictionListWordCount(boolean subjectWise) {
        String tblName = "PREDICTION_LIST";
        if (subjectWise) {
            tblName = "SUBJECT_WISE_PREDICTION";
        }
        long count = 0;
        try {
            // COUNT(word) leaves out rows whose word is NULL.
            String selectQuery = "SELECT COUNT(word) FROM " + tblName;
            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(selectQuery, null);
            if (cursor != null) {
                // An aggregate query always yields exactly one row, so moveToFirst succeeds and
                // getInt reads the total; any exception leaves count at 0.
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return count;
    }

    /**
     * run() is called directly rather than through a Thread, so the save runs synchronously on the
     * caller's thread and is finished when this method returns; exceptions are swallowed.
     */
    public void saveInputTextThread(final String text, final boolean isSubjectWise) {
        try {
            SaveInputTextThread objSaveInputTextThread = new SaveInputTextThread(text, isSubjectWise);
            objSaveInputTextThread.run();
        } catch (Exception e) {
        }
    }

    /**
     * Manual-mode save: the word goes straight into the prediction table, and any pending
     * auto-mode usage count for it is dropped.
     */
    private class SaveInputTextThread implements Runnable {
        String inputText = "";
        boolean isSubjectWise = false;

        public SaveInputTextThread(String text, boolean isSubjectWise) {
            this.inputText = text;
            this.isSubjectWise = isSubjectWise;
        }

        public void run() {
            try {
                // Null text and text shorter than two characters are never stored. Unlike
                // getPredictionList this length is not trimmed, so "a " with a trailing space
                // passes.
                if (inputText == null)
                    return;

                if (inputText.length() < 2)
                    return;

                // A positive count means the word was still waiting in USAGE_COUNT for auto-mode
                // promotion; it is removed there because it now goes straight into the prediction
                // table. A lookup failure returns -1 and skips the delete.
                int usageCount = isInputTextExistInUsageCountList(inputText);
                if (usageCount > 0) {
                    deleteWordFromUsageCounter(inputText);
                }

                String tblName = "PREDICTION_LIST";

                if (isSubjectWise) {
                    tblName = "SUBJECT_WISE_PREDICTION";
                }
                // No existence check is made in manual mode, so the insert is attempted even for a
                // word already in the table.
                addInputText(inputText, tblName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Bulk-loads words into one prediction table inside a single transaction; returns false if any
     * exception occurs, in which case nothing from the batch is kept.
     */
    public boolean addInputTextBatchInsert(List<String> inputText, boolean isSubjectWise) {
        boolean isInserted = true;
        try {
            String tblName = "PREDICTION_LIST";
            if (isSubjectWise) {
                tblName = "SUBJECT_WISE_PREDICTION";
            }
            openDB = DBConnection.getInstance(context).openDataBase();
            // All inserts share one transaction, so the whole batch commits once or not at all.
            openDB.beginTransaction();
            // One ContentValues is reused; its only key, "word", is overwritten on each pass, so
            // no value from an earlier word carries over.
            ContentValues newValues = new ContentValues();
            // Each insert uses CONFLICT_IGNORE, so a word that breaks a table constraint, such as
            // a duplicate under a unique index, is skipped without failing the batch.
            for (String word : inputText) {
                newValues.put("word", word);

                // Insert Row
                openDB.insertWithOnConflict(tblName, null, newValues, SQLiteDatabase.CONFLICT_IGNORE);
            }

            // Reached only if every insert returned without throwing; endTransaction in finally
            // then commits, and without this mark it rolls everything back.
            openDB.setTransactionSuccessful();
        } catch (Exception e) {
            isInserted = false;
        } finally {
            openDB.endTransaction();
            //Close the database
            if (openDB != null)
                openDB.close();
        }
        // true means no exception occurred, not that any new row was written.
        return isInserted;
    }

    /**
     * Synchronized on this instance, so it cannot run at the same time as the other synchronized
     * methods of the same object. The row id from insert is not read, so true reports only that no
     * exception escaped.
     */
    private synchronized boolean addInputText(String inputs, String tblName) {
        boolean isInserted = true;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            ContentValues newValues = new ContentValues();
            newValues.put("word", inputs);

            // Insert Row
            openDB.insert(tblName, null, newValues);
        } catch (Exception e) {
            isInserted = false;
        } finally {
            //Close the database
            if (openDB != null)
                openDB.close();
        }

        return isInserted;
    }

    /**
     * Starts the delete on a worker thread; item is the word to remove and index its position in
     * the keyboard's candidate list, used only after a successful delete.
     */
    public void deleteWordFromPredictionTask(final SoftKeyboard objSoftKeyboard, final String item, final int index, final boolean isSubWisePrediction) {
        new DeleteWordFromPredictionTask(objSoftKeyboard, item, index, isSubWisePrediction).execute();
    }

    /**
     * Deletes one prediction word in the background, then updates the keyboard's candidate strip
     * on the main thread.
     */
    private class DeleteWordFromPredictionTask extends AsyncTask<Void, Void, Integer> {
        SoftKeyboard objSoftKeyboard;
        DbFunctions dbFunction;
        String mItem;
        int mIndex;
        boolean isSubWisePrediction = false;

        public DeleteWordFromPredictionTask(SoftKeyboard objSoftKeyboard, String item, int index, boolean isSubWisePrediction) {
            this.objSoftKeyboard = objSoftKeyboard;
            // A separate DbFunctions with the keyboard as its Context, so the background query
            // writes that instance's openDB and cursor fields and not those of the instance that
            // launched the task.
            dbFunction = new DbFunctions(objSoftKeyboard);
            mItem = item;
            mIndex = index;
            this.isSubWisePrediction = isSubWisePrediction;
        }

        @Override
        protected Integer doInBackground(Void... param) {
            // If the task was cancelled before it ran, -1 makes onPostExecute skip the removal and
            // the toast.
            if (isCancelled()) {
                return -1;
            }

            return dbFunction.deleteWordFromPredictionList(mItem, isSubWisePrediction);
        }

        @Override
        protected void onPostExecute(Integer isDeleted) {
            try {
                // deleteWordFromPredictionList reports 1 whenever no exception occurred, so the
                // candidate at mIndex is removed and the toast shown even if no row matched. The
                // candidate refresh after this block runs whether or not the delete succeeded.
                if (isDeleted == 1) {
                    objSoftKeyboard.removePredictionItem(mIndex);
                    Toast.makeText(objSoftKeyboard, "'" + mItem + "' removed from prediction list", Toast.LENGTH_LONG).show();

                }

                objSoftKeyboard.updatePredictionTextCandidates();
            } catch (Exception e) {
                // Any failure while updating the keyboard is logged and otherwise ignored.
                Log.d("DBFunctions", "excep2>>" + e.toString());
            }
        }
    }

    //delete single word from prediction list
    //returns 1 on success and -1 on exception
    public int deleteWordFromPredictionList(String inputText, boolean isSubWisePrediction) {
        // Starts at 1 and is changed only by an exception, so 1 is also returned when no row held
        // inputText.
        int isDeleted = 1;

        try {
            String tblName = "PREDICTION_LIST";

            if (isSubWisePrediction) {
                tblName = "SUBJECT_WISE_PREDICTION";
            }
            openDB = DBConnection.getInstance(context).openDataBase();
            // Exact match on the word column; the number of deleted rows is discarded.
            openDB.delete(tblName, "word=?", new String[]{inputText});

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //delete all
    //returns 1 on success and -1 on exception
    public int deletePredictionTexts(boolean isSubWisePrediction) {
        // Same return rule as the single delete: 1 unless an exception is caught, even for a table
        // that was already empty.
        int isDeleted = 1;

        try {

            String tblName = "PREDICTION_LIST";

            if (isSubWisePrediction) {
                tblName = "SUBJECT_WISE_PREDICTION";
            }

            openDB = DBConnection.getInstance(context).openDataBase();
            // A null where clause deletes every row of the chosen table.
            openDB.delete(tblName, null, null);

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    /**
     * Like saveInputTextThread, run() is called directly, so the auto-mode save finishes on the
     * caller's thread before this returns.
     */
    public void saveInputTextAutoModeThread(final String text, final boolean isSubjectWise) {
        try {
            saveInputTextAutoModeThread saveAutoMode = new saveInputTextAutoModeThread(text, isSubjectWise);
            saveAutoMode.run();
        } catch (Exception e) {
        }
    }

    /**
     * Auto-mode save: a word reaches the prediction table only on its second save, with the first
     * save recorded as a count in USAGE_COUNT.
     */
    private class saveInputTextAutoModeThread implements Runnable {
        String inputText = "";
        boolean isSubjectWise = false;

        public saveInputTextAutoModeThread(String text, boolean isSubjectWise) {
            this.inputText = text;
            this.isSubjectWise = isSubjectWise;
        }

        public void run() {
            try {
                if (this.inputText == null)
                    return;

                // Texts that are null or under two characters, untrimmed, are ignored as in manual
                // mode.
                if (this.inputText.length() < 2)
                    return;

                String tblName = "PREDICTION_LIST";
                if (this.isSubjectWise) {
                    tblName = "SUBJECT_WISE_PREDICTION";
                }

                // Both lookups run before any branch, and each returns -1 on a database error. A
                // -1 from the prediction lookup is treated like not found, so the usage steps
                // below still run.
                int isInputTextExist = isInputTextExistInPredictionList(this.inputText, tblName);
                int usageCount = isInputTextExistInUsageCountList(this.inputText);

                // Already predicted: any leftover usage row is cleared and nothing else changes.
                if (isInputTextExist == 1) {
                    if (usageCount > 0) {
                        deleteWordFromUsageCounter(inputText);
                    }

                    return;
                }

                // A failed usage lookup ends the save without writing anything.
                if (usageCount == -1) // exception
                {
                    return;
                } else if (usageCount == 0) {
                    // First sighting: stored with count 1 while the local usageCount stays 0, so
                    // the promotion test below is 0 + 1 = 1 and fails.
                    addInputTextToUsageCounter(this.inputText, 1);
                } else {
                    // Later sightings: a stored count of 1 becomes 2 and is written back before
                    // the promotion test.
                    usageCount = usageCount + 1;
                    updateInputTextCount(this.inputText, usageCount);
                }

                // True whenever usageCount is at least 1 after the branches above, that is from
                // the second save on. Trace: the first save of "kadal" stores count 1 and stops;
                // the second reads 1, writes 2, then 2 + 1 >= 2 deletes the usage row and inserts
                // "kadal" into the prediction table.
                if (usageCount + 1 >= 2) {
                    deleteWordFromUsageCounter(this.inputText);
                    addInputText(this.inputText, tblName);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns 1 when text is already in the given prediction table, 0 when not, -1 on a database
     * error. tblName is spliced into the SQL text while text is bound as a parameter; the only
     * caller passes one of the two prediction table names.
     */
    private synchronized int isInputTextExistInPredictionList(String text, String tblName) {
        int isExist = 0;
        try {
            String sql = "SELECT word FROM " + tblName + " WHERE word=?";

            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{text});
            // The Java equals check repeats the SQL match on the exact string; the first equal row
            // sets 1 and ends the scan.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (text.equals(cursor.getString(0))) {
                        isExist = 1;
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            isExist = -1;
        } finally { //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isExist;
    }

    /**
     * Returns the stored count for text, 0 when no row exists, or -1 on a database error; a stored
     * count of 0 would look the same as a missing row.
     */
    private synchronized int isInputTextExistInUsageCountList(String text) {
        int count = 0;
        try {
            String sql = "SELECT word,count FROM USAGE_COUNT WHERE word=?";

            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{text});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (text.equals(cursor.getString(0))) {
                        // Column 1 is count, taken from the first row whose word equals text
                        // exactly.
                        count = cursor.getInt(1);
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            count = -1;
        } finally { //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return count;
    }

    /**
     * Overwrites the count of every USAGE_COUNT row whose word equals text. Errors are ignored and
     * nothing is returned, so the caller cannot tell whether the write happened.
     */
    private void updateInputTextCount(String text, int count) {
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            String where = "word=?";
            ContentValues values = new ContentValues();
            values.put("count", count);

            openDB.update("USAGE_COUNT", values, where, new String[]{text});
        } catch (Exception e) {
        } finally {
            if (openDB != null)
                openDB.close();
        }
    }

    /**
     * Inserts a new USAGE_COUNT row with the given starting count; its only caller passes 1.
     * Returns false only when an exception is caught.
     */
    private synchronized boolean addInputTextToUsageCounter(String inputs, int count) {
        boolean isInserted = true;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            ContentValues newValues = new ContentValues();
            newValues.put("word", inputs);
            newValues.put("count", count);

            // Insert Row
            openDB.insert("USAGE_COUNT", null, newValues);
        } catch (Exception e) {
            isInserted = false;
        } finally { //Close the database
            if (openDB != null)
                openDB.close();
        }

        return isInserted;
    }

    /**
     * Launches a background check that empties the whole usage table once it holds more than 3000
     * words.
     */
    public void deleteWordUsageCounterTask(final SoftKeyboard objSoftKeyboard) {
        new DeleteWordUsageCounterTask(objSoftKeyboard).execute();
    }

    private class DeleteWordUsageCounterTask extends AsyncTask<Void, Void, Integer> {
        SoftKeyboard objSoftKeyboard;
        DbFunctions dbFunction;

        public DeleteWordUsageCounterTask(SoftKeyboard objSoftKeyboard) {
            this.objSoftKeyboard = objSoftKeyboard;
            dbFunction = new DbFunctions(objSoftKeyboard);
        }

        @Override
        protected Integer doInBackground(Void... param) {
            if (isCancelled()) {
                return -1;
            }

            // A failed count returns 0, which reads as below the limit, so nothing is deleted.
            long count = dbFunction.getWordCountFromUsageCountTable();

            // Above 3000 rows every pending usage count is dropped at once rather than trimmed, so
            // a word counted once before the wipe needs two more saves to be promoted. At 3000
            // rows or fewer nothing is deleted and -1 is returned.
            if (count > 3000) {
                return dbFunction.deleteUsageCounter();
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer isDeleted) {
            try {
                // result is not used
                isDeleted.intValue();
            } catch (Exception e) {
                Log.d("DBFunctions", "excep2>>" + e.toString());
            }
        }

    }

    //delete single word from usage counter list
    //returns 1 on success and -1 on exception
    public synchronized int deleteWordFromUsageCounter(String inputText) {
        // Starts at 1 and changes only on an exception, so a word that was never counted still
        // yields 1.
        int isDeleted = 1;

        try {
            String tblName = "USAGE_COUNT";

            openDB = DBConnection.getInstance(context).openDataBase();
            // Exact match on word; any number of matching rows is removed.
            openDB.delete(tblName, "word=?", new String[]{inputText});

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    public long getWordCountFromUsageCountTable() {
        // Counts the rows in USAGE_COUNT; 0 on any failure.
        long count = 0;
        try {
            String tableName = "USAGE_COUNT";
            String selectQuery = "SELECT COUNT(word) FROM " + tableName;
            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(selectQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return count;
    }

    //delete all
    //returns 1 on success and -1 on exception
    public int deleteUsageCounter() {
        // Removes every row from USAGE_COUNT; the cleanup task calls it only after its 3000-row
        // check.
        int isDeleted = 1;

        try {

            String tbl = "USAGE_COUNT";

            openDB = DBConnection.getInstance(context).openDataBase();
            openDB.delete(tbl, null, null);

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //check that the transliteration exist in the list
    public synchronized int isTransliterationExistInList(String keyword, String malayalam) {
        // Returns 1 when a row holds this keyword and malayalam pair, 0 when none, -1 on a
        // database error.
        int isExist = 0;
        try {

            String tblName = "TRANSLITERATION";
            // Both columns are bound parameters, and at most one row comes back.
            String sql = "SELECT keyword,malayalam,count FROM " + tblName + " WHERE keyword=? and malayalam=? ORDER BY keyword LIMIT 1 COLLATE UNICODE";

            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{keyword, malayalam});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // equalsIgnoreCase accepts the returned row whatever the case of its keyword,
                    // so any row the SQL matched counts as a hit.
                    if (keyword.equalsIgnoreCase(cursor.getString(0))) {
                        isExist = 1;
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            isExist = -1;
        } finally { //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isExist;
    }

    //check that the transliteration exist in the list
    public synchronized BeanTransliterationItem isTransliterationExistInListByKeyword(String keyword) {
        // A hit can be told from a miss by a non-empty keyword; errors are swallowed and give the
        // same empty item as a miss.
        BeanTransliterationItem item = new BeanTransliterationItem("", "", 0);

        try {

            String tblName = "TRANSLITERATION";
            // The SQL match ignores case for keyword, but the Java check below keeps a row only
            // when its case matches exactly, so every case variant is read. On a miss the item
            // keeps empty strings and count 0.
            String sql = "SELECT keyword,malayalam,count FROM " + tblName + " WHERE keyword=? COLLATE NOCASE  ORDER BY keyword COLLATE UNICODE";

            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{keyword});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Rows arrive in UNICODE keyword order, and the first whose keyword equals the
                    // argument exactly is copied; later rows with the same keyword but another
                    // malayalam are ignored.
                    if (keyword.equals(cursor.getString(0))) {
                        item.setKeyword(cursor.getString(0));
                        item.setMalayalam(cursor.getString(1));
                        item.setCount(cursor.getInt(2));
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally { //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }
        return item;
    }

    //check that the malayalam exist in the list
    public synchronized BeanTransliterationItem isTransliterationExistInListByMalayalam(String malayalam) {
        // Looks up a pair by its Malayalam side; the empty item with count 0 comes back on a miss
        // or an error.
        BeanTransliterationItem item = new BeanTransliterationItem("", "", 0);

        try {

            String tblName = "TRANSLITERATION";
            // At most one row is returned, ordered by keyword, so when several keywords map to the
            // same malayalam, the keyword that sorts first is chosen.
            String sql = "SELECT keyword,malayalam,count FROM " + tblName + " WHERE malayalam=?  ORDER BY keyword LIMIT 1 COLLATE UNICODE";
            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{malayalam});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 1 is malayalam; the keyword and count of the same row are copied with
                    // it.
                    if (malayalam.equals(cursor.getString(1))) {
                        item.setKeyword(cursor.getString(0));
                        item.setMalayalam(cursor.getString(1));
                        item.setCount(cursor.getInt(2));
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally { //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }
        return item;
    }

    /**
     * isAddToList decides whether an unseen pair is inserted; a pair that is already stored only
     * has its count raised, whatever the flag.
     */
    public void addTransliterationItemTask(final SoftKeyboard objSoftKeyboard, final boolean isAddToList, final BeanTransliterationItem item) {
        new AddTransliterationItemTask(objSoftKeyboard, isAddToList, item).execute();
    }

    /**
     * Records one use of a transliteration pair in the background: raise the count of a known
     * pair, or optionally store a new one.
     */
    private class AddTransliterationItemTask extends AsyncTask<Void, Void, Boolean> {
        SoftKeyboard objSoftKeyboard;
        DbFunctions dbFunction;
        BeanTransliterationItem mItem;
        boolean mSaveStatus = false;

        public AddTransliterationItemTask(SoftKeyboard objSoftKeyboard, boolean isAddToList, BeanTransliterationItem item) {
            this.objSoftKeyboard = objSoftKeyboard;
            dbFunction = new DbFunctions(objSoftKeyboard);
            mItem = item;
            mSaveStatus = isAddToList;
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            if (isCancelled()) {
                return false;
            }

            // A -1 from the existence check is handled like not found.
            int isExist = dbFunction.isTransliterationExistInList(mItem.getKeyword(), mItem.getMalayalam());
            if (isExist == 1) {
                // The stored count becomes mItem.getCount() + 1, taken from the item passed in
                // rather than re-read from the table; success means at least one row was updated.
                int retVal = dbFunction.updateItemInTransliterationCount(mItem);
                if (retVal > 0)
                    return true;
                else
                    return false;
            } else {
                // An unseen pair is inserted with count 0 only when adding was requested;
                // otherwise the task reports success without writing.
                if (mSaveStatus) {
                    return dbFunction.addItemToTransliteration(mItem.getKeyword(), mItem.getMalayalam());
                } else {
                    return true;
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean isDone) {
            try {
                // result is not used
                isDone.booleanValue();
            } catch (Exception e) {
                Log.d("DBFunctions", "excep2>>" + e.toString());
            }
        }
    }

    //insert transliteration to database
    //returns true if successfully added, false on failure, exception
    public synchronized boolean addItemToTransliteration(String keyword, String malayalam) {
        // Stays true unless an input is empty or an exception is thrown; the row id from insert is
        // not checked.
        boolean isInserted = true;
        try {
            // An empty keyword or malayalam is refused with false; a null one throws here, is
            // caught, and also gives false.
            if (keyword.length() == 0 || malayalam.length() == 0) {
                return false;
            }

            openDB = DBConnection.getInstance(context).openDataBase();
            String tblName = "TRANSLITERATION";
            ContentValues newValues = new ContentValues();
            newValues.put("keyword", keyword);
            newValues.put("malayalam", malayalam);
            // New pairs start at count 0 and gain 1 each time updateItemInTransliterationCount
            // runs for them.
            newValues.put("count", 0);

            // Insert Row
            openDB.insert(tblName, null, newValues);
        } catch (Exception e) {
            isInserted = false;
        } finally { //Close the database
            if (openDB != null)
                openDB.close();
        }

        return isInserted;
    }

    /**
     * Bulk-loads transliteration pairs in one transaction; any exception rolls back the whole
     * batch and returns false.
     */
    public boolean addTransliterationItemBatchInsert(List<BeanTransliterationItem> inputItems) {
        boolean isInserted = true;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            openDB.beginTransaction();
            ContentValues newValues = new ContentValues();
            for (BeanTransliterationItem item : inputItems) {
                // Pairs with an empty keyword or malayalam are skipped; a null one throws, which
                // aborts the batch.
                if (item.getKeyword().toString().length() == 0 || item.getMalayalam().toString().length() == 0) {
                    continue;
                }

                newValues.put("keyword", item.getKeyword().toString());
                newValues.put("malayalam", item.getMalayalam().toString());
                // The item's own count is kept, so imported pairs retain their use counts. All
                // three keys are overwritten on each pass of the reused ContentValues, so nothing
                // carries over from the previous item.
                newValues.put("count", item.getCount());

                // Insert Row
                openDB.insertWithOnConflict("TRANSLITERATION", null, newValues, SQLiteDatabase.CONFLICT_IGNORE);
            }

            openDB.setTransactionSuccessful();
        } catch (Exception e) {
            isInserted = false;
        } finally {
            openDB.endTransaction();
            //Close the database
            if (openDB != null)
                openDB.close();
        }
        return isInserted;
    }

    //update the count and map
    //returns number of rows affected, returns -1 on exception
    public int updateItemInTransliteration(BeanTransliterationItem item, BeanTransliterationItem whereItem) {
        // Finds rows by whereItem's keyword and malayalam and replaces all three columns with
        // item's values, so one call can rename both sides of a pair and reset its count. Returns
        // the number of rows changed, 0 when none matched.
        int isUpdated = 0;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            String tbl = "TRANSLITERATION";

            ContentValues values = new ContentValues();
            values.put("keyword", item.getKeyword());
            values.put("malayalam", item.getMalayalam());
            values.put("count", item.getCount());

            isUpdated = openDB.update(tbl, values, "keyword=? and malayalam=?", new String[]{whereItem.getKeyword(), whereItem.getMalayalam()});
        } catch (Exception e) {
            isUpdated = -1;
        } finally {
            if (openDB != null)
                openDB.close();
        }

        return isUpdated;
    }

    //update transliteration count
    public void updateTransliterationItemCountTask(final SoftKeyboard objSoftKeyboard, final BeanTransliterationItem item) {
        // Runs the count increment on a worker thread; the result is not reported back to the
        // keyboard.
        new UpdateTransliterationItemCountTask(objSoftKeyboard, item).execute();
    }

    private class UpdateTransliterationItemCountTask extends AsyncTask<Void, Void, Integer> {
        SoftKeyboard objSoftKeyboard;
        DbFunctions dbFunction;
        BeanTransliterationItem mItem;

        public UpdateTransliterationItemCountTask(SoftKeyboard objSoftKeyboard, BeanTransliterationItem item) {
            this.objSoftKeyboard = objSoftKeyboard;
            dbFunction = new DbFunctions(objSoftKeyboard);
            mItem = item;
        }

        @Override
        protected Integer doInBackground(Void... param) {
            // A cancelled task returns -1 without touching the database.
            if (isCancelled()) {
                return -1;
            }

            return dbFunction.updateItemInTransliterationCount(mItem);
        }

        @Override
        protected void onPostExecute(Integer retVal) {
            try {
                // result is not used
                retVal.intValue();
            } catch (Exception e) {
                Log.d("DBFunctions", "excep2>>" + e.toString());
            }
        }
    }

    //update transliteration count
    private int updateItemInTransliterationCount(BeanTransliterationItem item) {
        // Shared by the add and update tasks; returns the number of rows updated, 0 when the pair
        // is absent, -1 on an error.
        int isUpdated = 0;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            String tbl = "TRANSLITERATION";

            ContentValues values = new ContentValues();
            // Example: an item read with count 4 stores 5. Because the new value is computed from
            // the item and not from the table, two increments made from the same item both store
            // 5.
            int count = item.getCount();
            values.put("count", count + 1);
            // Both keyword and malayalam must match exactly for a row to be updated.
            isUpdated = openDB.update(tbl, values, "keyword=? and malayalam=?", new String[]{item.getKeyword(), item.getMalayalam()});
        } catch (Exception e) {
            isUpdated = -1;
        } finally {
            if (openDB != null)
                openDB.close();
        }

        return isUpdated;
    }

    /**
     * index is the item's position in the keyboard's prediction list; it is used only when the
     * delete removes exactly one row.
     */
    public void deleteTransliterationItemTask(final SoftKeyboard objSoftKeyboard, final BeanTransliterationItem item, final int index) {
        new DeleteTransliterationItemTask(objSoftKeyboard, item, index).execute();
    }

    /**
     * Removes one transliteration pair in the background, then updates the keyboard's suggestion
     * list on the main thread.
     */
    private class DeleteTransliterationItemTask extends AsyncTask<Void, Void, Integer> {
        SoftKeyboard objSoftKeyboard;
        DbFunctions dbFunction;
        BeanTransliterationItem mItem;
        int mIndex;

        public DeleteTransliterationItemTask(SoftKeyboard objSoftKeyboard, BeanTransliterationItem item, int index) {
            this.objSoftKeyboard = objSoftKeyboard;
            dbFunction = new DbFunctions(objSoftKeyboard);
            mItem = item;
            mIndex = index;
        }

        @Override
        protected Integer doInBackground(Void... param) {
            if (isCancelled()) {
                return -1;
            }

            return dbFunction.deleteItemFromTransliteration(mItem);
        }

        @Override
        protected void onPostExecute(Integer isDone) {
            try {
                // deleteItemFromTransliteration returns a row count, so the list entry and the
                // toast follow only when exactly one row was removed; 0 rows, more than one, or -1
                // leave the list as it was before the refresh.
                if (isDone == 1) {
                    objSoftKeyboard.removeTransliterationFromPrediction(mIndex);
                    Toast.makeText(objSoftKeyboard, "'" + mItem.getMalayalam() + "' removed from transliteration list", Toast.LENGTH_LONG).show();
                }

                // Refreshes the candidates even when nothing was deleted.
                objSoftKeyboard.updatePredictionTextCandidates();
            } catch (Exception e) {
                Log.d("DBFunctions", "excep2>>" + e.toString());
            }
        }
    }

    //delete selected
    //returns the number of rows affected, -1 on exception
    public synchronized int deleteItemFromTransliteration(BeanTransliterationItem item) {
        // Removes every row matching both keyword and malayalam and returns how many went, 0 if
        // none.
        int isDeleted = 0;

        try {
            String tbl = "TRANSLITERATION";

            openDB = DBConnection.getInstance(context).openDataBase();
            isDeleted = openDB.delete(tbl, "keyword=? and malayalam=?", new String[]{item.getKeyword(), item.getMalayalam()});

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //delete all
    //returns 1 on success and -1 on exception
    public int deleteAllFromTransliteration() {
        // Empties TRANSLITERATION; 1 only says that no exception occurred.
        int isDeleted = 1;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            openDB.delete("TRANSLITERATION", null, null);

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //get transliteration list count
    public long getTransliterationCount() {
        // Number of rows with a non-null keyword; 0 on any failure.
        String countQuery;
        long cnt = 0;
        String tbl = "TRANSLITERATION";
        try {
            countQuery = "SELECT COUNT(keyword) FROM " + tbl;
            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(countQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                cnt = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return cnt;
    }

    //get transliteration by keyword
    public List<BeanTransliterationItem> getTransliterationByKeyword(String keyword) {
        // Suggests up to 5 pairs whose keyword starts with the typed keyword, best match first; a
        // null keyword or an error, which is logged, gives an empty list.
        List<BeanTransliterationItem> transliterationList = new ArrayList<BeanTransliterationItem>();

        if (keyword == null)
            return transliterationList;

        // SQLite's LIKE ignores case for ASCII letters by default, so "Ka%" also finds "kadal".
        String likeKeyword = keyword + "%";

        try {
            openDB = DBConnection.getInstance(context).openDataBase();

            // The selection carries its own ORDER BY: a keyword equal to the input ignoring case
            // ranks 1, other prefix matches rank 2, and ties are broken by count, highest first.
            // Example: typing "amma" lists an "amma" row first, and of "ammayi" and "ammachi" the
            // more used one comes next.
            cursor = openDB.query(true, "TRANSLITERATION", new String[]{
                            "keyword", "malayalam", "count"}, "keyword LIKE ? ORDER BY (CASE WHEN keyword = ? COLLATE NOCASE THEN 1 WHEN keyword LIKE ? THEN 2 END), count DESC LIMIT 5 COLLATE NOCASE",
                    new String[]{likeKeyword, keyword, likeKeyword}, null, null, null, null);

            if (cursor != null) {

                while (cursor.moveToNext()) {

                    String key = cursor.getString(0);
                    String mal = cursor.getString(1);
                    int cnt = cursor.getInt(2);

                    //add the current column to results
                    BeanTransliterationItem item = new BeanTransliterationItem(key, mal, cnt);
                    transliterationList.add(item);
                }
            }
        } catch (Exception e) {
            Log.e("DBFunction", "getTransliterationByKeyword" + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return transliterationList;
    }

    //get transliteration by keyword and malayalam
    public BeanTransliterationItem getTransliteration(String keyword, String malayalam) {
        // Exact lookup of one pair; a null keyword, a miss or an error all return the empty item
        // with count 0.
        BeanTransliterationItem item = new BeanTransliterationItem("", "", 0);

        if (keyword == null)
            return item;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();

            cursor = openDB.query(true, "TRANSLITERATION", new String[]{
                    "keyword", "malayalam", "count"}, "keyword = ? and malayalam=?", new String[]{keyword, malayalam}, null, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Rows whose keyword differs from the argument under exact Java comparison are
                    // skipped, and the first exact row is returned.
                    if (!keyword.equals(cursor.getString(0))) {
                        continue;
                    }


                    String key = cursor.getString(0);
                    String mal = cursor.getString(1);
                    int cnt = cursor.getInt(2);

                    //add the current column to results
                    item = new BeanTransliterationItem(key, mal, cnt);
                    break;

                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return item;
    }

    //get transliteration list page, by keyword first and then by malayalam
    public List<BeanTransliterationItem> getTransliterationList(String keyword, int start, int limit) {
        // Fills one page of pairs in up to three stages, each run only while the list is still
        // empty: every row when keyword is empty, then keywords starting with keyword, then
        // malayalam containing keyword.
        List<BeanTransliterationItem> transliterationList = new ArrayList<BeanTransliterationItem>();
        // end is used as the second LIMIT value. In SQLite "LIMIT a, b" skips a rows and returns
        // up to b, so start 20 with limit 10 gives LIMIT 20,30, and the count check in the loop
        // keeps only the first 10.
        int end = start + limit;
        // A null keyword returns an empty page before any query runs.
        if (keyword == null)
            return transliterationList;

        int count = 0;
        if (keyword.length() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "TRANSLITERATION", new String[]{
                                "keyword", "malayalam", "count"}, "keyword ORDER BY keyword LIMIT " + start + "," + end + " COLLATE UNICODE",
                        null, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String mal = cursor.getString(1);
                        int cnt = cursor.getInt(2);

                        //add the current column to results
                        BeanTransliterationItem item = new BeanTransliterationItem(key, mal, cnt);
                        transliterationList.add(item);

                        count = count + 1;

                        // Caps the page at limit rows however many the query returned.
                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        count = 0;
        String tempKeyword = "";
        // With an empty keyword this pattern is "%", which matches every non-null keyword, so this
        // stage also serves the empty search when the first stage found nothing or failed.
        String tmpKeyword = keyword + "%";

        // Runs for any non-empty keyword, or when the first stage produced no rows.
        if (transliterationList.size() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "TRANSLITERATION", new String[]{
                                "keyword", "malayalam", "count"}, "keyword LIKE ? ORDER BY keyword LIMIT " + start + "," + end + " COLLATE UNICODE",
                        new String[]{tmpKeyword}, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String mal = cursor.getString(1);
                        int cnt = cursor.getInt(2);

                        //add the current column to results
                        BeanTransliterationItem item = new BeanTransliterationItem(key, mal, cnt);
                        transliterationList.add(item);

                        count = count + 1;

                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
            // The contains pattern is set only here, so the malayalam stage can run only after
            // this prefix stage has also come up empty.
            tempKeyword = "%" + keyword + "%";
        }

        count = 0;
        if (transliterationList.size() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                // Matching the search text against the malayalam column lets text typed in
                // Malayalam script find pairs by their output side.
                cursor = openDB.query(true, "TRANSLITERATION", new String[]{
                                "keyword", "malayalam", "count"}, "malayalam LIKE ? ORDER BY keyword LIMIT " + start + "," + end + " COLLATE UNICODE",
                        new String[]{tempKeyword}, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String mal = cursor.getString(1);
                        int cnt = cursor.getInt(2);

                        //add the current column to results
                        BeanTransliterationItem item = new BeanTransliterationItem(key, mal, cnt);
                        transliterationList.add(item);

                        count = count + 1;

                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        return transliterationList;
    }

    //get transliteration list count
    public int getTransliterationListCount(String keyword) {
        // Total for the same search as getTransliterationList, in the same stage order, moving on
        // when a stage counts 0; the result is the count from the first stage that found rows, 0
        // for a null keyword.
        int count = 0;

        if (keyword == null)
            return count;

        if (keyword.length() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                String selectQuery = "SELECT COUNT(keyword) FROM " + "TRANSLITERATION";
                cursor = openDB.rawQuery(selectQuery, null);
                // moveToNext on a fresh cursor lands on the single aggregate row.
                if (cursor != null && cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        if (count == 0) {

            String tmpKeyword = keyword + "%";
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                // With distinct=true the query becomes SELECT DISTINCT COUNT(keyword), which still
                // returns one row holding the number of keywords with this prefix.
                cursor = openDB.query(true, "TRANSLITERATION", new String[]{"COUNT(keyword)"}, "keyword LIKE ? ORDER BY keyword COLLATE UNICODE",
                        new String[]{tmpKeyword}, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }


        }

        if (count == 0) {
            // Contains match on malayalam, the last fallback; 0 here means nothing matched or the
            // query failed.
            String tempKeyword = "%" + keyword + "%";
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "TRANSLITERATION", new String[]{"COUNT(keyword)"}, "malayalam LIKE ? ORDER BY keyword COLLATE UNICODE",
                        new String[]{tempKeyword}, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        return count;
    }

    //returns 1 if the keyword exists in the list, 0 if not
    //returns -1 on exception
    public synchronized int isKeywordExistInList(String keyword) {
        // Looks up a quick input shortcut by its exact keyword; at most one row is read.
        int isExist = 0;
        try {
            String tblName = "QUICK_INPUT_TEXT";
            String sql = "SELECT keyword,content FROM " + tblName + " WHERE keyword=? ORDER BY keyword LIMIT 1 COLLATE UNICODE";

            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{keyword});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The first row whose keyword equals the argument exactly sets 1 and stops the
                    // scan.
                    if (keyword.equals(cursor.getString(0))) {
                        isExist = 1;
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            isExist = -1;
        } finally {
            //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isExist;
    }

    //returns the keyword of the given content
    //returns an empty string if not found or on exception
    public synchronized String isContentExistInList(String content) {
        // Reverse lookup from a content text to the keyword it is stored under; only the first row
        // whose content matches exactly is used.
        String keyword = "";
        try {
            String tblName = "QUICK_INPUT_TEXT";
            String sql = "SELECT keyword,content FROM " + tblName + " WHERE content=? ORDER BY keyword LIMIT 1 COLLATE UNICODE";

            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{content});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (content.equals(cursor.getString(1))) {
                        keyword = cursor.getString(0);
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            keyword = "";
        } finally {
            //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return keyword;
    }

    //insert quick input text to database
    //returns true if successfully added, false on exception
    public synchronized boolean addItemToQuickInputText(String keyword, String content) {
        // Starts false and becomes true only after insert returns without an exception; empty
        // keyword or content gives false, and a null one throws inside the try and also gives
        // false.
        boolean isInserted = false;
        try {
            if (keyword.length() == 0 || content.length() == 0) {
                return false;
            }

            openDB = DBConnection.getInstance(context).openDataBase();
            String tblName = "QUICK_INPUT_TEXT";
            ContentValues newValues = new ContentValues();
            newValues.put("keyword", keyword);
            newValues.put("content", content);

            // Insert Row
            openDB.insert(tblName, null, newValues);
            // The row id from insert is not checked, so true means no exception was thrown.
            isInserted = true;
        } catch (Exception e) {
            Log.e("addItemToQuickInputText", e.toString());
        } finally { //Close the database
            if (openDB != null)
                openDB.close();
        }

        return isInserted;
    }

    /**
     * Bulk-loads quick input shortcuts in one transaction; any exception rolls back the whole
     * batch and returns false.
     */
    public boolean addItemBatchInsert(List<Map.Entry> inputItems) {
        boolean isInserted = true;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            openDB.beginTransaction();
            ContentValues newValues = new ContentValues();
            for (Map.Entry entry : inputItems) {
                // Raw Map.Entry pairs are read as keyword to content through toString, so any key
                // and value types are accepted; a null key or value throws and aborts the batch,
                // while empty ones are skipped.
                if (entry.getKey().toString().length() == 0 || entry.getValue().toString().length() == 0) {
                    continue;
                }

                // Both keys are overwritten on each pass of the reused ContentValues.
                newValues.put("keyword", entry.getKey().toString());
                newValues.put("content", entry.getValue().toString());

                // Insert Row
                openDB.insertWithOnConflict("QUICK_INPUT_TEXT", null, newValues, SQLiteDatabase.CONFLICT_IGNORE);
            }

            openDB.setTransactionSuccessful();
        } catch (Exception e) {
            isInserted = false;
        } finally {
            openDB.endTransaction();
            //Close the database
            if (openDB != null)
                openDB.close();
        }
        return isInserted;
    }

    //update the content
    //returns number of rows affected, returns -1 on exception
    public int updateItemInQuickInputText(String keyword, String content) {
        // Replaces the content stored under keyword; the keyword itself is not changed, and 0
        // means no row had it.
        int isUpdated = 0;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            String tbl = "QUICK_INPUT_TEXT";

            ContentValues values = new ContentValues();
            values.put("content", content);
            isUpdated = openDB.update(tbl, values, "keyword=?", new String[]{keyword});
        } catch (Exception e) {
            isUpdated = -1;
        } finally {
            if (openDB != null)
                openDB.close();
        }

        return isUpdated;
    }

    //delete single from database
    //returns the number of rows affected, -1 on exception
    public synchronized int deleteItemFromQuickInputText(String keyword) {
        // Removes the shortcut rows with this exact keyword and returns how many went.
        int isDeleted = 0;

        try {
            String tbl = "QUICK_INPUT_TEXT";

            openDB = DBConnection.getInstance(context).openDataBase();
            isDeleted = openDB.delete(tbl, "keyword=?", new String[]{keyword});

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //delete all
    //returns 1 on success and -1 on exception
    public int deleteAllFromQuickInputTexts() {
        // Empties QUICK_INPUT_TEXT; 1 only says that no exception occurred.
        int isDeleted = 1;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            openDB.delete("QUICK_INPUT_TEXT", null, null);

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //get quick input texts count
    public long getQuickInputTextsCount() {
        String countQuery;
        // Number of rows with a non-null keyword; 0 on any failure.
        long cnt = 0;
        String tbl = "QUICK_INPUT_TEXT";
        try {
            countQuery = "SELECT COUNT(keyword) FROM " + tbl;
            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(countQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                cnt = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return cnt;
    }

    //get quick input text items
    public Map.Entry getQuickInputText(String keyword) {
        // Returns the shortcut for an exact keyword as a keyword-to-content entry, or a ("", "")
        // entry for a null keyword, a miss or an error.
        Map.Entry item = new AbstractMap.SimpleEntry("", "");

        if (keyword == null)
            return item;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.query(true, "QUICK_INPUT_TEXT",
                    new String[]{"keyword", "content"}, "keyword = ?",
                    new String[]{keyword}, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (!keyword.equals(cursor.getString(0))) {
                        continue;
                    }

                    String key = cursor.getString(0);
                    String content = cursor.getString(1);

                    //add the current column to results
                    item = new AbstractMap.SimpleEntry(key, content);
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return item;
    }

    //get quick input text list page, by keyword first and then by content
    public List<Map.Entry> getQuickInputTextList(String keyword, int start, int limit) {
        // Same three-stage paging as getTransliterationList, over keyword prefix and then content;
        // start and limit follow the same LIMIT start,end rule with the loop capping the page at
        // limit.
        List<Map.Entry> quickInputList = new ArrayList<Map.Entry>();
        int end = start + limit;
        if (keyword == null)
            return quickInputList;

        int count = 0;
        if (keyword.length() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                // If this first query throws, the error is logged and the list stays empty, so an
                // empty-keyword search falls through to the "%" prefix stage, which matches every
                // keyword.
                cursor = openDB.query(true, "QUICK_INPUT_TEXT",
                        new String[]{"keyword", "content"},
                        "keyword ORDER BY  IF(keyword REGEXP '^[0-9]',keyword,keyword) LIMIT " + start + "," + end + " COLLATE UNICODE",
                        null, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String content = cursor.getString(1);
                        //add the current column to results
                        quickInputList.add(new AbstractMap.SimpleEntry(key, content));

                        count = count + 1;

                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("getQuickInputTexts", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        count = 0;
        // Prefix pattern for the second stage, replaced by the contains pattern only after that
        // stage has run.
        String tempKeyword = keyword + "%";

        if (quickInputList.size() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "QUICK_INPUT_TEXT", new String[]{
                                "keyword", "content"}, "keyword LIKE ? ORDER BY keyword LIMIT " + start + "," + end + " COLLATE UNICODE",
                        new String[]{tempKeyword}, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String content = cursor.getString(1);
                        //add the current column to results
                        quickInputList.add(new AbstractMap.SimpleEntry(key, content));
                        count = count + 1;

                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
            tempKeyword = "%" + keyword + "%";
        }

        count = 0;
        if (quickInputList.size() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                // Last fallback: content containing the search text anywhere.
                cursor = openDB.query(true, "QUICK_INPUT_TEXT", new String[]{
                                "keyword", "content"}, "content LIKE ? ORDER BY keyword LIMIT " + start + "," + end + " COLLATE UNICODE",
                        new String[]{tempKeyword}, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String content = cursor.getString(1);
                        //add the current column to results
                        quickInputList.add(new AbstractMap.SimpleEntry(key, content));
                        count = count + 1;

                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        return quickInputList;
    }

    //get quick input text list count
    public int getQuickInputTextListCount(String keyword) {
        // Counts the rows of the same search as getQuickInputTextList, stage by stage, stopping at
        // the first stage whose count is not 0.
        int count = 0;

        if (keyword == null)
            return count;

        if (keyword.length() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                String selectQuery = "SELECT COUNT(keyword) FROM " + "QUICK_INPUT_TEXT";
                cursor = openDB.rawQuery(selectQuery, null);
                if (cursor != null && cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        if (count == 0) {

            String tmpKeyword = keyword + "%";
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "QUICK_INPUT_TEXT", new String[]{"COUNT(keyword)"},
                        "keyword LIKE ? ORDER BY keyword COLLATE UNICODE",
                        new String[]{tmpKeyword}, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }


        }

        if (count == 0) {
            String tempKeyword = "%" + keyword + "%";
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "QUICK_INPUT_TEXT",
                        new String[]{"COUNT(keyword)"}, "content LIKE ? ORDER BY keyword COLLATE UNICODE",
                        new String[]{tempKeyword}, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        return count;
    }

    //returns 1 if the layout exists in the list, 0 if not
    //returns -1 on exception
    public synchronized int isLayoutNameExistInList(String name, String charType) {
        // A layout is identified by name and char_type together, so the lookup needs both to
        // match; returns 1 when found, 0 when not, -1 on an error.
        int isExist = 0;
        try {
            String sql = "SELECT layout_name FROM KEYBOARD_LAYOUT WHERE layout_name=? AND char_type=? ORDER BY layout_name LIMIT 1 COLLATE UNICODE";

            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{name, charType});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (name.equals(cursor.getString(0))) {
                        isExist = 1;
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            isExist = -1;
        } finally {
            //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isExist;
    }

    //insert keyboard layout to database
    //returns the row id, 0 for invalid input and -1 on exception
    public synchronized long addKeyboardLayout(BeanLayoutItem item) {
        // Returns the new row id from insert; SQLiteDatabase reports -1 when the insert fails
        // without throwing, and a caught exception also gives -1. A null item or an empty name or
        // type gives 0.
        long id = 0;

        if (item == null) {
            if (openDB != null)
                openDB.close();
            return id;
        }

        try {

            String layoutName = item.getLayoutName();
            String layoutType = item.getLayoutType();
            String charSetShiftOff = item.getCharSetShiftOff();
            String charSetShiftOn = item.getCharSetShiftOn();

            // Name and type are required; the two character sets are stored without any check.
            if (layoutName.length() == 0 || layoutType.length() == 0) {
                return 0;
            }

            openDB = DBConnection.getInstance(context).openDataBase();

            ContentValues newValues = new ContentValues();
            newValues.put("layout_name", layoutName);
            newValues.put("char_type", layoutType);
            newValues.put("char_set_shift_off", charSetShiftOff);
            newValues.put("char_set_shift_on", charSetShiftOn);


            // Insert Row
            id = openDB.insert("KEYBOARD_LAYOUT", null, newValues);
        } catch (Exception e) {
            id = -1;
            Log.e("addKeyboardLayout", e.toString());
        } finally { //Close the database
            if (openDB != null)
                openDB.close();
        }

        return id;
    }

    //insert list of keyboard layout to database
    public boolean addKeyboardLayoutBatchInsert(List<BeanLayoutItem> inputItems) {
        // Bulk-loads layouts in one transaction; any exception rolls back the whole batch and
        // returns false.
        boolean isInserted = true;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            openDB.beginTransaction();
            ContentValues newValues = new ContentValues();
            for (BeanLayoutItem item : inputItems) {
                // Layouts with an empty name or type are skipped; a null one throws and aborts the
                // batch.
                if (item.getLayoutName().length() == 0 || item.getLayoutType().length() == 0) {
                    continue;
                }

                // All four keys are overwritten on each pass of the reused ContentValues.
                newValues.put("layout_name", item.getLayoutName());
                newValues.put("char_type", item.getLayoutType());
                newValues.put("char_set_shift_off", item.getCharSetShiftOff());
                newValues.put("char_set_shift_on", item.getCharSetShiftOn());

                // Insert Row
                openDB.insertWithOnConflict("KEYBOARD_LAYOUT", null, newValues, SQLiteDatabase.CONFLICT_IGNORE);
            }

            openDB.setTransactionSuccessful();
        } catch (Exception e) {
            isInserted = false;
        } finally {
            openDB.endTransaction();
            //Close the database
            if (openDB != null)
                openDB.close();
        }
        return isInserted;
    }

    //update the detail
    //returns number of rows affected, returns -1 on exception
    public int updateKeyboardLayoutItem(BeanLayoutItem item) {
        // Only the two character sets are rewritten; the row is found by name and type, which this
        // method cannot change. 0 for a null item, an empty name or type, or no matching row.
        int isUpdated = 0;

        if (item == null) {
            if (openDB != null)
                openDB.close();
            return isUpdated;
        }

        try {
            String layoutName = item.getLayoutName();
            String layoutType = item.getLayoutType();
            String charSetShiftOff = item.getCharSetShiftOff();
            String charSetShiftOn = item.getCharSetShiftOn();

            if (layoutName.length() == 0 || layoutType.length() == 0) {
                return isUpdated;
            }

            openDB = DBConnection.getInstance(context).openDataBase();

            ContentValues values = new ContentValues();
            values.put("char_set_shift_off", charSetShiftOff);
            values.put("char_set_shift_on", charSetShiftOn);

            isUpdated = openDB.update("KEYBOARD_LAYOUT", values, "layout_name=? AND char_type=?", new String[]{layoutName, layoutType});
        } catch (Exception e) {
            isUpdated = -1;
        } finally {
            if (openDB != null)
                openDB.close();
        }

        return isUpdated;
    }

    //delete single from database
    //returns the number of rows affected, returns -1 on exception
    public synchronized int deleteKeyboardLayoutItem(String layoutName, String layoutType) {
        // Removes the layout rows matching both name and type and returns how many went.
        int isDeleted = 0;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            isDeleted = openDB.delete("KEYBOARD_LAYOUT", "layout_name=? AND char_type=?", new String[]{layoutName, layoutType});

        } catch (Exception e) {
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //get keyboard layout count
    public long getKeyboardLayoutCount() {
        String countQuery;
        // Number of rows with a non-null layout name; 0 on any failure.
        long cnt = 0;
        String tbl = "KEYBOARD_LAYOUT";
        try {
            countQuery = "SELECT COUNT(layout_name) FROM " + tbl;
            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(countQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                cnt = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return cnt;
    }

    //get keyboard layout details
    public BeanLayoutItem getKeyboardLayoutDetails(String name, String charType) {
        // Returns a BeanLayoutItem with empty name and type when name is null, nothing matches or
        // an error occurs; the character sets are set only on a hit.
        BeanLayoutItem item = new BeanLayoutItem("", "");

        if (name == null)
            return item;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();

            cursor = openDB.query(true, "KEYBOARD_LAYOUT", new String[]{
                    "layout_name", "char_type", "char_set_shift_off", "char_set_shift_on"}, "layout_name = ? AND char_type=?", new String[]{name, charType}, null, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The first row whose name equals the argument exactly is copied.
                    if (!name.equals(cursor.getString(0))) {
                        continue;
                    }

                    String layoutName = cursor.getString(0);
                    String layoutType = cursor.getString(1);

                    //add the current column to results
                    item = new BeanLayoutItem(layoutName, layoutType);

                    item.setCharSetShiftOff(cursor.getString(2));
                    item.setCharSetShiftOn(cursor.getString(3));
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return item;
    }

    //get list of keyboard layout for specified type
    //to get all list, leave the string value blank
    public List<BeanLayoutItem> getKeyboardLayoutList(String charType) {
        // An empty charType lists every layout; a null one throws at length() after the database
        // was opened, is caught, and gives an empty list. No order is requested, so rows come back
        // in whatever order the database returns them.
        List<BeanLayoutItem> layoutList = new ArrayList<BeanLayoutItem>();

        try {
            openDB = DBConnection.getInstance(context).openDataBase();

            if (charType.length() == 0) {
                cursor = openDB.query(true, "KEYBOARD_LAYOUT", new String[]{
                                "layout_name",
                                "char_type",
                                "char_set_shift_off",
                                "char_set_shift_on"},
                        null, null, null, null, null, null);
            } else {
                cursor = openDB.query(true, "KEYBOARD_LAYOUT", new String[]{
                                "layout_name",
                                "char_type",
                                "char_set_shift_off",
                                "char_set_shift_on"},
                        "char_type=?", new String[]{charType}, null, null, null, null);
            }


            if (cursor != null) {

                while (cursor.moveToNext()) {

                    String layoutName = cursor.getString(0);
                    String layoutType = cursor.getString(1);
                    //add the current column to results
                    BeanLayoutItem item = new BeanLayoutItem(layoutName, layoutType);

                    item.setCharSetShiftOff(cursor.getString(2));
                    item.setCharSetShiftOn(cursor.getString(3));
                    layoutList.add(item);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return layoutList;
    }

    // AutoFill

    //returns 1 if a value exists for the package and field, 0 if not
    //returns -1 on exception
    public synchronized int isValueExistInAutoFillList(String packageName, String fieldId) {
        // The test looks at the package_name of the matched row, not at its value, so a row whose
        // value is empty still counts as existing.
        int isExist = 0;
        try {
            String sql = "SELECT package_name,field_id,value FROM AUTO_FILL WHERE package_name=? AND field_id=? ORDER BY package_name LIMIT 1 COLLATE UNICODE";

            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(sql, new String[]{packageName, fieldId});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (cursor.getString(0).length() != 0) {
                        isExist = 1;
                        break;
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("isValueExist-", e.toString());
            isExist = -1;
        } finally {
            //Close the database
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isExist;
    }

    //insert autofill value to database
    //returns true if successfully added, false on exception
    public synchronized boolean addItemToAutoFillList(String packageName, String fieldId, String value) {
        // Package and field are required, but the value is not checked, so an empty value is
        // stored as it is; the row id from insert is not read.
        boolean isInserted = false;
        try {
            if (packageName.length() == 0 || fieldId.length() == 0) {
                return false;
            }

            openDB = DBConnection.getInstance(context).openDataBase();

            ContentValues newValues = new ContentValues();
            newValues.put("package_name", packageName);
            newValues.put("field_id", fieldId);
            newValues.put("value", value);

            // Insert Row
            openDB.insert("AUTO_FILL", null, newValues);
            isInserted = true;
        } catch (Exception e) {
            Log.e("addItemToAutoFillList-", e.toString());
        } finally { //Close the database
            if (openDB != null)
                openDB.close();
        }

        return isInserted;
    }

    //insert list of autofill value to database
    public boolean addAutoFillItemBatchInsert(List<BeanAutoFillItem> inputItems) {
        // Bulk-loads autofill entries in one transaction; any exception is logged, the whole batch
        // is rolled back and false is returned.
        boolean isInserted = true;
        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            openDB.beginTransaction();
            ContentValues newValues = new ContentValues();
            for (BeanAutoFillItem item : inputItems) {
                // Entries with an empty package or field are skipped; a null one throws and aborts
                // the batch.
                if (item.getPackageName().toString().length() == 0 || item.getFieldId().toString().length() == 0) {
                    continue;
                }

                newValues.put("package_name", item.getPackageName());
                newValues.put("field_id", item.getFieldId());
                newValues.put("value", item.getValue());

                // Insert Row
                openDB.insertWithOnConflict("AUTO_FILL", null, newValues, SQLiteDatabase.CONFLICT_IGNORE);
            }

            openDB.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("AutoFillIBatchInsert-", e.toString());
            isInserted = false;
        } finally {
            openDB.endTransaction();
            //Close the database
            if (openDB != null)
                openDB.close();
        }
        return isInserted;
    }

    //update the value
    //returns number of rows affected, returns -1 on exception
    public int updateItemInAutoFill(String packageName, String fieldId, String buffer) {
        // Overwrites the value stored for this package and field pair; returns rows changed, 0
        // when the pair has no row yet.
        int isUpdated = 0;
        try {
            Log.i("updateItemInAutoFill", "updating...");
            openDB = DBConnection.getInstance(context).openDataBase();

            ContentValues values = new ContentValues();
            values.put("value", buffer);

            isUpdated = openDB.update("AUTO_FILL", values, "package_name=? AND field_id=?", new String[]{packageName, fieldId});
        } catch (Exception e) {
            isUpdated = -1;
        } finally {
            if (openDB != null)
                openDB.close();
        }

        return isUpdated;
    }

    //delete value from database
    //returns the number of rows affected, returns -1 on exception
    public synchronized int deleteItemFromAutoFill(String packageName, String fieldId) {
        // Removes the rows for this package and field pair and returns how many went.
        int isDeleted = 0;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            isDeleted = openDB.delete("AUTO_FILL", "package_name=? AND field_id=?", new String[]{packageName, fieldId});

        } catch (Exception e) {
            Log.e("deleteItemFromAutoFill", e.toString());
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //delete all
    //returns 1 on success and -1 on exception
    public int deleteAllFromAutoFill() {
        // Empties AUTO_FILL; 1 only says that no exception occurred.
        int isDeleted = 1;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();
            openDB.delete("AUTO_FILL", null, null);

        } catch (Exception e) {
            Log.e("deleteAllFromAutoFill", e.toString());
            isDeleted = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return isDeleted;
    }

    //get auto fill item count from database
    public long getAutoFillItemCount() {
        String countQuery;
        // Number of rows with a non-null package name; 0 on any failure.
        long cnt = 0;
        String tbl = "AUTO_FILL";
        try {
            countQuery = "SELECT COUNT(package_name) FROM " + tbl;
            openDB = DBConnection.getInstance(context).openDataBase();
            cursor = openDB.rawQuery(countQuery, null);
            if (cursor != null) {
                cursor.moveToFirst();
                cnt = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e("getAutoFillItemCount", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return cnt;
    }

    //get auto fill item details from database
    public BeanAutoFillItem getAutoFillItem(String packageName, String fieldId) {
        // Exact lookup by package and field; a null argument, a miss or an error returns a
        // BeanAutoFillItem of three empty strings.
        BeanAutoFillItem item = new BeanAutoFillItem("", "", "");

        if (packageName == null || fieldId == null)
            return item;

        try {
            openDB = DBConnection.getInstance(context).openDataBase();

            cursor = openDB.query(true, "AUTO_FILL", new String[]{
                    "package_name", "field_id", "value"}, "package_name = ? AND field_id=?", new String[]{packageName, fieldId}, null, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Rows are accepted on an exact Java match of field_id only; package_name is
                    // not rechecked here.
                    if (!fieldId.equals(cursor.getString(1))) {
                        continue;
                    }

                    String key = cursor.getString(0);
                    String field = cursor.getString(1);
                    String val = cursor.getString(2);

                    //add the current column to results
                    item = new BeanAutoFillItem(key, field, val);

                    break;
                }
            }
        } catch (Exception e) {
            Log.e("getAutoFillItem", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (openDB != null)
                openDB.close();
        }

        return item;
    }

    //get auto fill list from database
    public List<BeanAutoFillItem> getAutoFillList(String keyword, int start, int limit) {
        // Same three-stage paging as getTransliterationList: every row when keyword is empty, then
        // package names starting with keyword, then values containing keyword. Each stage logs its
        // errors and returns an empty list when it fails.
        List<BeanAutoFillItem> autoFillList = new ArrayList<BeanAutoFillItem>();
        int end = start + limit;

        Log.i("getAutoFillList", "text--" + keyword);

        if (keyword == null)
            return autoFillList;

        int count = 0;
        if (keyword.length() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "AUTO_FILL", new String[]{
                                "package_name", "field_id", "value"}, "package_name ORDER BY package_name LIMIT " + start + "," + end + " COLLATE UNICODE",
                        null, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String field = cursor.getString(1);
                        String val = cursor.getString(2);
                        //add the current column to results
                        BeanAutoFillItem item = new BeanAutoFillItem(key, field, val);

                        autoFillList.add(item);
                        count = count + 1;

                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("getAutoFillList", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        count = 0;
        // With an empty keyword this becomes "%", so the prefix stage lists every package when the
        // first stage found nothing.
        String tmpText = keyword + "%";

        if (autoFillList.size() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "AUTO_FILL", new String[]{
                                "package_name", "field_id", "value"}, "package_name LIKE ? ORDER BY package_name LIMIT " + start + "," + end + " COLLATE UNICODE",
                        new String[]{tmpText}, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String field = cursor.getString(1);
                        String val = cursor.getString(2);
                        //add the current column to results
                        BeanAutoFillItem item = new BeanAutoFillItem(key, field, val);

                        autoFillList.add(item);
                        count = count + 1;

                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("getAutoFillList", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
            // The contains pattern is set only after the prefix stage has run, so the value stage
            // is reached only when both earlier stages were empty.
            tmpText = "%" + keyword + "%";
        }

        count = 0;
        if (autoFillList.size() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "AUTO_FILL", new String[]{
                                "package_name", "field_id", "value"}, "value LIKE ? ORDER BY package_name LIMIT " + start + "," + end + " COLLATE UNICODE",
                        new String[]{tmpText}, null, null, null, null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(0);
                        String field = cursor.getString(1);
                        String val = cursor.getString(2);
                        //add the current column to results
                        BeanAutoFillItem item = new BeanAutoFillItem(key, field, val);

                        autoFillList.add(item);
                        count = count + 1;

                        if (count >= limit) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("getAutoFillList", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        return autoFillList;
    }

    /**
     * Counts the rows of the same search as getAutoFillList, stage by stage, stopping at the first
     * stage whose count is not 0; a null text returns 0.
     */
    public int getAutoFillListCount(String text) {
        int count = 0;
        Log.i("getAutoFillListCount", "text--" + text);

        if (text == null)
            return count;

        if (text.length() == 0) {
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                String selectQuery = "SELECT COUNT(package_name) FROM " + "AUTO_FILL";
                cursor = openDB.rawQuery(selectQuery, null);
                if (cursor != null && cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                Log.e("getAutoFillListCount", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        if (count == 0) {

            String tmpText = text + "%";
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                cursor = openDB.query(true, "AUTO_FILL", new String[]{"COUNT(package_name)"}, "package_name LIKE ? ORDER BY package_name COLLATE UNICODE",
                        new String[]{tmpText}, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                Log.e("getAutoFillListCount", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        if (count == 0) {
            String tempText = "%" + text + "%";
            try {
                openDB = DBConnection.getInstance(context).openDataBase();
                // Last fallback: values containing the text anywhere, counted as one aggregate
                // row.
                cursor = openDB.query(true, "AUTO_FILL", new String[]{"COUNT(package_name)"}, "value LIKE ? ORDER BY package_name COLLATE UNICODE",
                        new String[]{tempText}, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                Log.e("getAutoFillListCount", e.toString());
            } finally {
                if (cursor != null)
                    cursor.close();
                if (openDB != null)
                    openDB.close();
            }
        }

        return count;
    }
}
