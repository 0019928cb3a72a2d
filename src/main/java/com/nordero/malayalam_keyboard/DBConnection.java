/*
 * Keeps one shared handle on the keyboard's SQLite file at DB_PATH + DB_NAME and makes sure that
 * file exists with every table listed in tableNames. getInstance builds the object once, and its
 * constructor runs checkDataBase. When the file is missing, or lacks an expected table,
 * checkDataBase starts CopyDatabase in the background. That task copies the bundled asset over the
 * file, then carries user rows from the first older file found into it, one table at a time.
 * onPostExecute shows a toast and deletes other files in the directory when every step worked;
 * openDataBase waits on the same copyTask before opening the file.
 */
package com.nordero.malayalam_keyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Its SQLiteOpenHelper callbacks are empty; every access in this class opens DB_PATH + DB_NAME
 * directly through SQLiteDatabase.openDatabase.
 */
public class DBConnection extends SQLiteOpenHelper {
	 
    /**
     * Names both the asset bundled with the app and the file written under DB_PATH, and is also
     * passed to the helper's constructor, so the asset must be shipped under exactly this name.
     */
    private static String DB_NAME="AND_MAL_KEYBRD_35.db";

    /**
     * getPreviousDBName checks these in array order and takes the first that exists. The order
     * therefore decides which older file is migrated when several remain. The first name is the
     * current file set aside by checkDataBase before a recopy, so its rows are migrated too.
     */
    private static String[] PREVIOUS_VER_DB_NAMES={DB_NAME+".old","AND_MAL_KEYBRD.db","AND_MAL_KEYBRD_3.db","AND_MAL_KEYBRD_12.db","AND_MAL_KEYBRD_24.db","AND_MAL_KEYBRD_30.db"};

    /**
     * Every open, copy, rename and delete here appends a file name to this string, so it must end
     * with a separator.
     */
    private static String DB_PATH = "/data/data/com.nordero.malayalam_keyboard/database/";
    /**
     * countExpectedTables compares the file's tables against this list. Adding a name here forces a recopy
     * on devices whose file lacks that table.
     */
    private static String[] tableNames={"AUTO_FILL",
            "PREDICTION_LIST",
            "USAGE_COUNT",
            "SUBJECT_WISE_PREDICTION",
            "TRANSLITERATION",
            "QUICK_INPUT_TEXT",
            "KEYBOARD_LAYOUT"

    };

    /**
     * Set by openDataBase on each call and released by close; null after a failed open.
     */
    private SQLiteDatabase sqliteDB;
    private final Context _context;
    /**
     * Set only when checkDataBase starts a copy; when the file already has every table it stays
     * null and openDataBase does not wait.
     */
    private AsyncTask<String, Void, Integer> copyTask;
    /**
     * Shared by CopyDatabase's constructor and onPostExecute: it holds the setup toast, is
     * replaced by the upgrade toast when the final status is 10 or more, and whichever is stored
     * is cancelled at the end.
     */
    Toast toast;

    /**
     * Holds the one instance together with the Context it was first built with.
     */
    private static DBConnection singleton = null;

    private DBConnection(Context context) {
	// Version 1 with empty onCreate and onUpgrade means the helper's own schema handling does
	// nothing; the file's contents come only from the asset copy and migration.
	super(context, DB_NAME, null, 1);
	this._context = context;
	// Runs once per process, because the constructor is reached only through the first getInstance
	// call.
	checkDataBase();
    }
    /**
     * Only the first call's Context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static DBConnection getInstance(Context context) {
        if(singleton==null) {
            singleton = new DBConnection(context);
        }
        return singleton;
    }
    /**
     * Opening read-write fails when the file is absent, and that triggers a copy. The copy runs in
     * the background, so when the constructor returns, the file may still be missing or only
     * partly written; openDataBase waits for the copy.
     */
    private void checkDataBase() {
	// Stays null when openDatabase throws, which is the signal below for a missing or unreadable
	// file.
	SQLiteDatabase checkDB = null;
        try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);
	}
	catch (Exception e) {
	    // database does't exist yet.
	}
	if (checkDB != null) {
	    // The check handle is closed before countExpectedTables opens its own on the same file.
	    checkDB.close();
        // copy again when not all expected tables are present
        int expectedTableCount = countExpectedTables();
        // sqlite_master names are unique, so each expected table counts at most once. Finding 6 of
        // the 7 names forces a fresh copy and migration. The current file is set aside under the
        // first older name, so the migration carries its user rows into the fresh copy.
        if(expectedTableCount < tableNames.length){
            // renameTo reports failure by returning false rather than throwing; the copy then
            // truncates and overwrites the file in place.
            new File(DB_PATH + DB_NAME).renameTo(new File(DB_PATH + PREVIOUS_VER_DB_NAMES[0]));
            // THREAD_POOL_EXECUTOR runs the copy at once instead of queueing it behind other
            // AsyncTasks on the default serial executor.
            copyTask = new CopyDatabase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    }
	}
	else {
        // No readable file: copy the asset, after which migration looks for any older-named file.
        copyTask = new CopyDatabase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

    }
    /**
     * Called only after the copy and every migration step succeeded. It removes each regular file
     * in DB_PATH except the current one, including the .old file; subdirectories are left, and an
     * exception such as listFiles returning null is swallowed.
     */
    private void deleteOldDbFiles(){
		/* delete all database files other than DB_NAME */
        try{
            File currentDBFile = new File(DB_PATH+DB_NAME);
            File fileDirectory = new File(DB_PATH);
            for( File file : fileDirectory.listFiles()){
                if(file.isFile()&&!file.equals(currentDBFile))file.delete();
            }
        }catch(Exception e){

        }
    }
    /**
     * Matches ignoring case, so a table stored as auto_fill counts as AUTO_FILL; a null name gives
     * false because equalsIgnoreCase(null) is false.
     */
    private boolean isContained(String cmp){
        try{
            for(String tableName:tableNames)
            if(tableName.equalsIgnoreCase(cmp))
                return true;
        }catch(Exception e){
        }
        return false;
    }
    /**
     * Returns 0 when the file cannot be opened or queried, since exceptions are swallowed, and
     * checkDataBase then recopies. Example: a file holding AUTO_FILL, PREDICTION_LIST and
     * android_metadata gives 2, because android_metadata is not in tableNames.
     */
    private int countExpectedTables(){
        SQLiteDatabase dbase = null;
        Cursor mTableCursor=null;
        int tblCnt = 0;
        try{
            dbase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
            if(dbase!=null)
                mTableCursor=dbase.rawQuery("select name from sqlite_master WHERE type='table'",null);
                if (mTableCursor!=null && mTableCursor.moveToFirst()) {
                    do {
                        if(isContained(mTableCursor.getString(0)))
                            tblCnt++;
                    } while (mTableCursor.moveToNext());
                }

        }catch(Exception e){

        }
        finally {
            // Closing in finally releases the file before checkDataBase may rename it.
            if(dbase!=null)
                dbase.close();
            if(mTableCursor!=null)
                mTableCursor.close();
        }
        return tblCnt;
    }

    /**
     * Status codes: -1 copy failed, 1 copy done and the chosen older file absent, 2 older file
     * found, then each read sets an odd code and each save the next even one, with the negative
     * code on failure. Each later step overwrites status, so isStepFailed alone remembers an
     * earlier failure.
     */
    private class CopyDatabase extends AsyncTask<String, Void, Integer> {
        // set when any migration step fails, so the older files it read from are kept
        boolean isStepFailed=false;

        /**
         * Runs on the thread that builds the task; ShowToastInIntentService posts the actual show
         * to the main looper.
         */
        public CopyDatabase() {
            toast = ShowToastInIntentService("Setting up database...");
        }

        @Override
        protected Integer doInBackground(String... params) {
            /* Copy database from assets to database location -1 for failure
            * 1 for success
            * */
            boolean isOldDbExist=false;
            int status=-1;//records the error digit
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Any failure from here to the final close leaves status at -1, and no migration
                // is tried.
                inputStream = _context.getAssets().open(DB_NAME);
                File filesDir = new File(DB_PATH);

                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }

                String outputFileName = DB_PATH + DB_NAME;
                // FileOutputStream creates the file or truncates an existing one, so the fresh
                // copy replaces any previous content.
                outputStream = new FileOutputStream(outputFileName);

                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes just read.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                status=1;
            } catch (Exception e) {

            } finally {
                try {
                    if (outputStream != null) outputStream.close();
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {
                }
            }
            // A failed copy returns -1, which onPostExecute treats as failure, so no files are
            // deleted.
            if(status==-1)return status;//return for catch error

            //check old db is exist
            /**
             * Sequential operation performed
             * 1.check old db exists
             * 2.get prediction list from old db and save to new
             * 3.get subject wise word list from old db and append to new
             * 4.get quick input list from old db and save to new
             * 5.get keyboard list from old db and save to new
             * */
            String oldDbName=getPreviousDBName();
            // Returns 1 here when the chosen file is absent, before status is raised to 2.
            try{
                File prevDBFile = new File(DB_PATH + oldDbName);
                if (!prevDBFile.exists()) {
                    return status;
                }
                isOldDbExist = true;
            }
            catch (Exception e) {
            }
            // -2 is reached only when the existence check threw, leaving isOldDbExist false.
            if(isOldDbExist==false)return -2;

            status=2;

            String oldDbPath = DB_PATH + oldDbName;
            String newDbPath = DB_PATH + DB_NAME;
            // One list serves all five tables, holding Strings, then Map entries, then
            // BeanLayoutItem, then BeanAutoFillItem objects; it is cleared before each read, so
            // each save's cast matches what its read stored.
            List<Object> migriationObj=new ArrayList<Object>();

            //transfer only the values.

                //1.prediction list migration
                SQLiteDatabase oldDB = null;
                SQLiteDatabase newDB = null;
                Cursor mCur=null;
                try {
                    // Each step is preceded by a 250 ms pause; with eleven pauses the task takes
                    // at least about 2.75 s, and openDataBase blocks for that time too.
                    Thread.sleep(250);
                }
                catch (Exception e){}
                try {
                    // Each step opens and closes its own connection, so a failure in one step
                    // leaves no handle open for the next.
                    oldDB = SQLiteDatabase.openDatabase(oldDbPath,
                            null, SQLiteDatabase.OPEN_READWRITE);
                    if(oldDB!=null) {
                        mCur=oldDB.rawQuery("SELECT word FROM PREDICTION_LIST",null);
                        // Only the word column is carried; other PREDICTION_LIST columns get the
                        // new table's defaults.
                        if(mCur!=null && mCur.moveToFirst()) {
                            do {
                                migriationObj.add(mCur.getString(0));
                            }while (mCur.moveToNext());
                        }
                        // Set even for an empty table; the save is then skipped and status stays 3
                        // until the next read.
                        status=3;
                    }
                }catch (Exception e){
                    status=-3;
                    isStepFailed=true;
                }
                finally {
                    if(mCur!=null)
                        mCur.close();
                    if(oldDB!=null)
                        oldDB.close();
                }
                //save prediction list migration
                try {
                    Thread.sleep(250);
                }
                catch (Exception e){}
                // Skipped when nothing was read, including when the read failed before adding any
                // row.
                if(migriationObj.size()!=0) {
                    try{
                        newDB=SQLiteDatabase.openDatabase(newDbPath,
                                null, SQLiteDatabase.OPEN_READWRITE);
                        if(newDB!=null){
                            // All inserts share one transaction; if any throws,
                            // setTransactionSuccessful is never reached and endTransaction in
                            // finally rolls back the whole batch.
                            newDB.beginTransaction();
                            // put replaces the previous word value, so one ContentValues serves
                            // every row.
                            ContentValues cValues=new ContentValues();
                            for(Object data:migriationObj){
                                cValues.put("word", (String) data);
                                // CONFLICT_IGNORE skips a row that breaks a constraint of the new
                                // table, such as a word the asset already holds under a unique
                                // key, instead of aborting the batch.
                                newDB.insertWithOnConflict("PREDICTION_LIST", null, cValues,SQLiteDatabase.CONFLICT_IGNORE);
                            }
                            newDB.setTransactionSuccessful();
                            status = 4;
                        }
                    }catch (Exception e){
                        status=-4;
                        isStepFailed=true;
                    }
                    finally {
                        if(newDB!=null) {
                            newDB.endTransaction();
                            newDB.close();
                        }
                    }
                }
                // 1 sub part end

                /*2.  get subject list from old db and update the new one*/
                try {
                    Thread.sleep(250);
                }
                catch (Exception e){}
                // Empties the prediction words so the subject step starts with an empty list.
                migriationObj.clear();
                oldDB=null;
                mCur=null;
                try {
                    oldDB = SQLiteDatabase.openDatabase(oldDbPath,
                            null, SQLiteDatabase.OPEN_READWRITE);
                    if(oldDB!=null)
                        mCur=oldDB.rawQuery("SELECT word FROM SUBJECT_WISE_PREDICTION",null);
                    // Here the cursor check sits outside the oldDB check; mCur stays null when no
                    // handle was opened, and the step leaves status unchanged.
                    if(mCur!=null){
                        if(mCur.moveToFirst()) {
                            do {
                                migriationObj.add(mCur.getString(0));
                            }while (mCur.moveToNext());
                        }
                        status=5;
                    }
                }catch (Exception e){
                    status=-5;
                    isStepFailed=true;
                }
                finally {
                    if(mCur!=null)
                        mCur.close();
                    if(oldDB!=null)
                        oldDB.close();
                }
            /*save subject list*/
                try {
                    Thread.sleep(250);
                }
                catch (Exception e){}
                newDB=null;
                if(migriationObj.size()!=0) {
                    try{
                        newDB=SQLiteDatabase.openDatabase(newDbPath,
                                null, SQLiteDatabase.OPEN_READWRITE);
                        if(newDB!=null){
                            newDB.beginTransaction();
                            ContentValues cValues=new ContentValues();
                            for(Object data:migriationObj){
                                cValues.put("word", (String) data);
                                newDB.insertWithOnConflict("SUBJECT_WISE_PREDICTION", null, cValues, SQLiteDatabase.CONFLICT_IGNORE);
                            }
                            newDB.setTransactionSuccessful();
                            status = 6;
                        }
                    }catch (Exception e){
                        status=-6;
                        isStepFailed=true;
                    }
                    finally {
                        if(newDB!=null) {
                            newDB.endTransaction();
                            newDB.close();
                        }
                    }
                }

                //2 sub part end

                /*3. get quick input list from old db and save to new */
                try {
                    Thread.sleep(250);
                }
                catch (Exception e){}

                migriationObj.clear();
                oldDB=null;
                mCur=null;
                try {
                    oldDB = SQLiteDatabase.openDatabase(oldDbPath,
                            null, SQLiteDatabase.OPEN_READWRITE);
                    if(oldDB!=null)
                        mCur=oldDB.rawQuery("SELECT keyword,content FROM QUICK_INPUT_TEXT",null);
                    if(mCur!=null){
                        if(mCur.moveToFirst()) {
                            do {
                                String keyword=mCur.getString(0);
                                String content=mCur.getString(1);
                                // The entry keeps keyword and content together until the save
                                // step.
                                Map.Entry<String,String> keydata= new AbstractMap.SimpleEntry<String, String>(keyword,content);
                                migriationObj.add(keydata);
                            }while (mCur.moveToNext());
                        }
                        status=7;
                    }
                }catch (Exception e){
                    status=-7;
                    isStepFailed=true;
                }
                finally {
                    if(mCur!=null)
                        mCur.close();
                    if(oldDB!=null)
                        oldDB.close();
                }
                //save
            try {
                Thread.sleep(250);
            }
            catch (Exception e){}
                newDB=null;
                if(migriationObj.size()!=0) {
                    try{newDB=SQLiteDatabase.openDatabase(newDbPath,
                            null, SQLiteDatabase.OPEN_READWRITE);
                        if(newDB!=null){
                            newDB.beginTransaction();
                            ContentValues cValues=new ContentValues();
                            for(Object data:migriationObj){
                                Map.Entry<String,String> keydata=(Map.Entry<String,String>)data;
                                // A NULL keyword or content makes toString throw, which rolls back
                                // the whole quick input batch and sets -8.
                                cValues.put("keyword",keydata.getKey().toString());
                                cValues.put("content",keydata.getValue().toString());
                                newDB.insertWithOnConflict("QUICK_INPUT_TEXT", null, cValues, SQLiteDatabase.CONFLICT_IGNORE);
                            }
                            newDB.setTransactionSuccessful();
                            status = 8;
                        }
                    }catch (Exception e){
                            status=-8;
                            isStepFailed=true;
                    }
                    finally {
                        if(newDB!=null) {
                        newDB.endTransaction();
                        newDB.close();
                        }
                    }
                }

                //3 sub part end

                /*4.get keyboard list from old db and save to new*/
                try {
                    Thread.sleep(250);
                }
                catch (Exception e){}

                migriationObj.clear();
                oldDB=null;
                mCur=null;
                try {
                    oldDB = SQLiteDatabase.openDatabase(oldDbPath,
                            null, SQLiteDatabase.OPEN_READWRITE);
                    if(oldDB!=null)
                        mCur=oldDB.rawQuery("SELECT layout_name,char_type,char_set_shift_off,char_set_shift_on FROM KEYBOARD_LAYOUT",null);
                    if(mCur!=null){
                        if(mCur.moveToFirst()) {
                            do {
                                String laytName=mCur.getString(0);
                                String charType=mCur.getString(1);
                                // The shift-off and shift-on character sets are set after
                                // construction.
                                BeanLayoutItem newItem=new BeanLayoutItem(laytName,charType);
                                newItem.setCharSetShiftOff(mCur.getString(2));
                                newItem.setCharSetShiftOn(mCur.getString(3));
                                migriationObj.add(newItem);
                            }while (mCur.moveToNext());
                        }
                        status=9;
                    }
                }catch (Exception e){
                    status=-9;
                    isStepFailed=true;
                }
                finally {
                    if(mCur!=null)
                        mCur.close();
                    if(oldDB!=null)
                        oldDB.close();
                }

                //save list
                try {
                    Thread.sleep(250);
                }
                catch (Exception e){}

                newDB=null;
                if(migriationObj.size()!=0) {
                    try{newDB=SQLiteDatabase.openDatabase(newDbPath,
                            null, SQLiteDatabase.OPEN_READWRITE);
                        if(newDB!=null){
                            newDB.beginTransaction();
                            ContentValues cValues=new ContentValues();
                            for(Object data:migriationObj){
                                BeanLayoutItem curItem=(BeanLayoutItem)data;
                                // Rows with an empty layout name or character type are left out of
                                // the new table.
                                if(curItem.getLayoutName().length()==0||curItem.getLayoutType().length()==0)
                                    continue;
                                cValues.put("layout_name", curItem.getLayoutName());
                                cValues.put("char_type", curItem.getLayoutType());
                                cValues.put("char_set_shift_off",curItem.getCharSetShiftOff());
                                cValues.put("char_set_shift_on",curItem.getCharSetShiftOn());
                                newDB.insertWithOnConflict("KEYBOARD_LAYOUT", null, cValues, SQLiteDatabase.CONFLICT_IGNORE);
                            }
                            newDB.setTransactionSuccessful();
                            // A final status of 10 or more, which triggers the upgraded toast,
                            // comes from this save or from the auto-fill read and save that
                            // follow.
                            status=10;
                        }
                    }catch (Exception e){
                            status=-10;
                            isStepFailed=true;
                    }
                    finally {
                        if(newDB!=null) {
                        newDB.endTransaction();
                        newDB.close();
                        }
                    }
                }

                //4 sub part end

            /*5. get  auto fill data to db*/
            try {
                Thread.sleep(250);
            }
            catch (Exception e){}

            migriationObj.clear();
            oldDB=null;
            mCur=null;
            try {
                oldDB = SQLiteDatabase.openDatabase(oldDbPath,
                        null, SQLiteDatabase.OPEN_READWRITE);
                if(oldDB!=null)
                    mCur=oldDB.rawQuery("SELECT package_name,field_id,value FROM AUTO_FILL",null);
                if(mCur!=null){
                    if(mCur.moveToFirst()) {
                        do {
                            String pkgName=mCur.getString(0);
                            String fldId=mCur.getString(1);
                            String fldValue=mCur.getString(2);
                            BeanAutoFillItem newItem=new BeanAutoFillItem(pkgName,fldId,fldValue);
                            migriationObj.add(newItem);
                        }while (mCur.moveToNext());
                    }
                    status=11;
                }
            }catch (Exception e){
                status=-11;
                isStepFailed=true;
            }
            finally {
                if(mCur!=null)
                    mCur.close();
                if(oldDB!=null)
                    oldDB.close();
            }

            //save list
            try {
                Thread.sleep(250);
            }
            catch (Exception e){}

            newDB=null;
            if(migriationObj.size()!=0) {
                try {
                    newDB=SQLiteDatabase.openDatabase(newDbPath,
                            null, SQLiteDatabase.OPEN_READWRITE);
                    if(newDB!=null){
                        newDB.beginTransaction();
                        ContentValues cValues=new ContentValues();
                        for(Object data:migriationObj){
                            BeanAutoFillItem curItem=(BeanAutoFillItem)data;
                            // Rows with an empty package name or field id are left out.
                            if(curItem.getPackageName().toString().length()==0||curItem.getFieldId().toString().length()==0)
                                continue;
                            cValues.put("package_name", curItem.getPackageName());
                            cValues.put("field_id", curItem.getFieldId());
                            cValues.put("value",curItem.getValue());
                            newDB.insertWithOnConflict("AUTO_FILL", null, cValues, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                        newDB.setTransactionSuccessful();
                        // 12, the highest code, is set only when the auto-fill batch commits.
                        status=12;
                    }
                }catch (Exception e){
                    status=-12;
                    isStepFailed=true;
                }
                finally {
                    if(newDB!=null) {
                        newDB.endTransaction();
                        newDB.close();
                    }
                }
            }

            //5 sub part end

            try {
                Thread.sleep(250);
            }
            catch (Exception e){}
            migriationObj.clear();

            // Returns the code of the last step that ran; earlier failures show only through
            // isStepFailed.
            return status;

        }
        @Override
        protected void onPostExecute(Integer status) {
            try {
				/*check status*/
                if (status >= 10) {
                    toast = ShowToastInIntentService("Database upgraded.");
                }
            /*delete old db files, only when the copy and every migration step worked*/
                if (status > 0 && !isStepFailed) deleteOldDbFiles();
                if (toast != null) {
                    toast.cancel();
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Returns the first name in PREVIOUS_VER_DB_NAMES whose file exists under DB_PATH, or an empty
     * string when none exists or the check throws.
     */
    private String getPreviousDBName(){
        try{
            for(String db:PREVIOUS_VER_DB_NAMES){
                if((new File(DB_PATH+db)).exists())
                    return db;
            }
        }catch (Exception e){}
        return "";

    }
    /**
     * Builds the toast on the calling thread and posts show to the main looper, so a background
     * thread can use it; the toast is returned for later cancelling, or null when makeText throws.
     */
    public Toast ShowToastInIntentService(final String sText) {
        final Toast toastInst;
        try {
            toastInst = Toast.makeText(_context, sText, Toast.LENGTH_LONG);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        toastInst.show();
                    } catch (Exception e) {
                    }
                }
            });
            return toastInst;
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Waits for a copy started by checkDataBase to finish first. On failure the exception is
     * swallowed and null is returned.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        // get blocks the caller until doInBackground returns; its result is ignored, so a failed
        // copy still goes on to open whatever file is present.
        try {
            if (copyTask != null) copyTask.get();
        }
        catch (Exception e) {
        }
        try {
			// The handle is kept in sqliteDB so close can release it later.
			sqliteDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
			SQLiteDatabase.OPEN_READWRITE);
       }
       catch (Exception e) {
            sqliteDB = null;
       }

		return sqliteDB;
     }

    /**
     * Closes the handle from openDataBase, then the helper's own; exceptions from either are
     * swallowed. Being synchronized, concurrent close calls do not interleave.
     */
    @Override
    public synchronized void close() {
			try {
				if (sqliteDB != null)
					sqliteDB.close();
				 super.close();
		   }
		 catch (Exception e) {
		}
     }
    /**
     * The tables come from the asset copy, so there is nothing to create here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

     /**
      * The version stays at 1; schema changes are handled by the recopy and migration started in
      * checkDataBase.
      */
     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     }
}
