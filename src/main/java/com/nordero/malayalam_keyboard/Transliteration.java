/*
 * Shows the user's stored English-keyword-to-Malayalam mappings from the local database one page
 * at a time, and lets the user add, edit, delete, search, clear and bulk-import them. Static
 * methods also serve the soft keyboard: a typed word starts a database lookup and, if enabled, a
 * remote lookup, each on a cancellable AsyncTask kept in a static field so the next word cancels
 * the previous lookup before both push candidates into the SoftKeyboard. DisplayListTask counts
 * the matching rows, works out the page count and rebuilds the list layout, and most edits end by
 * starting it again. The static singleInstance flag is shared by dialogs and tasks to hold off a
 * second add, update or download while one is running. Bulk import has two stages: a master file
 * yields comma-separated file ids, and each id is fetched by its own task and inserted in one
 * database transaction.
 */
package com.nordero.malayalam_keyboard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Activity for the mapping list; its static members and static nested tasks are also called from
 * the keyboard, which has no instance of this activity.
 */
public class Transliteration extends AppCompatActivity {
    /**
     * Search field inside the action bar custom view; it is null until the search bar has been
     * opened once and is replaced by a fresh view on each reopen.
     */
    private EditText edtSearch;
    /**
     * Cached in onPrepareOptionsMenu so handleMenuSearch can swap its icon between search and
     * close.
     */
    private MenuItem mSearchAction;
    /**
     * Toggled only by handleMenuSearch; onBackPressed and the update and delete reloads read it to
     * decide whether the search text still applies.
     */
    private boolean isSearchOpened;
    /**
     * Latest list task started through displayListTask, kept so the next call can cancel it; tasks
     * started with a direct execute() are not stored here.
     */
    AsyncTask objDisplayTask;
    /**
     * Keyboard lookups are static so that each new call, made without an activity instance, can
     * cancel the lookup still running for the previous word.
     */
    static AsyncTask objCloudTask, objDBTask;
    /**
     * The download base can be overridden by the system property drive.base, and a file id is
     * appended after it; MASTER_FILE names the file whose body lists further file ids.
     */
    String TRANS_URL_SYNC = System.getProperty("drive.base", "https://drive.google.com") + "/uc?download&id=", MASTER_FILE = "YOUR_DRIVE_FILE_ID";
    /**
     * Shared text of the row being edited or added: set on long touch, kept current by the
     * dialogs' text watchers, and read by showDialogForAddMalayalamForAnotherKeyword when it
     * inserts after a confirmation, so they must hold the latest typed values.
     */
    private String strUpdateKeyword, strUpdateMalayalamContent;
    //Pagination
    int ITEMS_PER_PAGE = 25;
    /**
     * intUpdateCount carries the long-pressed row's count into the old and new beans of an update;
     * intCurrentPage records that row's page so the list reloads on the same page after an update
     * or a delete.
     */
    private int intUpdateCount, intCurrentPage;
    private AdView adView;
    FloatingActionButton btnTransliterationAdd;
    /**
     * Static re-entry guard shared by every instance, dialog and task; it is set before an add,
     * update, delete or download begins and cleared on completion and on most error paths, and the
     * download dialog refuses to start while it is true.
     */
    public static  boolean singleInstance=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, toolbar and add button are set up in one try block, and an exception there is
        // swallowed so the ad and help steps below still run.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_transliteration);
            isSearchOpened = false;//Search Button
            Toolbar toolbar=(Toolbar)findViewById(R.id.tbrTransliteration);
            if(toolbar!=null){
                toolbar.inflateMenu(R.menu.transliteration);
                // The toolbar listener returns true for every item, which marks the click handled
                // without acting on it.
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        return true;
                    }
                });
            }
            // Once installed as the support action bar, this toolbar is what handleMenuSearch
            // later fills with the search custom view.
            setSupportActionBar(toolbar);
            try{
                // Exceptions from these calls are swallowed so that a missing bar does not stop
                // the rest of onCreate.
                getSupportActionBar().setDisplayShowHomeEnabled(true);//set up or back button if its action bar
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }catch(Exception e){}

            this.btnTransliterationAdd = (FloatingActionButton) findViewById(R.id.btnTransliterationAdd);
        } catch (Exception e) {
        }//Activity Initialization

        //Advertisement banner
        try {
            // The banner loads only in production builds; otherwise adView stays null, which
            // onDestroy checks before destroying it.
            if (Install.PRODUCTION_BUILD) {
                adView = (AdView) this.findViewById(R.id.adView);
                // Every ad callback only logs under the tag MAK, so an ad failure never changes
                // what the screen shows.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("MAK", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("MAK", "onAdFailedToLoad>>" + errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("MAK", "onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("MAK", "onAdClicked");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.d("MAK", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("MAK", "onAdClosed");
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }

        // show() returns without waiting for the user, so the flag blocks re-entry only while
        // showDialogForItemAdd builds the dialog and is cleared again right afterwards.
        btnTransliterationAdd.setOnClickListener(new View.OnClickListener() {//Call Add Item Screen
            @Override
            public void onClick(View v) {
                try {
                    if (singleInstance) {
                        return;
                    }
                    singleInstance = true;
                    showDialogForItemAdd("Add Item", "", "Save", "", "Cancel");
                } catch (final Exception e) {

                }
                singleInstance = false;
            }
        });

        // The same screen index 2 goes to both calls, tying this help text to this screen's visit
        // status; the help overlay is shown only while that status is false.
        if (!Common.getScreenVisitStatus(2,this.getApplicationContext())) {
            Common objCommon = new Common(Transliteration.this);
            objCommon.showHelpDialog(getResources().getString(R.string.help_overlay_text_transliteration), 2);
        }
    }

    @Override
    public void onDestroy() {
        // adView is null in non-production builds or if the banner setup failed, so it is checked
        // before destroy and before super.onDestroy.
        try {
            if (adView != null) adView.destroy();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Can be called from any thread: the Toast object is built on the caller's thread, while
     * inflating, filling and showing its custom view is posted to the main looper. The toast is
     * returned before it is shown, and null is returned if building it throws.
     */
    public Toast showToastInIntentService(final String sText) {//Commone Toast Function for AsyncTask
        final Toast objtoast;

        try {
            objtoast = new Toast(getApplicationContext());

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater objLayoutInflater = getLayoutInflater();
                    // The inflated layout provides the text view and becomes the toast's whole
                    // view; gravity and a long duration are set just before show.
                    View objLayout = objLayoutInflater.inflate(R.layout.amk_toast,(ViewGroup) findViewById(R.id.custom_toast_layout));
                    TextView txtView = (TextView) objLayout.findViewById(R.id.textToShow);//find it in its layout
                    txtView.setText(sText);
                    objtoast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    objtoast.setDuration(Toast.LENGTH_LONG);
                    objtoast.setView(objLayout);
                    objtoast.show();
                }
            });
        } catch (final Exception e) {
            return null;
        }
        return objtoast;
    }

    /**
     * Keyboard entry point for one typed word. listTransliterationItems is emptied first so items
     * from the previous word are never paired with new candidates. With auto-translate the typed
     * word becomes the only candidate at once, before any lookup returns. The database lookup
     * always runs and the cloud lookup only when enabled; both are asynchronous, so either may
     * finish first. Example: "amma" with both flags true shows [amma], the database task then
     * replaces the strip with [amma, matches...], and the cloud task appends its words.
     */
    public static void getTransliterationWordList(String strWord, SoftKeyboard objSoftKeyboard, boolean isAutoTranslate, boolean isCloudSuggestion) {
        objSoftKeyboard.listTransliterationItems = new ArrayList<BeanTransliterationItem>();
        if(isAutoTranslate)objSoftKeyboard.updatePredictionTextCandidates(new ArrayList<String>(Arrays.asList(strWord)));
        getWordListFromDB(strWord, objSoftKeyboard, isAutoTranslate);
        if(isCloudSuggestion)getWordListFromServer(strWord, objSoftKeyboard);
    }


    /**
     * Cancelling the previous lookup keeps its results off the strip, because AsyncTask calls
     * onCancelled instead of onPostExecute for a cancelled task.
     */
    private static void getWordListFromDB(String keyword, SoftKeyboard objSoftKeyboard, boolean isAutoTranslate){
        if (objDBTask != null) objDBTask.cancel(true);
        // From API 11 the plain execute() is serial, so the thread pool lets the database and
        // cloud lookups run side by side instead of queueing one behind the other.
        if (Build.VERSION.SDK_INT >= 11) {
            objDBTask = new GetWordListFromDB(keyword, objSoftKeyboard, isAutoTranslate).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else objDBTask = new GetWordListFromDB(keyword, objSoftKeyboard, isAutoTranslate).execute();
    }

    /**
     * Looks up stored mappings for one keyword; DbFunctions is built with the keyboard as its
     * context, so this works without the activity.
     */
    private static class GetWordListFromDB extends AsyncTask<Void, Void, List<BeanTransliterationItem>> {
        SoftKeyboard objSoftKeyboard;
        DbFunctions dbFunction;
        String mKeyword;
        boolean isAutoTranslate;

        public GetWordListFromDB(String mKeyword, SoftKeyboard objSoftKeyboard, boolean isAutoTranslate) {
            this.mKeyword = mKeyword;
            this.objSoftKeyboard = objSoftKeyboard;
            dbFunction = new DbFunctions(objSoftKeyboard);
            this.isAutoTranslate = isAutoTranslate;
        }

        @Override
        protected List<BeanTransliterationItem> doInBackground(Void... params) {
            // A task cancelled before it starts skips the query; its onPostExecute will not run
            // either way.
            if (this.isCancelled()) {
                return new ArrayList<BeanTransliterationItem>();
            }
            return dbFunction.getTransliterationByKeyword(mKeyword);
        }

        @Override
        protected void onPostExecute(List<BeanTransliterationItem> objList) {
            try {
                // An empty result leaves the strip as set before, for example the auto-translate
                // entry alone, and keeps the empty item list set in getTransliterationWordList.
                if (objList.size() != 0) {
                    List<String> candidateList = new ArrayList<String>();
                    // Reset again because this runs later on the main thread, so the item list and
                    // candidateList are built together and stay aligned.
                    objSoftKeyboard.listTransliterationItems=new ArrayList<BeanTransliterationItem>();
                    // With auto-translate the typed word sits at index 0. listTransliterationItems
                    // is then one shorter than candidateList, and a Malayalam entry equal to the
                    // keyword is skipped.
                    if(isAutoTranslate)candidateList.add(mKeyword);
                    // Candidates are de-duplicated by Malayalam text, keeping the first row.
                    // Example with auto-translate: rows (amma,M1), (amma,M2), (ammaa,M1) give
                    // candidates [amma, M1, M2] and items [(amma,M1), (amma,M2)], so item i
                    // matches candidate i+1.
                    for (BeanTransliterationItem objTmpBeanTransliterationItem : objList) {
                        if (!isItemAlreadyExistInList(candidateList, objTmpBeanTransliterationItem.getMalayalam())) {
                            candidateList.add(objTmpBeanTransliterationItem.getMalayalam());
                            objSoftKeyboard.listTransliterationItems.add(objTmpBeanTransliterationItem);//Add english items of suggestions
                        }
                    }
                    // Replaces the whole strip, including the auto-translate entry set earlier.
                    objSoftKeyboard.updatePredictionTextCandidates(candidateList);
                }
            } catch (Exception e) {
                singleInstance = false;
                Log.d("Transliteration", "excep2>>" + e.toString());
            }
        }

    }

    /**
     * Builds the request by putting the URI-encoded word where the template says keyword, so
     * spaces and non-ASCII characters are percent-encoded. The base can be overridden by the
     * system property inputtools.base, and five results are asked for. The previous cloud task is
     * cancelled first, as for the database lookup.
     */
    public static void getWordListFromServer(String strWord, SoftKeyboard objSoftKeyboard) {
        if (objCloudTask != null) objCloudTask.cancel(true);
        String strURL_Format = System.getProperty("inputtools.base", "https://www.google.com/inputtools") + "/request?text=keyword&ime=transliteration_en_ml&num=5&cp=0&cs=0&ie=utf-8&oe=utf-8&app=jsapi";
        strURL_Format = strURL_Format.replace("keyword", Uri.encode(strWord));
        if (Build.VERSION.SDK_INT >= 11) {
            objCloudTask = new GetWordListFromCloud(objSoftKeyboard, strWord).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strURL_Format);
        } else objCloudTask = new GetWordListFromCloud(objSoftKeyboard, strWord).execute(strURL_Format);
    }

    /**
     * Fetches remote suggestions for one word and hands them to the keyboard; output is a field
     * filled only in onPostExecute.
     */
    private static class GetWordListFromCloud extends AsyncTask<String, Void, StringBuffer> {
        StringBuffer output = new StringBuffer();
        SoftKeyboard objSoftKeyboard;
        String mKeyword;
        public GetWordListFromCloud(SoftKeyboard objSoftKeyboard, String mKeyword) {
            this.mKeyword = mKeyword;
            this.objSoftKeyboard = objSoftKeyboard;
        }

        @Override
        protected StringBuffer doInBackground(String... urls) {
            if (this.isCancelled()) {
                return new StringBuffer("");
            }

            InputStream inputStream = null;
            HttpClient httpClient = null;
            String strUrlContent = "";
            StringBuffer strUrlContentBuffer = new StringBuffer("");
            try {
                HttpParams httpParams = new BasicHttpParams();
                int timeoutConnection = 3000;//Set connection and socket timeouts
                HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                int timeoutSocket = 5000;
                HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

                HttpResponse mHttpResponse;
                for (String strUrl : urls) {
                    httpClient = new DefaultHttpClient(httpParams);
                    HttpGet httpGet = new HttpGet(new URI(strUrl));
                    mHttpResponse = httpClient.execute(httpGet);//Create new HttpResponse mHttpResponse
                    if (this.isCancelled()) {
                        httpGet.abort();
                        return new StringBuffer("");
                    }
                    inputStream = mHttpResponse.getEntity().getContent();//Connect and read from server.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));//Convert Inputstream to Readable format;

                    // readLine drops line breaks, so a multi-line body is joined into one string;
                    // tokens are split later on separator characters, not on newlines.
                    while ((strUrlContent = reader.readLine()) != null) {
                        strUrlContentBuffer.append(strUrlContent);
                    }
                }
            } catch (final Exception e) {
                singleInstance = false;
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                    if (httpClient != null) httpClient.getConnectionManager().shutdown();
                } catch (Exception e) {
                }
            }
            return strUrlContentBuffer;
        }

        @Override
        protected void onPostExecute(StringBuffer objStringBufferOutput) {
            try {
                // Jsoup.parse followed by body().text() strips any markup and unescapes entities,
                // leaving plain text for the tokenizer below.
                if (objStringBufferOutput.length() != 0) {
                    List<String> strMalayalamWordList = new ArrayList<>();
                    Document objDocument = Jsoup.parse(objStringBufferOutput.toString());
                    output.append(objDocument.body().text());
                    singleInstance = false;
                    StringBuilder objStringBuilder = new StringBuilder("");
                    // Splits the text on any character from getWordSeparatorCharacters; a token is
                    // kept only if it is not English by isEnglishWord, not already on the
                    // keyboard's strip and not already collected. A token after the last separator
                    // is never checked. Example: [ "amma","w" ] with w a non-Latin word gives
                    // empty tokens (dropped, since isEnglishWord("") is true), then "amma"
                    // (English, dropped), then w (kept).
                    for (Character c : output.toString().toCharArray()) {
                        if (getWordSeparatorCharacters().contains(c + "")) {

                            if (!isEnglishWord(objStringBuilder.toString()) && !objSoftKeyboard.isItemExistInPredictionList(objStringBuilder.toString()) && !isItemAlreadyExistInList(strMalayalamWordList, objStringBuilder.toString()))
                                strMalayalamWordList.add(objStringBuilder.toString());
                            objStringBuilder.setLength(0);
                        } else {
                            objStringBuilder.append(c);
                        }
                    }
                    List<BeanTransliterationItem> objBeanTransliterationItemList = new ArrayList<>();
                    BeanTransliterationItem objBeanTransliterationItem;
                    for (String strTmpItem : strMalayalamWordList) {//Convert strings to BeanTransliterationItem
                        // Remote words carry the typed word as their keyword and a count of 0.
                        objBeanTransliterationItem = new BeanTransliterationItem(mKeyword, strTmpItem, 0);
                        objBeanTransliterationItemList.add(objBeanTransliterationItem);
                    }

                    // The keyword is passed along with the items, and remote words are appended to
                    // the strip rather than replacing it.
                    objSoftKeyboard.addToPredictionTextCandidates(mKeyword, objBeanTransliterationItemList);
                } else {
                    // An empty response still reports an empty list for this keyword.
                    objSoftKeyboard.addToPredictionTextCandidates(mKeyword, new ArrayList<BeanTransliterationItem>());
                }
            } catch (final Exception e) {
                singleInstance = false;
            }
        }
    }

    /**
     * Exact, case-sensitive linear search; a null item matches nothing, and a null list throws.
     */
    private static boolean isItemAlreadyExistInList(List<String> listItems, String strItem) {
        for (String strTmpItem : listItems) {
            if (strTmpItem.equals(strItem)) return true;
        }
        return false;
    }

    /**
     * Returns true for an empty string or for one that begins with at least one ASCII letter,
     * since the scan stops at the first non-letter and reports whether any letters came before it.
     * Examples: "amma" and "ab3" give true, "3ab", " x" and non-Latin words give false. Accented
     * Latin letters count as non-letters, and null returns false through the catch.
     */
    private static boolean isEnglishWord(String strWord) {
        try {
            int intCount = 0;
            for (Character c : strWord.toCharArray()) {
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    intCount++;
                } else return (intCount > 0);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * True only when every character is an ASCII letter; digits, spaces and hyphens fail, so "ab
     * c" is rejected. An empty string passes, and the callers' length checks stop it later.
     */
    private static boolean isValidEnglishWord(String strWord) {
        try {
            for (Character c : strWord.toCharArray()) {
                // The letter case has an empty body; only a non-letter returns early.
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
                else return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Brackets, double quote, comma, colon, braces and the ten digits end a token; every other
     * character, spaces included, stays inside it.
     */
    private static String getWordSeparatorCharacters() {
        return "[]\",:{}0123456789";
    }

    /**
     * Reloads the unfiltered first page on the default serial executor; called after a file import
     * succeeds.
     */
    public void refreshList() {
        DisplayListTask objDisplayListTask = new DisplayListTask("", 1);
        objDisplayListTask.execute();
    }



    /**
     * Inflates the same menu resource that onCreate put on the toolbar, so the items below reach
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {//Load Menu
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.transliteration, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-read each time the menu is prepared so handleMenuSearch has the current item.
        mSearchAction = menu.findItem(R.id.menu_item_transliteration_search);
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)//Load item based on selection
    {

        // Each branch runs its action in its own try and returns true, so a failing action is
        // swallowed rather than passed to super.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_item_transliteration_texts_delete_all) {
            try {
                // The connection singleton is touched before a DbFunctions is made, as everywhere
                // in this file; the returned instance is not kept.
                DBConnection.getInstance(getApplicationContext());//single instanceof sql controller
                DbFunctions objDbFunctions = new DbFunctions(getApplicationContext());
                // The confirmation dialog is offered only when the table has rows; otherwise a
                // short Empty List toast appears.
                if (objDbFunctions.getTransliterationCount() > 0) {
                    showDialogForDeleteAll("Clear Transliteration list.", "Are you sure to remove all?", "Ok", "", "Cancel");
                } else Toast.makeText(getApplicationContext(), "Empty List", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
            return true;
        } else if (id == R.id.menu_item_transliteration_search) {
            try {
                handleMenuSearch();
            } catch (Exception e) {
            }
            return true;
        } else if (id == R.id.menu_item_transliteration_settings) {
            try {
                showTransliterationSettings("Settings", "", "Ok", "", "");
            } catch (Exception e) {
            }
            return true;
        } else if (id == R.id.menu_item_transliteration_texts_download_list) {
            try {
                // Asks for confirmation first; only its OK starts the master-file download.
                showDialogForDownloadList("Download Transliteration list.", "This transliteration list is collected from the internet; it may contain inaccurate, repeated items and also words that not used in your slang. Are you sure to proceed ?", "Ok", "", "Cancel");
            } catch (Exception e) {
            }
            return true;
        } else if (id == R.id.menu_item_transliteration_help) {
            try {
                // Opens the help screen with this activity's custom forward transition.
                Intent objIntentHelp = new Intent(getApplicationContext(), Help.class);
                startActivity(objIntentHelp);
                Transliteration.this.overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
            } catch (Exception e) {
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each checkbox writes its own preference with commit() as soon as it is clicked, so OK and
     * Cancel only close the dialog and nothing is saved in a batch. A missing preference reads as
     * true for all three options.
     */
    public void showTransliterationSettings(String strTitle, String strMessage, String strOk, String strMiddle, String strCancel) {
        try {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View mView = layoutInflaterAndroid.inflate(R.layout.transliteration_settings, null);
            AlertDialog.Builder objAlertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
            objAlertDialog.setMessage(strMessage);
            objAlertDialog.setTitle(strTitle);
            objAlertDialog.setCancelable(true);
            objAlertDialog.setView(mView);

            try {
                final CheckBox cbTrasliterationShowEnglish, cbTrasliterationAddSelection, cbTrasliterationCloudSuggestion;
                // Read once to set the initial check marks; the click handlers fetch the
                // preferences again when they write.
                SharedPreferences objSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                final boolean isShowEnglish = objSharedPreferences.getBoolean("cbTransliterationShowEnglish", true);
                cbTrasliterationShowEnglish = (CheckBox) mView.findViewById(R.id.cb_transliteration_show_english);
                cbTrasliterationShowEnglish.setChecked(isShowEnglish);
                cbTrasliterationShowEnglish.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            SharedPreferences objSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor objEditor = objSharedPreferences.edit();
                            objEditor.putBoolean("cbTransliterationShowEnglish", ((CheckBox) v).isChecked());
                            objEditor.commit();
                        } catch (Exception e) {

                        }
                    }
                });

                final boolean isAddSelection = objSharedPreferences.getBoolean("cbTransliterationAddSelection", true);
                cbTrasliterationAddSelection = (CheckBox) mView.findViewById(R.id.cb_transliteration_add_selection);
                cbTrasliterationAddSelection.setChecked(isAddSelection);
                cbTrasliterationAddSelection.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            SharedPreferences objSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor objEditor = objSharedPreferences.edit();
                            objEditor.putBoolean("cbTransliterationAddSelection", ((CheckBox) v).isChecked());
                            objEditor.commit();
                        } catch (Exception e) {

                        }
                    }
                });

                final boolean isCloudSuggestion = objSharedPreferences.getBoolean("cbTransliterationCloudSuggestion", true);
                cbTrasliterationCloudSuggestion = (CheckBox) mView.findViewById(R.id.cb_transliteration_cloud_suggestion);
                cbTrasliterationCloudSuggestion.setChecked(isCloudSuggestion);
                cbTrasliterationCloudSuggestion.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            SharedPreferences objSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor objEditor = objSharedPreferences.edit();
                            objEditor.putBoolean("cbTransliterationCloudSuggestion", ((CheckBox) v).isChecked());
                            objEditor.commit();
                        } catch (Exception e) {

                        }
                    }
                });


            } catch (Exception e) {

            }

            // A button is added only for a non-empty label; the menu passes an empty cancel label,
            // so this dialog shows only OK.
            if (!strOk.equals("")) {
                objAlertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }
            if (!strCancel.equals("")) {
                objAlertDialog.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }
            objAlertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Toggles the action-bar search. Closing restores title and home, hides the keyboard, resets
     * the icon and reloads the unfiltered first page. Opening installs the custom search view at
     * full width, hides the title, hooks up live filtering and shows the keyboard. isSearchOpened
     * changes last in each branch.
     */
    protected void handleMenuSearch() {
        ActionBar objAction = getSupportActionBar(); //get the actionbar
        if (isSearchOpened) { //test if the search is open
            objAction.setDisplayShowCustomEnabled(false);//remove the search bar
            objAction.setDisplayShowTitleEnabled(true); //show the title in the action bar
            try {
                objAction.setDisplayShowHomeEnabled(true);//set up or back button if its action bar
                objAction.setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//hides the keyboard
            // edtSearch is set here because the closing branch is reached only after the opening
            // branch has run.
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);

            //add the search icon in the action bar
            if (Build.VERSION.SDK_INT >= 21) {

                // The themed getDrawable overload exists from API 21; older versions use the
                // single-argument form.
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search, getApplicationContext().getTheme()));

            } else {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search));
            }
            // Started with a direct execute(), so this task is not kept in objDisplayTask and
            // later displayListTask calls will not cancel it.
            DisplayListTask objDisplayListTask = new DisplayListTask("", 1);
            objDisplayListTask.execute();

            isSearchOpened = false;

        } else { //open the search entry
            objAction.setDisplayShowCustomEnabled(true); //enable the custom view
            try {
                objAction.setDisplayShowHomeEnabled(false);//set up or back button if its action bar
                objAction.setDisplayHomeAsUpEnabled(false);
            } catch (Exception e) {
            }
            // A new custom view is inflated on each open; its layout params are forced to
            // MATCH_PARENT so the field spans the bar.
            objAction.setCustomView(R.layout.transliteration_input_text_search_bar);//add the custom view
            ViewGroup.LayoutParams params = getSupportActionBar().getCustomView().getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getSupportActionBar().getCustomView().setLayoutParams(params);
            objAction.setDisplayShowTitleEnabled(false); //hide the title
            edtSearch = (EditText) objAction.getCustomView().findViewById(R.id.edtSearch);//find the EditText of the Custom Layout
            // The watcher is added to the freshly inflated field, so each open has exactly one
            // watcher on its own field.
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Each text change runs a search for the full current text from page 1,
                    // cancelling the previous search. Example: typing "am" starts a task for "a"
                    // and then one for "am", and the "a" task is cancelled if still running.
                    displayListTask(Transliteration.this.edtSearch.getText().toString(), 1);
                }

                @Override
                public void afterTextChanged(Editable arg0) {


                }
            });
            edtSearch.requestFocus(); //request the focus on the edittext
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);//open the keyboard focused in the edtSearch


            //change the icon to close search
            if (Build.VERSION.SDK_INT >= 21) {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search, getApplicationContext().getTheme()));

            } else {

                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search));
            }
            isSearchOpened = true;
        }
    }

    /**
     * Loads one page of mappings matching a keyword and rebuilds the list layout. It is an inner
     * class so it can reach the views; totalCount and numberOfPages are set in the background and
     * read later by onPostExecute and the swipe handlers.
     */
    private class DisplayListTask extends AsyncTask<Void, Void, List<BeanTransliterationItem>> {
        String mKeyword;
        int mStartPage;
        DbFunctions dbFunction;
        int totalCount, numberOfPages;

        public DisplayListTask(String mKeyword, int mStartPage) {
            this.mKeyword = mKeyword;
            this.mStartPage = mStartPage;

            // The connection and DbFunctions are created on the constructing thread, the main
            // thread in every caller here.
            DBConnection.getInstance(getApplicationContext());
            dbFunction = new DbFunctions(getApplicationContext());
        }

        @Override
        protected List<BeanTransliterationItem> doInBackground(Void... params) {
            if (this.isCancelled()) {
                // Null marks an early cancel, and onPostExecute returns at once on it.
                return null;
            }

            totalCount = dbFunction.getTransliterationListCount(mKeyword);
            // Ceiling division of the row count by the page size. Example: 51 rows at 25 per page
            // give 2 + 1 = 3 pages, 50 rows give 2, and 0 rows give 0.
            numberOfPages = (totalCount / Transliteration.this.ITEMS_PER_PAGE) + (((totalCount % Transliteration.this.ITEMS_PER_PAGE) > 0) ? 1 : 0);
            // Converts the 1-based page into an offset: page 3 becomes offset 50 with a limit of
            // 25.
            return dbFunction.getTransliterationList(mKeyword, (mStartPage - 1) * Transliteration.this.ITEMS_PER_PAGE, Transliteration.this.ITEMS_PER_PAGE);
        }

        @Override
        protected void onPostExecute(List<BeanTransliterationItem> objList) {
            if (objList == null) return;
            try {//Crash avoidence code
                LinearLayout llContentList = (LinearLayout) findViewById(R.id.ll_content_list);
                // Every old row and pagination control is removed, so the layout holds only this
                // page.
                llContentList.removeAllViews();
                //List Bean Transliteration Item ListAdapter
                for (int j = 0; j < objList.size(); j++) {
                    BeanTransliterationItem objTmpBeanTransliterationItem = objList.get(j);
                    final String strKeyword = objTmpBeanTransliterationItem.getKeyword();
                    final String strMalayalam = objTmpBeanTransliterationItem.getMalayalam();
                    final int intCount = objTmpBeanTransliterationItem.getCount();

                    LinearLayout llHeaderAtranslateItem = new LinearLayout(Transliteration.this.getApplicationContext());
                    llHeaderAtranslateItem.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    llHeaderAtranslateItem.setGravity(android.view.Gravity.START);
                    llHeaderAtranslateItem.setOrientation(LinearLayout.VERTICAL);
                    llHeaderAtranslateItem.setBackgroundResource(R.drawable.layout_bg);
                    llHeaderAtranslateItem.setPadding(5, 5, 5, 5);
                    // Each view gets an id derived from the row index j plus a fixed offset of
                    // 100.
                    llHeaderAtranslateItem.setId(100 + j);

                    LinearLayout llAtranslateKeyword = new LinearLayout(Transliteration.this.getApplicationContext());
                    llAtranslateKeyword.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    llAtranslateKeyword.setGravity(android.view.Gravity.START);
                    llAtranslateKeyword.setOrientation(LinearLayout.HORIZONTAL);
                    llAtranslateKeyword.setPadding(5, 5, 5, 5);
                    llAtranslateKeyword.setId(100 + j + 1);

                    TextView tvSerialNumber = new TextView(Transliteration.this.getApplicationContext());
                    tvSerialNumber.setTextSize(12);
                    tvSerialNumber.setTextColor(Color.GRAY);
                    // Numbering continues across pages: the first row of page 2 shows 26.
                    tvSerialNumber.setText(String.valueOf((mStartPage - 1) * Transliteration.this.ITEMS_PER_PAGE + j + 1) + " ");
                    tvSerialNumber.setId(100 + j + 2);

                    TextView tvKeyword = new TextView(Transliteration.this.getApplicationContext());
                    tvKeyword.setId(100 + j + 3);
                    tvKeyword.setTextSize(13);
                    tvKeyword.setTextColor(Color.BLACK);
                    tvKeyword.setText(strKeyword);

                    llAtranslateKeyword.addView(tvSerialNumber);
                    llAtranslateKeyword.addView(tvKeyword);

                    TextView tvMalayalamContent = new TextView(Transliteration.this.getApplicationContext());
                    tvMalayalamContent.setId(100 + j + 4);
                    tvMalayalamContent.setTextSize(15);
                    tvMalayalamContent.setTextColor(Color.BLUE);
                    tvMalayalamContent.setText(strMalayalam);

                    llHeaderAtranslateItem.addView(llAtranslateKeyword);
                    llHeaderAtranslateItem.addView(tvMalayalamContent);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

                    lp.setMargins(5, 5, 5, 5);
                    llHeaderAtranslateItem.setLayoutParams(lp);
                    // Plain click does nothing and long click is consumed; editing opens from the
                    // swipe listener's onLongTouch below.
                    llHeaderAtranslateItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    llHeaderAtranslateItem.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });

                    //Swipe Gestures
                    llHeaderAtranslateItem.setOnTouchListener(new SwipeTouchListener(Transliteration.this) {
                        @Override
                        public void onSwipeRight() {
                            // A right swipe goes to the previous page, never below 1: on page 1 it
                            // computes 0, clamps to 1 and reloads page 1.
                            int intPageTmp = mStartPage - 1;
                            intPageTmp = (intPageTmp < 1) ? 1 : intPageTmp;
                            DisplayListTask objDisplayListTask = new DisplayListTask(mKeyword, intPageTmp);
                            objDisplayListTask.execute();
                        }

                        @Override
                        public void onSwipeLeft() {
                            // A left swipe goes to the next page, clamped to the last page from
                            // this task's totalCount: with 51 rows, page 3 computes 4 and clamps
                            // back to 3.
                            int intPageTmp = mStartPage + 1;
                            int intPageEndTmp = totalCount / Transliteration.this.ITEMS_PER_PAGE + (((totalCount % Transliteration.this.ITEMS_PER_PAGE) > 0) ? 1 : 0);
                            intPageTmp = (intPageTmp > intPageEndTmp) ? intPageEndTmp : intPageTmp;
                            DisplayListTask objDisplayListTask = new DisplayListTask(mKeyword, intPageTmp);
                            objDisplayListTask.execute();
                        }

                        @Override
                        public void onSwipeBottom() {

                        }

                        @Override
                        public void onSwipeTop() {

                        }

                        @Override
                        public void onLongTouch() {
                            //Update Item Screen
                            strUpdateKeyword = strKeyword;
                            strUpdateMalayalamContent = strMalayalam;
                            intUpdateCount = intCount;
                            intCurrentPage = mStartPage;
                            try {
                                if (singleInstance) {
                                    return;
                                }
                                singleInstance = true;
                                showDialogForItemUpdate("Update Item", "", "Update", "Delete", "Cancel");
                            } catch (final Exception e) {

                            }
                            singleInstance = false;
                        }
                    });

                    //Add item to listLayout
                    llContentList.addView(llHeaderAtranslateItem);
                }


                //Pagination
                if (numberOfPages > 1) {
                    //Pagination Controls
                    final LinearLayout llPageInfo = new LinearLayout(Transliteration.this.getApplicationContext());
                    // The pagination bar appears only when there is more than one page: a "Page X
                    // of N" label row and a row of four buttons.
                    llPageInfo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    llPageInfo.setGravity(android.view.Gravity.CENTER);
                    llPageInfo.setOrientation(LinearLayout.HORIZONTAL);
                    llPageInfo.setPadding(5, 5, 5, 5);

                    TextView tvPageLabel = new TextView(Transliteration.this.getApplicationContext());
                    tvPageLabel.setTextSize(12);
                    tvPageLabel.setTextColor(Color.RED);
                    tvPageLabel.setText("Page ");

                    final TextView tvCurrPage = new TextView(Transliteration.this.getApplicationContext());
                    tvCurrPage.setTextSize(15);
                    tvCurrPage.setTextColor(Color.RED);
                    tvCurrPage.setText(mStartPage + "");

                    TextView tvPageOf = new TextView(Transliteration.this.getApplicationContext());
                    tvPageOf.setTextSize(12);
                    tvPageOf.setTextColor(Color.RED);
                    tvPageOf.setText(" of ");

                    TextView tvPageEnd = new TextView(Transliteration.this.getApplicationContext());
                    tvPageEnd.setTextSize(15);
                    tvPageEnd.setTextColor(Color.RED);
                    tvPageEnd.setText(numberOfPages + "");


                    final LinearLayout llPageController = new LinearLayout(Transliteration.this.getApplicationContext());
                    llPageController.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    llPageController.setGravity(android.view.Gravity.CENTER);
                    llPageController.setOrientation(LinearLayout.HORIZONTAL);
                    llPageController.setBackgroundResource(R.drawable.layout_bg);
                    llPageController.setPadding(5, 5, 5, 5);

                    // One weighted LayoutParams object is shared by all four buttons; with width 0
                    // and weight 1 they split the row evenly.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

//Controller Buttons
                    Button btnFirstPage = new Button(Transliteration.this.getApplicationContext());
                    btnFirstPage.setTextSize(13);
                    btnFirstPage.setTextColor(Color.BLACK);
                    btnFirstPage.setBackgroundColor(Color.WHITE);
                    btnFirstPage.setText(R.string.btn_first_page);
                    btnFirstPage.setWidth(0);
                    btnFirstPage.setLayoutParams(lp);

                    final Button btnPreviousPage = new Button(Transliteration.this.getApplicationContext());
                    btnPreviousPage.setTextSize(13);
                    btnPreviousPage.setTextColor(Color.BLACK);
                    btnPreviousPage.setBackgroundColor(Color.WHITE);
                    btnPreviousPage.setText(R.string.btn_previous_page);
                    btnPreviousPage.setWidth(0);
                    btnPreviousPage.setLayoutParams(lp);

                    final Button btnNextPage = new Button(Transliteration.this.getApplicationContext());
                    btnNextPage.setTextSize(13);
                    btnNextPage.setTextColor(Color.BLACK);
                    btnNextPage.setBackgroundColor(Color.WHITE);
                    btnNextPage.setText(R.string.btn_next_page);
                    btnNextPage.setWidth(0);
                    btnNextPage.setLayoutParams(lp);

                    Button btnLastPage = new Button(Transliteration.this.getApplicationContext());
                    btnLastPage.setTextSize(13);
                    btnLastPage.setTextColor(Color.BLACK);
                    btnLastPage.setBackgroundColor(Color.WHITE);
                    btnLastPage.setText(R.string.btn_last_page);
                    btnLastPage.setWidth(0);
                    btnLastPage.setLayoutParams(lp);

                    // Next is disabled on the last page and Previous on the first; First and Last
                    // are always enabled.
                    if (mStartPage == numberOfPages)
                        btnNextPage.setEnabled(false);
                    else btnNextPage.setEnabled(true);

                    if (mStartPage == 1)
                        btnPreviousPage.setEnabled(false);
                    else btnPreviousPage.setEnabled(true);

                    llPageInfo.addView(tvPageLabel);
                    llPageInfo.addView(tvCurrPage);
                    llPageInfo.addView(tvPageOf);
                    llPageInfo.addView(tvPageEnd);

                    llPageController.addView(btnFirstPage);
                    llPageController.addView(btnPreviousPage);
                    llPageController.addView(btnNextPage);
                    llPageController.addView(btnLastPage);//LinearLayout  within LinearLayout
                    LinearLayout.LayoutParams lpPaginationControl = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

                    lpPaginationControl.setMargins(5, 5, 5, 5);
                    llPageController.setLayoutParams(lpPaginationControl);

                    btnFirstPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Jumps to page 1 with the same keyword; like the other buttons it
                            // uses a direct execute().
                            DisplayListTask objDisplayListTask = new DisplayListTask(mKeyword, 1);
                            objDisplayListTask.execute();
                        }
                    });

                    //onClick Listener on Previous Buttons
                    btnPreviousPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target is read from the label text rather than from mStartPage;
                            // label "3" gives 2, and a parse failure leaves the target at 1.
                            int mStartPageTmp = 1;
                            try {
                                mStartPageTmp = Integer.parseInt(tvCurrPage.getText().toString()) - 1;
                            } catch (Exception e) {

                            }

                            DisplayListTask objDisplayListTask = new DisplayListTask(mKeyword, mStartPageTmp);
                            objDisplayListTask.execute();
                        }
                    });

                    //onClick Listener on Next Buttons
                    btnNextPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Label "2" gives 3; a parse failure leaves the target at 1. Next is
                            // disabled on the last page, so it cannot step past it.
                            int mStartPageTmp = 1;
                            try {
                                mStartPageTmp = Integer.parseInt(tvCurrPage.getText().toString()) + 1;
                            } catch (Exception e) {

                            }
                            DisplayListTask objDisplayListTask = new DisplayListTask(mKeyword, mStartPageTmp);
                            objDisplayListTask.execute();
                        }
                    });

                    btnLastPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the page count worked out by this task in the background.
                            DisplayListTask objDisplayListTask = new DisplayListTask(mKeyword, numberOfPages);
                            objDisplayListTask.execute();
                        }
                    });


                    //Add to main Linearlayout
                    llContentList.addView(llPageInfo);
                    llContentList.addView(llPageController);
                }


                // The editing hint is added below the list only when the page has rows.
                if (objList.size() > 0) {//Message for update item
                    TextView tvUpdateItemInfo = new TextView(Transliteration.this.getApplicationContext());
                    tvUpdateItemInfo.setText(getResources().getString(R.string.tv_tra_update_item_message));
                    tvUpdateItemInfo.setGravity(Gravity.CENTER_HORIZONTAL);
                    tvUpdateItemInfo.setTextColor(Color.DKGRAY);
                    tvUpdateItemInfo.setPadding(5, 5, 5, 5);

                    llContentList.addView(tvUpdateItemInfo);//new line
                }
            } catch (final Exception e) {

                // Any rendering failure shows a short error toast and clears the shared flag.
                Toast.makeText(Transliteration.this.getApplicationContext(), "Unexpected Error !", Toast.LENGTH_SHORT).show();
                singleInstance = false;
            }
        }
    }

    /**
     * Cancels the previously stored task before starting a new one on the thread pool. Without
     * this, pooled tasks could finish out of order and an older result could overwrite a newer
     * one; a cancelled task's onPostExecute is not called.
     */
    public void displayListTask(String mKeyword, int mStartPage) {
        if (this.objDisplayTask != null)
            this.objDisplayTask.cancel(true);

        if (Build.VERSION.SDK_INT >= 11) {

            this.objDisplayTask = new DisplayListTask(mKeyword, mStartPage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else this.objDisplayTask = new DisplayListTask(mKeyword, mStartPage).execute();
    }



    @Override
    public void onBackPressed() {//close the search bar on back
        // Back first closes the search bar, which also reloads the unfiltered list; only a second
        // back leaves the activity.
        if (isSearchOpened) {
            handleMenuSearch();
            return;
        }

        // The reverse transition is applied after super so it pairs with the finishing activity.
        super.onBackPressed();
        Transliteration.this.overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }

    /**
     * Builds the add dialog. The watchers mirror both fields into strUpdateKeyword and
     * strUpdateMalayalamContent, because the conflict confirmation inserts from those fields and
     * not from these EditTexts.
     */
    public void showDialogForItemAdd(String strTitle, String strMessage, String strOk, String strMiddle, String strCancel) {
        try {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View mView = layoutInflaterAndroid.inflate(R.layout.dialog_transliteration_update, null);
            AlertDialog.Builder objAlertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
            objAlertDialog.setMessage(strMessage);
            objAlertDialog.setTitle(strTitle);
            objAlertDialog.setCancelable(true);
            objAlertDialog.setView(mView);

            final EditText etManglish = (EditText) mView.findViewById(R.id.etTransliterationKeyword);
            final EditText etMalayalam = (EditText) mView.findViewById(R.id.MalayalamContent);

            etManglish.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    Transliteration.this.strUpdateKeyword = etManglish.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable arg0) {


                }
            });

            etMalayalam.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    Transliteration.this.strUpdateMalayalamContent = etMalayalam.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable arg0) {


                }
            });

            // On Save the checks run in this order: exact pair present, non-letter keyword, empty
            // field, keyword over 100, Malayalam over 100, keyword mapped elsewhere, Malayalam
            // mapped elsewhere, then insert.
            if (!strOk.equals("")) {
                objAlertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DBConnection.getInstance(Transliteration.this.getApplicationContext());//single instanceof sql controller
                        final DbFunctions objDbFunctions = new DbFunctions(Transliteration.this.getApplicationContext());
                        final String strKeywordTmp = etManglish.getText().toString();
                        final String strMalayalamTmp = etMalayalam.getText().toString();

                        // A result of 1 means this exact keyword and Malayalam pair is already
                        // stored.
                        if (objDbFunctions.isTransliterationExistInList(strKeywordTmp, strMalayalamTmp) == 1) {
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Mapping already exist in list.", Toast.LENGTH_LONG).show();
                            singleInstance = false;//Single instance
                            return;
                        }

                        // An empty keyword passes this check and is caught by the length check
                        // below; "hello world" fails because of the space.
                        if (!isValidEnglishWord(strKeywordTmp)) {//Check Keyword
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Special characters not allowed!", Toast.LENGTH_LONG).show();
                            singleInstance = false;//Single instance
                            return;
                        }

                        // An empty field ends Save silently, with no toast.
                        if (strKeywordTmp.length() == 0 || strMalayalamTmp.length() == 0) {//Single instance
                            singleInstance = false;
                            return;
                        } else if (strKeywordTmp.length() > 100) {//Check Keyword
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Character count should less than 100.", Toast.LENGTH_LONG).show();
                            singleInstance = false;
                            return;
                        } else if (strMalayalamTmp.length() > 100) {//Check Malayalam
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Malayalam word character count should less than 100.", Toast.LENGTH_LONG).show();
                            singleInstance = false;
                            return;
                        } else {
                            //Check Keyword exist in another in another keyword
                            BeanTransliterationItem objBeanTransliterationItem = objDbFunctions.isTransliterationExistInListByKeyword(strKeywordTmp);

                            if (objBeanTransliterationItem.getKeyword().length() != 0) {
                                // On a conflict the confirmation dialog takes over: its OK inserts
                                // from the mirrored fields and shows the toast passed here, and
                                // its Cancel clears the flag.
                                showDialogForAddMalayalamForAnotherKeyword("Keyword is mapped to another word.", objBeanTransliterationItem.getKeyword() + "\n" + objBeanTransliterationItem.getMalayalam() + "\nAre you sure to proceed?", "Ok", "", "Cancel", "Added.");
                                return;
                            }

                            //Check Malayalam exist in list
                            objBeanTransliterationItem = objDbFunctions.isTransliterationExistInListByMalayalam(strMalayalamTmp);
                            // Same confirmation flow when the Malayalam word already exists under
                            // another keyword; it also calls addItemToTransliteration, and only
                            // the toast text differs.
                            if (objBeanTransliterationItem.getMalayalam().length() != 0) {
                                showDialogForAddMalayalamForAnotherKeyword("Malayalam word exist with another keyword.", objBeanTransliterationItem.getKeyword() + "\n" + objBeanTransliterationItem.getMalayalam() + "\nAre you sure to proceed?", "Ok", "", "Cancel", "Updated.");
                                return;
                            }

                        }

                        // On success both fields are cleared and the unfiltered first page is
                        // reloaded.
                        if (objDbFunctions.addItemToTransliteration(strKeywordTmp, strMalayalamTmp)) {
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Added.", Toast.LENGTH_SHORT).show();
                            DisplayListTask objDisplayListTask = new DisplayListTask("", 1);
                            objDisplayListTask.execute();
                            etManglish.setText("");
                            etMalayalam.setText("");
                        } else {
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
            }
            if (!strCancel.equals("")) {
                objAlertDialog.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }
            objAlertDialog.show();
        } catch (final Exception e) {
        }
    }

    /**
     * Builds the edit dialog opened by a long touch on a row; it reuses the add layout and offers
     * Update, Delete and Cancel.
     */
    public void showDialogForItemUpdate(String strTitle, String strMessage, String strOk, String strMiddle, String strCancel) {
        try {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
            View mView = layoutInflaterAndroid.inflate(R.layout.dialog_transliteration_update, null);
            AlertDialog.Builder objAlertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
            objAlertDialog.setMessage(strMessage);
            objAlertDialog.setTitle(strTitle);
            objAlertDialog.setCancelable(true);
            objAlertDialog.setView(mView);

            final EditText etKeyword = (EditText) mView.findViewById(R.id.etTransliterationKeyword);
            final EditText etMalayalam = (EditText) mView.findViewById(R.id.MalayalamContent);
            // The old bean is built when the dialog is created, before the watchers change the
            // shared fields, so it keeps the row's original values while the user types.
            final BeanTransliterationItem objBeanTransliterationItemOld = new BeanTransliterationItem(strUpdateKeyword, strUpdateMalayalamContent, intUpdateCount);
            final BeanTransliterationItem objBeanTransliterationItemNew = new BeanTransliterationItem("", "", intUpdateCount);

            // Prefilling happens before the watchers are attached, so setText does not fire them.
            etKeyword.setText(strUpdateKeyword);
            etMalayalam.setText(strUpdateMalayalamContent);

            etKeyword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    Transliteration.this.strUpdateKeyword = etKeyword.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable arg0) {


                }
            });

            etMalayalam.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    Transliteration.this.strUpdateMalayalamContent = etMalayalam.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable arg0) {


                }
            });

            // On Update the checks run in this order: non-letter keyword, empty field, keyword
            // over 100, Malayalam over 100, pair already present, then update.
            if (!strOk.equals("")) {//On Update select
                objAlertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        DBConnection.getInstance(Transliteration.this.getApplicationContext());//single instanceof sql controller
                        Context context=Transliteration.this.getApplicationContext();
                        final DbFunctions objDbFunctions = new DbFunctions(context);

                        final String strKeywordTmp = etKeyword.getText().toString();
                        final String strMalayalamTmp = etMalayalam.getText().toString();

                        // The new bean takes the edited text and keeps the original row's count.
                        objBeanTransliterationItemNew.setKeyword(strKeywordTmp);
                        objBeanTransliterationItemNew.setMalayalam(strMalayalamTmp);

                        if (!isValidEnglishWord(strKeywordTmp)) {//Check Keyword
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Special characters not allowed!", Toast.LENGTH_LONG).show();
                            singleInstance = false;//Single instance
                            return;
                        }

                        if (strKeywordTmp.length() == 0 || strMalayalamTmp.length() == 0) {
                            singleInstance = false;
                            return;
                        } else if (strKeywordTmp.length() > 100) {//Check Keyword
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Character count should less than 100.", Toast.LENGTH_LONG).show();
                            singleInstance = false;
                            return;
                        } else if (strMalayalamTmp.length() > 100) {//Check Malayalam
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Malayalam character count should less than 100.", Toast.LENGTH_LONG).show();
                            singleInstance = false;
                            return;
                        }

                        //Update Item if it exist in list
                        if (objDbFunctions.isTransliterationExistInList(objBeanTransliterationItemNew.getKeyword(), objBeanTransliterationItemNew.getMalayalam()) != 0) {
                            Toast.makeText(Transliteration.this.getApplicationContext(), "No Changes to update/Another item exist.", Toast.LENGTH_LONG).show();
                            return;
                        } else if (objDbFunctions.updateItemInTransliteration(objBeanTransliterationItemNew, objBeanTransliterationItemOld) > 0) {
                            // Reloads with the search text of an open search bar and the page the
                            // item was on, so the edited row stays in view. edtSearch stays null
                            // until search has been opened once.
                            String searchText = (Transliteration.this.isSearchOpened && Transliteration.this.edtSearch != null) ? Transliteration.this.edtSearch.getText().toString() : "";
                            int currentPage = Transliteration.this.intCurrentPage;
                            DisplayListTask objDisplayListTask = new DisplayListTask(searchText, currentPage);
                            objDisplayListTask.execute();
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Updated.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Transliteration.this.getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
            }

            // Delete looks up the pair currently in the fields, not the old bean, so text edited
            // before pressing Delete is what gets matched.
            if (!strMiddle.equals("")) {//On delete select
                objAlertDialog.setNeutralButton(strMiddle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            singleInstance = true;
                            DBConnection.getInstance(Transliteration.this.getApplicationContext());//single instanceof sql controller
                            Context context=Transliteration.this.getApplicationContext();
                            final DbFunctions objDbFunctions = new DbFunctions(context);

                            final String strKeywordTmp = etKeyword.getText().toString();
                            final String strMalayalamTmp = etMalayalam.getText().toString();

                            BeanTransliterationItem objBeanTransliterationItem = new BeanTransliterationItem(strKeywordTmp, strMalayalamTmp, 0);

                            // Only a positive delete count reloads and shows a toast; a count of
                            // zero closes the dialog silently.
                            if (objDbFunctions.deleteItemFromTransliteration(objBeanTransliterationItem) > 0) {
                                String searchText = (Transliteration.this.isSearchOpened && Transliteration.this.edtSearch != null) ? Transliteration.this.edtSearch.getText().toString() : "";
                                int currentPage = Transliteration.this.intCurrentPage;
                                DisplayListTask objDisplayListTask = new DisplayListTask(searchText, currentPage);
                                objDisplayListTask.execute();
                                Toast.makeText(Transliteration.this.getApplicationContext(), "Deleted.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (final Exception e) {

                        }
                        // The flag is cleared whether or not the delete succeeded or threw.
                        singleInstance = false;
                        dialog.cancel();
                    }
                });
            }
            if (!strCancel.equals("")) {//Do nothing option

                objAlertDialog.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
            }
            objAlertDialog.show();
        } catch (final Exception e) {
        }
    }

    /**
     * Each time the activity comes to the foreground, including just after onCreate, the
     * unfiltered first page is reloaded, whatever text is in the search bar.
     */
    @Override
    protected void onResume() {
        try {
            DisplayListTask objDisplayListTask = new DisplayListTask("", 1);
            objDisplayListTask.execute();
        } catch (final Exception e) {

        }
        super.onResume();
    }

    /**
     * When the screen is left, Install.SHOW_INTERSTITIAL_AD moves from 1 to 2; any other value is
     * left as it is.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {

        }
        if (Install.SHOW_INTERSTITIAL_AD == 1) {
            Install.SHOW_INTERSTITIAL_AD = 2;
        }
    }

    /**
     * Confirmation shown when a new pair clashes with an existing mapping; OK inserts the shared
     * strUpdateKeyword and strUpdateMalayalamContent, shows the caller's toast and reloads page 1,
     * and either button clears the flag.
     */
    public void showDialogForAddMalayalamForAnotherKeyword(String strTitle, String strMessage, String strOk, String strMiddle, String strCancel, final String strToastMessage) {
        try {
            AlertDialog.Builder objAlertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);

            objAlertDialog.setMessage(strMessage);
            objAlertDialog.setTitle(strTitle);
            objAlertDialog.setCancelable(true);

            if (!strOk.equals("")) {
                objAlertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            singleInstance = true;
                            DBConnection.getInstance(Transliteration.this.getApplicationContext());//single instanceof sql controller
                            final DbFunctions objDbFunctions = new DbFunctions(Transliteration.this.getApplicationContext());
                            // The pair comes from the fields kept current by the add dialog's
                            // watchers, not from any EditText of this dialog.
                            if (objDbFunctions.addItemToTransliteration(Transliteration.this.strUpdateKeyword, Transliteration.this.strUpdateMalayalamContent)) {
                                Toast.makeText(Transliteration.this.getApplicationContext(), strToastMessage, Toast.LENGTH_SHORT).show();
                                DisplayListTask objDisplayListTask = new DisplayListTask("", 1);
                                objDisplayListTask.execute();
                            } else {
                                Toast.makeText(Transliteration.this.getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                            }
                            objDbFunctions.getTransliterationCount();
                        } catch (final Exception e) {

                        }
                        singleInstance = false;
                    }
                });
            }

            if (!strCancel.equals("")) {
                objAlertDialog.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        singleInstance = false;
                        dialog.cancel();
                    }
                });
            }
            objAlertDialog.show();
        } catch (final Exception e) {

        }
    }

    /**
     * OK refuses to start while singleInstance is set; otherwise it sets the flag and starts the
     * master-file task, whose onPostExecute or error paths clear it again.
     */
    public void showDialogForDownloadList(String strTitle, String strMessage, String strOk, String strMiddle, String strCancel) {
        try {
            AlertDialog.Builder objAlertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);

            objAlertDialog.setMessage(strMessage);
            objAlertDialog.setTitle(strTitle);
            objAlertDialog.setCancelable(true);

            // Captured because this inside the listener would refer to the listener, not the
            // activity.
            final Transliteration transObj = this;
            if (!strOk.equals("")) {
                objAlertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (singleInstance) {
                                Toast.makeText(Transliteration.this.getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                                return;
                            } else singleInstance = true;

                            DownloadDriveContentTask objDownloadDriveContentTask = new DownloadDriveContentTask(transObj, true);
                            // Starts the master task on the default serial executor, with the
                            // master file id appended to the base.
                            objDownloadDriveContentTask.execute(TRANS_URL_SYNC + MASTER_FILE);

                        } catch (final Exception e) {

                        }
                    }
                });
            }

            if (!strCancel.equals("")) {
                objAlertDialog.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        singleInstance = false;
                        dialog.cancel();
                    }
                });
            }
            objAlertDialog.show();
        } catch (final Exception e) {

        }
    }

    /**
     * Download task in two modes. Master mode reads the master file, joins its lines and, in
     * onPostExecute, starts one non-master task for each comma-separated id. Non-master mode
     * streams rows into the database in one transaction and returns "1" or "0". All tasks share
     * notification id 1, so each new notification replaces the last.
     */
    private class DownloadDriveContentTask extends AsyncTask<String, Void, StringBuffer> {
        Toast toast;
        Transliteration objTrans;
        boolean isMasterFile;
        NotificationManager mNotifyManager;
        NotificationCompat.Builder mBuilder;

        public DownloadDriveContentTask(Transliteration objTrans, boolean isMasterFile) {
            this.objTrans = objTrans;
            this.isMasterFile = isMasterFile;
            this.mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            this.mBuilder = new NotificationCompat.Builder(getApplicationContext());
            // The builder starts with the in-progress text; onPostExecute changes it on success.
            this.mBuilder.setContentTitle("Transliteration list").setContentText("Download in progress").setSmallIcon(R.drawable.app_icon);//this notification in status bar
        }

        @Override
        protected StringBuffer doInBackground(String... urls) {
            // Indeterminate progress, posted from the background thread before any network work
            // starts.
            mBuilder.setProgress(0, 0, true);// Start a lengthy operation in a background thread
            mNotifyManager.notify(1, mBuilder.build());// Displays the progress bar for the first time.

            InputStream inputStream = null;
            String strUrlContent = "";
            StringBuffer strUrlContentBuffer = new StringBuffer("");
            try {
                HttpParams httpParams = new BasicHttpParams();
                int timeoutConnection = 3000;//Set connection and socket timeouts
                HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                int timeoutSocket = 5000;
                HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

                // Every caller here passes exactly one URL per execute.
                for (String strUrl : urls) {
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpGet httpGet = new HttpGet(new URI(strUrl));
                    HttpResponse mHttpResponse = httpClient.execute(httpGet);//Create new HttpResponse mHttpResponse
//Get Google Drive links

                    inputStream = mHttpResponse.getEntity().getContent();//Connect and read from server.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));//Convert Inputstream to Readable format;

                    // Import format: a line whose text, with any '>' removed,
                    // BackupUtilityImportFrgmnt.getTableName recognises switches the current
                    // table, and each other line is one row of that table. Example: a header line,
                    // then "a,b" stores a in column 0 and b in column 1 of that table's column
                    // list.
                    if (!isMasterFile) {
                        SQLiteDatabase objOpenDataBase = DBConnection.getInstance(getApplicationContext()).openDataBase();
                        String strTableName = "", strLine = "";
                        try {
                            objOpenDataBase.beginTransaction();
                            while ((strLine = reader.readLine()) != null) {
                                String strLineTableName = BackupUtilityImportFrgmnt.getTableName(strLine.replace(">", ""));
                                if (strLineTableName != null) {
                                    strTableName = strLineTableName;//table header line, following rows belong to it
                                } else {
                                    // Fields are split on plain commas, so they cannot contain
                                    // commas themselves; a row with more fields than the table has
                                    // columns throws and rolls back the whole file.
                                    String[] strLineParts = strLine.split(",");//Split line as columns
                                    ContentValues objAddValues = new ContentValues();
                                    for (int i = 0; i < strLineParts.length; i++) {
                                        String strData = BackupUtilityImportFrgmnt.processString(strLineParts[i]);//replaces quotes
                                        objAddValues.put(BackupUtilityImportFrgmnt.getColumns(strTableName)[i], strData);
                                    }
                                    // CONFLICT_IGNORE skips rows that clash with stored data, so
                                    // importing the same file twice does not fail.
                                    objOpenDataBase.insertWithOnConflict(strTableName, null, objAddValues, SQLiteDatabase.CONFLICT_IGNORE);
                                }
                            }
                            // The transaction is marked successful only after every line is
                            // processed; any exception skips this, endTransaction rolls back, and
                            // "0" is returned.
                            objOpenDataBase.setTransactionSuccessful();
                            // Returning inside try still runs the finally block, so the
                            // transaction is ended and the database closed before the result is
                            // returned.
                            return new StringBuffer("1");
                        } catch (Exception e) {
                            singleInstance = false;
                            return new StringBuffer("0");
                        } finally {
                            objOpenDataBase.endTransaction();
                            if (objOpenDataBase.isOpen()) objOpenDataBase.close();
                        }
                    } else {
                        //read the comma separated file ids of the master file
                        while ((strUrlContent = reader.readLine()) != null) {
                            // Lines are joined with no separator: "a,\nb" becomes "a,b", while
                            // "a\nb" becomes "ab".
                            strUrlContentBuffer.append(strUrlContent);
                        }
                    }
                }
            } catch (final Exception e) {
                // A network failure leaves the buffer empty, and onPostExecute reports it as empty
                // content.
                singleInstance = false;
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {
                }
            }
            return strUrlContentBuffer;
        }

        /**
         * Clears the flag first, so another download can start while the per-file tasks are still
         * queued. Empty output shows a toast and cancels the notification. Non-master "1" posts a
         * completion notification, toasts and refreshes; "0" toasts an error and cancels the
         * notification; any other non-master text is ignored. Master output is split into file
         * ids.
         */
        @Override
        protected void onPostExecute(StringBuffer objStringBufferOutput) {
            try {
                singleInstance = false;
                if (toast != null) toast.cancel();
                if (objStringBufferOutput.length() == 0) {
                    objTrans.showToastInIntentService("Empty content, check network connection or try after sometimes...");
                    mNotifyManager.cancel(1);//Cancel the notification
                    return;
                } else if (!isMasterFile && objStringBufferOutput.toString().equals("1")) {
                    mBuilder.setContentText("Download complete").setProgress(0, 0, false);
                    Intent resultIntent = new Intent(getApplicationContext(), Transliteration.class);// Creates an explicit intent for an Activity in your app
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
// Adds the back stack for the Intent (but not the Intent itself)
                    stackBuilder.addParentStack(Install.class);
                    stackBuilder.addNextIntent(resultIntent);// Adds the Intent that starts the Activity to the top of the stack
                    // Request code 1 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
                    // updates its extras; tapping it opens this activity with Install as its
                    // parent.
                    PendingIntent resultPendingIntent =stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);
                    // DEFAULT_ALL turns on the default sound, vibration and lights for the
                    // completion notice.
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    mNotifyManager.notify(1, mBuilder.build());
                    objTrans.showToastInIntentService("Successfully imported.");
                    refreshList();
                    return;
                } else if (!isMasterFile && objStringBufferOutput.toString().equals("0")) {
                    objTrans.showToastInIntentService("Error! Please Try again.");
                    mNotifyManager.cancel(1);//Cancel the notification
                    return;
                } else if (!isMasterFile) return;

                try {
                    // Java's split drops trailing empty strings, so "a,b," yields the two ids a
                    // and b.
                    String[] strFileIds = objStringBufferOutput.toString().split(",");
                    objTrans.showToastInIntentService("Downloading list, Please wait..");
                    for (String strFileId : strFileIds) {
                        // Each child task uses the serial execute(), so the files import one after
                        // another, and each success reloads the list.
                        DownloadDriveContentTask objDownloadDriveContentTask = new DownloadDriveContentTask(objTrans, false);
                        objDownloadDriveContentTask.execute(TRANS_URL_SYNC + strFileId);
                    }
                } catch (Exception e) {

                }
            } catch (final Exception e) {
                // Errors are only logged; the notification from doInBackground is not cancelled on
                // this path.
                Log.e("Transliteration", "excep2>>" + e.toString());
            }
        }
    }

    /**
     * OK deletes every mapping and reloads the now empty first page only when
     * deleteAllFromTransliteration returns exactly 1; any other value shows an error toast. The
     * flag is set during the delete and cleared afterwards.
     */
    public void showDialogForDeleteAll(String strTitle, String strMessage, String strOk, String strMiddle, String strCancel) {
        try {
            AlertDialog.Builder objAlertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);

            objAlertDialog.setMessage(strMessage);
            objAlertDialog.setTitle(strTitle);
            objAlertDialog.setCancelable(true);

            if (!strOk.equals("")) {
                objAlertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            singleInstance = true;
                            DBConnection.getInstance(Transliteration.this.getApplicationContext());//single instanceof sql controller
                            DbFunctions objDbFunctions = new DbFunctions(Transliteration.this.getApplicationContext());
                            if (objDbFunctions.deleteAllFromTransliteration() == 1) {
                                DisplayListTask objDisplayListTask = new DisplayListTask("", 1);
                                objDisplayListTask.execute();
                            } else {
                                Toast.makeText(Transliteration.this.getApplicationContext(), "Error occurred in deletion task!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (final Exception e) {

                        }
                        singleInstance = false;
                    }
                });
            }
            if (!strCancel.equals("")) {
                objAlertDialog.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel clears the flag as well, matching the other confirmation dialogs.
                        singleInstance = false;
                        dialog.cancel();
                    }
                });
            }
            objAlertDialog.show();
        } catch (final Exception e) {

        }
    }
}
