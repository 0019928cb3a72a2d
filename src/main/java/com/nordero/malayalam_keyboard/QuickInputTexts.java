/*
 * Shows the stored keyword-and-content pairs (quick input texts) in pages of 25 and lets the user
 * add, edit, delete, clear and search them. Every change goes through DbFunctions and then starts
 * a new DisplayListTask. That task counts the matching rows and loads one page in the background,
 * then rebuilds the row views and the page bar on the main thread. The add and update dialogs
 * check the keyword and content. When the content already belongs to another keyword, they store
 * the pending pair in strUpdateKeyword and strUpdateContent and pass control to a confirmation
 * dialog that saves it. The static singleInstance flag is set around dialog openings and saves,
 * while isSearchOpened and the cached search menu item hold the search bar state.
 */
package com.nordero.malayalam_keyboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;
import java.util.Map;

public class QuickInputTexts extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares it. While it is true, the add button and
     * the row long-press return without opening a dialog. The save handlers set it and clear it on
     * every exit path. Because AlertDialog.show returns as soon as the dialog is on screen, the
     * click handlers clear it again right after the dialog opens, not when the dialog closes.
     */
    public static boolean singleInstance = false;
    /**
     * True while the action bar shows the search field in place of the title. handleMenuSearch
     * flips it, and onBackPressed reads it to decide whether Back closes the search or leaves the
     * screen.
     */
    private boolean isSearchOpened = false;
    /**
     * Assigned only in the open branch of handleMenuSearch. The close branch uses it to hide the
     * keyboard, so closing relies on an earlier open having set it.
     */
    private EditText edtSeach;
    /**
     * Cached by onPrepareOptionsMenu so that handleMenuSearch can swap its icon between the search
     * icon and the close icon.
     */
    private MenuItem mSearchAction;
    /**
     * Assigned in onCreate. Its click listener is attached after the guarded setup block, outside
     * that try.
     */
    FloatingActionButton btnQuickInputTextsAdd;
    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together in one prompt, but verifyStoragePermissions
     * checks only the write permission before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Page size used by DisplayListTask. It sets the query offset and limit, the page count and
     * the running serial number printed on each row.
     */
    int ITEMS_PER_PAGE = 25;
    /**
     * Pending keyword and content shared between dialogs. A row long-press fills them, the update
     * dialog's text watchers keep them equal to the edited text, the add dialog fills them before
     * a content clash, and showDialogForAddContentForAnotherKey saves them once the user confirms.
     */
    private String strUpdateKeyword, strUpdateContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_quick_input_texts);

            // The toolbar gets the same menu resource as onCreateOptionsMenu. Its own item
            // listener returns true without acting, and the menu items are handled in
            // onOptionsItemSelected once the toolbar becomes the action bar.
            Toolbar toolbar = findViewById(R.id.tbrQuickInputTexts);
            if (toolbar != null) {

                toolbar.inflateMenu(R.menu.quick_input_text);

                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        return true;
                    }
                });
            }

            // Making the toolbar the support action bar is what lets handleMenuSearch place its
            // custom search view in it. The home and up flags set next are switched off while
            // search is open and restored when it closes.
            setSupportActionBar(toolbar);

            try {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception ex) {

            }

            //Permissions
            verifyStoragePermissions(this);

            // Event Listeners
            btnQuickInputTextsAdd = (FloatingActionButton) findViewById(R.id.btnQuickInputTextsAdd);

        } catch (Exception ex) {

        }

        // Opens the add dialog unless a dialog or save has already set singleInstance. The flag is
        // cleared as soon as showDialogForItemAdd returns, which happens when the dialog appears.
        btnQuickInputTextsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (singleInstance) return;

                    singleInstance = true;

                    // Passing an empty neutral text leaves the add dialog with only Save and
                    // Cancel, because each button is added only when its text is non-empty.
                    showDialogForItemAdd("Add Item", "", "Save", "",  "Cancel");

                } catch (Exception ex) {

                }
                singleInstance = false;
            }
        });

        // Help Dialog
        if (! Common.getScreenVisitStatus(3, getApplicationContext())) {
            // The help overlay appears only while the visit status for screen id 3 is false. The
            // same id is passed to showHelpDialog.
            Common objCommon = new Common(QuickInputTexts.this);
            objCommon.showHelpDialog(getResources().getString(R.string.help_overlay_text_quick_input_text), 3);

        }

    }

    /** Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     * @param activity Activity requesting permissions
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Does nothing when write permission is already granted. Otherwise the system prompt opens
        // for both permissions in PERMISSIONS_STORAGE with request code REQUEST_EXTERNAL_STORAGE.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.quick_input_text, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs before the menu is shown, so mSearchAction is already set by the time the
        // search item can be tapped and handleMenuSearch changes its icon.
        mSearchAction = menu.findItem(R.id.menu_item_quick_input_texts_search);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Delete all counts the rows first. A count above 0 opens the confirmation dialog, and
            // a count of 0 only shows an "Empty List" toast, so the user is never asked to confirm
            // clearing an empty list.
            case R.id.menu_item_quick_input_texts_delete_all:
                try {

                    // getInstance is called for its effect before DbFunctions is built, and its
                    // return value is not used. Every database step in this class keeps this
                    // order.
                    DBConnection.getInstance(getApplicationContext());
                    DbFunctions dbFunction = new DbFunctions(getApplicationContext());

                    if(dbFunction.getQuickInputTextsCount() > 0 ) {
                        showDialogForDeleteAll("Clear Quick Input Text list.","Are you sure to remove all?","Ok","","Cancel");
                    } else {
                        Toast.makeText(getApplicationContext(), "Empty List", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {

                }
                return true;
            // The same menu item toggles search. It opens the field and, once its icon has
            // switched to close, shuts it again. Exceptions are swallowed, so a failed toggle
            // leaves the screen as it was.
            case R.id.menu_item_quick_input_texts_search:
                try{
                    handleMenuSearch();
                }
                catch(Exception ex){

                }
                return true;
            case R.id.menu_item_quick_input_texts_help:
                try {
                    // Opens the Help activity with the forward transition, the counterpart of the
                    // backward transition used in onBackPressed.
                    Intent objIntent = new Intent(getApplicationContext(), Help.class);
                    startActivity(objIntent);
                    //Animation
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
                } catch (Exception ex) {

                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Switches the action bar between two states. Opening hides the title and the home/up arrow,
     * inserts the search bar layout as a full-width custom view, reloads page 1 on every keystroke
     * with the typed filter, shows the keyboard and sets the close icon. Closing restores the
     * title and the arrow, hides the keyboard, restores the search icon and reloads the unfiltered
     * list.
     */
    protected void handleMenuSearch() {
        ActionBar action = getSupportActionBar(); //get the actionbar

        if (isSearchOpened) { //test if the search is open

            action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
            action.setDisplayShowTitleEnabled(true); //show the title in the action bar

            try {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception ex) {

            }

            //hides the keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // edtSeach comes from the last open, so this hide call depends on the search having
            // been opened first.
            imm.hideSoftInputFromWindow(edtSeach.getWindowToken(), 0);

            // Change search icon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The theme-aware getDrawable overload exists from Lollipop on. Older versions
                // fall back to the one-argument form, and the open branch below repeats this
                // split.
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search, getApplicationContext().getTheme()));
            } else {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search));
            }

            // Display Full List
            new DisplayListTask("", 1).execute();

            // Set after the reload has started. The task does not read this flag, only the empty
            // filter it was given.
            isSearchOpened = false;
        } else { //open the search entry

            action.setDisplayShowCustomEnabled(true); //enable it to display a
            // custom view in the action bar.

            try {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } catch (Exception ex) {

            }

            // A fresh custom view is inflated on each open, so each open gets a new EditText with
            // its own text watcher.
            action.setCustomView(R.layout.quick_input_text_search_bar);//add the custom view

            // The width is forced to MATCH_PARENT after setCustomView so that the search bar
            // stretches across the action bar instead of wrapping its content.
            ViewGroup.LayoutParams layoutParams = getSupportActionBar().getCustomView().getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getSupportActionBar().getCustomView().setLayoutParams(layoutParams);

            action.setDisplayShowTitleEnabled(false); //hide the title

            edtSeach = (EditText) action.getCustomView().findViewById(R.id.edtSearch); //the text editor

            // Every change to the text starts a new DisplayListTask for page 1 with the field's
            // whole current text. Earlier tasks are not cancelled, so each one rebuilds the list
            // when it finishes.
            edtSeach.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Query List
                    new DisplayListTask(edtSeach.getText().toString(), 1).execute();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The field takes focus before showSoftInput, because the keyboard opens for the
            // focused view.
            edtSeach.requestFocus();

            //open the keyboard focused in the edtSearch
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtSeach, InputMethodManager.SHOW_IMPLICIT);

            // Change search icon
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search, getApplicationContext().getTheme()));
            } else {
                mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search));
            }
            // Set only after the view, watcher, keyboard and icon are in place. The next toggle
            // therefore takes the close branch.
            isSearchOpened = true;
        }
    }

    @Override
    public void onBackPressed() {
        // With search open, Back only closes the search bar, which also reloads the full list, and
        // the activity stays open.
        if (isSearchOpened) {
            handleMenuSearch();
            return;
        }
        // The backward transition is applied after super.onBackPressed has begun finishing the
        // activity.
        super.onBackPressed();

        //Animation
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }

    //called to show dialog for add quick input text item
    public void showDialogForItemAdd(final String title, final String message, final String positiveText, final String neutralText, final String negativeText) {
        // The add and update dialogs share the dialog_quick_input_text_update layout. Here its two
        // fields start empty, and the message and title come from the caller.
        try {
            final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_quick_input_text_update, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppAlertDialogStyle);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(alertDialogView);

            final EditText etKeyword = (EditText) alertDialogView.findViewById(R.id.etQuickInputTextKeyword);
            final EditText etContent = (EditText) alertDialogView.findViewById(R.id.QuickInputTextContent);

            // Save checks the input in a fixed order and stops at the first failure: keyword
            // already stored, space in keyword, newline in keyword, an empty field, keyword over
            // 50 characters, content over 5000. Each early return clears singleInstance. For
            // keyword "a b" that is not yet stored, the space check is the one that rejects it.
            if (!positiveText.equals("")) {
                alertDialogBuilder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                DBConnection.getInstance(getApplicationContext());
                                DbFunctions dbFunction = new DbFunctions(getApplicationContext());
                                String strKeyword = etKeyword.getText().toString();
                                String strContent = etContent.getText().toString();

                                // A return of exactly 1 counts as taken. The stored pair is then
                                // fetched and shown in the toast so the user sees what holds the
                                // keyword.
                                if (dbFunction.isKeywordExistInList(strKeyword) == 1) {
                                    Map.Entry qt = dbFunction.getQuickInputText(strKeyword);
                                    Toast.makeText(getApplicationContext(), "Another item exist for the same keyword.\n" + qt.getKey().toString() + "\n" + qt.getValue().toString(), Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else if (strKeyword.contains(" ")) {
                                    Toast.makeText(getApplicationContext(), "Space character not allowed in keyword", Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else if (strKeyword.contains("\n")) {
                                    Toast.makeText(getApplicationContext(), "Newline character not allowed in keyword", Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else if (!(strKeyword.length() != 0 && strContent.length() != 0)) {
                                    // Reached when either field is empty. The method returns
                                    // without a message.
                                    singleInstance = false;
                                    return;
                                } else if (strKeyword.length() > 50) {
                                    // Keywords of up to 50 characters pass, and 51 are rejected.
                                    // The content check below likewise lets 5000 through and
                                    // rejects 5001.
                                    Toast.makeText(getApplicationContext(), "Keyword character count should less than 50.", Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else if (strContent.length() > 5000) {
                                    Toast.makeText(getApplicationContext(), "Content character count should less than 5000.", Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else {
                                    // Returns the keyword that already holds exactly this content,
                                    // or an empty string when none does. A non-empty result sends
                                    // the save to the confirmation dialog.
                                    String strCommonContentKeyword = dbFunction.isContentExistInList(strContent);
                                    if(strCommonContentKeyword.length() != 0) {
                                        Map.Entry qt = dbFunction.getQuickInputText(strCommonContentKeyword);
                                        // The confirmation dialog adds the pending keyword and content
                                        strUpdateKeyword = strKeyword;
                                        strUpdateContent = strContent;
                                        // "Added." serves both as the success toast text and as
                                        // the marker that tells the confirmation dialog to add a
                                        // new pair rather than update one.
                                        showDialogForAddContentForAnotherKey("Same content exist with another keyword.", "Are you sure to proceed?\n" + qt.getKey().toString() + "\n" + qt.getValue().toString(),"Ok", "", "Cancel", "Added.");
                                        return;
                                    } else {
                                        // After a successful add, the list reloads from page 1
                                        // with no filter and both fields are cleared. A false
                                        // return shows the error toast and keeps the typed text.
                                        if(dbFunction.addItemToQuickInputText(strKeyword, strContent)) {
                                            Toast.makeText(getApplicationContext(), "Added.", Toast.LENGTH_SHORT).show();
                                            // Update all list
                                            new DisplayListTask("", 1).execute();

                                            etKeyword.setText("");
                                            etContent.setText("");
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }

                                dialog.cancel();

                            }
                        });
            }

            if (!negativeText.equals("")) {
                alertDialogBuilder.setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
            }

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } catch (Exception ex) {

        }
    }

    //called to show dialog for update quick input text item
    public void showDialogForItemUpdate(final String title, final String message, final String positiveText, final String neutralText, final String negativeText) {
        // Builds the edit dialog for the row whose pair the long-press stored in strUpdateKeyword
        // and strUpdateContent, and prefills both fields with that pair. The caller's neutral text
        // adds a Delete button.
        try {
            final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_quick_input_text_update, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppAlertDialogStyle);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setView(alertDialogView);

            final EditText etKeyword = (EditText) alertDialogView.findViewById(R.id.etQuickInputTextKeyword);
            final EditText etContent = (EditText) alertDialogView.findViewById(R.id.QuickInputTextContent);

            // Copied before the watchers below can change strUpdateKeyword. Delete reads this
            // copy.
            final String strItemKeyword = strUpdateKeyword;
            etKeyword.setText(strUpdateKeyword);
            etContent.setText(strUpdateContent);

            // These watchers copy every edit back into the shared fields, which is what the
            // confirmation dialog saves when a content clash sends the update there.
            etKeyword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    strUpdateKeyword = etKeyword.getText().toString();
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    strUpdateContent = etContent.getText().toString();
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            if (!positiveText.equals("")) {
                alertDialogBuilder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                DBConnection.getInstance(getApplicationContext());
                                DbFunctions dbFunction = new DbFunctions(getApplicationContext());

                                String strKeyword = etKeyword.getText().toString();
                                String strContent = etContent.getText().toString();

                                // Same checks as the add dialog, but without the keyword-exists
                                // check, so saving under the unchanged keyword passes. The order
                                // is space, newline, empty field, over 50, over 5000, and each
                                // early return clears singleInstance.
                                if (strKeyword.contains(" ")) {
                                    Toast.makeText(getApplicationContext(), "Space character not allowed in keyword", Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else if (strKeyword.contains("\n")) {
                                    Toast.makeText(getApplicationContext(), "Newline character not allowed in keyword", Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else if (!(strKeyword.length() != 0 && strContent.length() != 0)) {
                                    singleInstance = false;
                                    return;
                                } else if (strKeyword.length() > 50) {
                                    Toast.makeText(getApplicationContext(), "Keyword character count should less than 50.", Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else if (strContent.length() > 5000) {
                                    Toast.makeText(getApplicationContext(), "Content character count should less than 5000.", Toast.LENGTH_LONG).show();
                                    singleInstance = false;
                                    return;
                                } else {
                                    // Example: if keyword "a" has its content edited to text
                                    // already stored under "b", the lookup returns "b" and the
                                    // confirmation opens. If the content matches only "a" itself,
                                    // the update proceeds directly.
                                    String strCommonContentKeyword = dbFunction.isContentExistInList(strContent);
                                    // The item's own unchanged content is no clash.
                                    if(strCommonContentKeyword.length() != 0 && !strCommonContentKeyword.equals(strKeyword)) {
                                        Map.Entry qt = dbFunction.getQuickInputText(strCommonContentKeyword);
                                        // The confirmation dialog updates the item through
                                        // updateItemInQuickInputText, using strUpdateKeyword and
                                        // strUpdateContent. The text watchers above keep those
                                        // fields equal to the edited text.
                                        showDialogForAddContentForAnotherKey("Same content exist with another keyword.", "Are you sure to proceed?\n" + qt.getKey().toString() + "\n" + qt.getValue().toString(), "Ok", "", "Cancel", "Updated.");
                                        return;
                                    } else {
                                        // Updates by the keyword now in the field. A positive row
                                        // count reloads page 1 with no filter and shows
                                        // "Updated.", while 0 or less shows the error toast.
                                        int rowCount = dbFunction.updateItemInQuickInputText(strKeyword, strContent);

                                        if(rowCount > 0) {
                                            // Update List
                                            new DisplayListTask("", 1).execute();
                                            Toast.makeText(getApplicationContext(), "Updated.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }

                                dialog.cancel();

                            }
                        });
            }

            // The long-press handler passes "Delete" as the neutral text, so this button exists
            // only in the edit dialog.
            if (!neutralText.equals("")) {
                alertDialogBuilder.setNeutralButton(neutralText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try{
                                    singleInstance = true;

                                    // Delete keyword
                                    DBConnection.getInstance(getApplicationContext());
                                    DbFunctions dbFunction = new DbFunctions(getApplicationContext());

                                    String strKeyword = strItemKeyword;
                                    String strContent = etContent.getText().toString();

                                    // Deletes the row that was long-pressed, whatever the keyword
                                    // field now holds. A count of 0 shows no message.
                                    int idx = dbFunction.deleteItemFromQuickInputText(strKeyword);

                                    // A positive count reloads page 1 and confirms with a toast.
                                    if(idx > 0) {
                                        // Update All List
                                        new DisplayListTask("", 1).execute();
                                        Toast.makeText(getApplicationContext(), "Deleted.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception ex){

                                }
                                // Cleared even when the delete throws, and then the dialog closes.
                                singleInstance = false;
                                dialog.cancel();
                            }
                        });
            }

            if (!negativeText.equals("")) {
                alertDialogBuilder.setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
            }

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Each resume, including the first one after onCreate, reloads page 1 with no filter. The list
     * is therefore filled here, not in onCreate.
     */
    @Override
    protected void onResume() {
        try {
            // Display Full List
            new DisplayListTask("", 1).execute();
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
    }

    //called to show dialog for confirm for add duplicate content for another key
    public void showDialogForAddContentForAnotherKey(final String title, final String message, final String positiveText, final String neutralText, final String negativeText, final String msg) {
        // Asks the user to confirm saving content that another keyword already holds. It has no
        // input fields: Ok saves whatever strUpdateKeyword and strUpdateContent hold, so the
        // caller must set them before showing it. msg selects update or add and is also the
        // success text.
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppAlertDialogStyle);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setCancelable(true);

            if (!positiveText.equals("")) {
                alertDialogBuilder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try{
                                    singleInstance = true;

                                    // Add Keyword
                                    DBConnection.getInstance(getApplicationContext());
                                    DbFunctions dbFunction = new DbFunctions(getApplicationContext());

                                    // From the update dialog ("Updated.") the item is updated, from the add dialog it is added.
                                    if(msg.equals("Updated.") ? dbFunction.updateItemInQuickInputText(strUpdateKeyword, strUpdateContent) > 0 : dbFunction.addItemToQuickInputText(strUpdateKeyword, strUpdateContent)) {
                                        // Shows msg as the success text. The add dialog's "Added."
                                        // takes the add path, since only "Updated." selects the
                                        // update.
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                        // Update list
                                        new DisplayListTask("", 1).execute();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                                    }

                                    long itmCount = dbFunction.getQuickInputTextsCount();

                                } catch (Exception ex) {

                                }
                                // Cleared whether the save succeeded, failed or threw. The dialog
                                // closes by itself after Ok.
                                singleInstance = false;
                            }
                        });
            }

            if (!negativeText.equals("")) {
                alertDialogBuilder.setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel saves nothing, and the pending fields keep their values
                                // until the next long-press or save overwrites them.
                                singleInstance = false;
                                dialog.cancel();
                            }
                        });
            }

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } catch (Exception ex) {

        }
    }

    //called to show dialog for confirm for delete all quick input texts
    public void showDialogForDeleteAll(final String title, final String message, final String positiveText, final String neutralText, final String negativeText) {
        // Confirms removing every row. The caller passes an empty neutral text, so only Ok and
        // Cancel are built.
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppAlertDialogStyle);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setCancelable(true);

            if (!positiveText.equals("")) {
                alertDialogBuilder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try{
                                    singleInstance = true;

                                    // Delete keyword
                                    DBConnection.getInstance(getApplicationContext());
                                    DbFunctions dbFunction = new DbFunctions(getApplicationContext());

                                    int rowCount = dbFunction.deleteAllFromQuickInputTexts();

                                    // Only a return of exactly 1 reloads the list. Any other
                                    // value, 0 included, shows the error toast and leaves the old
                                    // rows on screen.
                                    if(rowCount == 1) {
                                        // Update list
                                        new DisplayListTask("", 1).execute();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Error occurred in deletion task!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {

                                }
                                singleInstance = false;
                            }
                        });
            }

            if (!negativeText.equals("")) {
                alertDialogBuilder.setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                singleInstance = false;
                                dialog.cancel();
                            }
                        });
            }

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Asynchronously display quick input texts
     */
    private class DisplayListTask extends AsyncTask<Void, Void, List<Map.Entry>> {
        /**
         * Filter text, where an empty string lists every row. The page buttons pass it to the
         * tasks they start, so paging stays within the current search.
         */
        String searchString;
        /**
         * totalCount and numberOfPages are written in doInBackground and read in onPostExecute and
         * by the Last button. startPage counts from 1.
         */
        int totalCount, numberOfPages, startPage;
        DbFunctions dbFunction;

        /**
         * The constructor runs where the task is created, so the database helper is built there
         * and then used in the background step.
         */
        public DisplayListTask(String searchStr, int start) {
            searchString = searchStr;
            startPage = start;

            DBConnection.getInstance(getApplicationContext());
            dbFunction = new DbFunctions(getApplicationContext());
        }

        @Override
        protected List<Map.Entry> doInBackground(Void... voids) {
            // A task cancelled before it starts skips both queries and returns no list.
            if (isCancelled()) return null;

            totalCount = dbFunction.getQuickInputTextListCount(searchString);
            // Rounds up: 60 rows give 60 / 25 = 2, plus 1 for the remainder of 10, so 3 pages. 50
            // rows give exactly 2 pages, and 0 rows give 0 pages.
            numberOfPages = totalCount / ITEMS_PER_PAGE + (totalCount % ITEMS_PER_PAGE > 0 ? 1 : 0);

            // The offset is (startPage - 1) * 25, so page 3 asks for offset 50 and limit 25. With
            // 60 matching rows it gets the last 10.
            return dbFunction.getQuickInputTextList(searchString, (startPage - 1) * ITEMS_PER_PAGE, ITEMS_PER_PAGE);
        }

        @Override
        protected void onPostExecute(List<Map.Entry> result) {
            try {

                LinearLayout contentLayout = null;
                contentLayout = (LinearLayout) findViewById(R.id.ll_content_list);
                // The container is emptied first, so each finished task replaces everything the
                // previous one drew, including the page bar.
                contentLayout.removeAllViews();

                for (int x = 0; x < result.size(); x++) {
                    // Each entry's key is the keyword and its value is the content. Both are
                    // turned into strings for the row and for the long-press handler.
                    Map.Entry qt = result.get(x);

                    final String keyword, content;
                    keyword = qt.getKey().toString();
                    content = qt.getValue().toString();

                    // Create a linear layout to hold all the linear layouts ( for keys and values )
                    LinearLayout rowLayout = new LinearLayout(getApplicationContext());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rowLayout.setLayoutParams(layoutParams);
                    rowLayout.setGravity(Gravity.START);
                    rowLayout.setOrientation(LinearLayout.VERTICAL);
                    rowLayout.setBackgroundResource(R.drawable.layout_bg);
                    rowLayout.setPadding(5, 5, 5, 5);
                    // Each view gets an id of x plus a small offset, and nothing in this class
                    // looks these ids up.
                    rowLayout.setId(x + 100);

                    LinearLayout llHeading = new LinearLayout(getApplicationContext());
                    ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llHeading.setLayoutParams(layoutParams1);
                    llHeading.setGravity(Gravity.START);
                    llHeading.setOrientation(LinearLayout.HORIZONTAL);
                    llHeading.setPadding(5, 5, 5, 5);
                    llHeading.setId(x + 101);

                    // TextView
                    TextView tvSerial = new TextView(getApplicationContext());
                    tvSerial.setTextSize(12);
                    tvSerial.setTextColor(Color.GRAY);
                    // The serial number continues across pages: the first row on page 2 shows (2 -
                    // 1) * 25 + 0 + 1 = 26.
                    tvSerial.setText(String.valueOf((startPage - 1) * ITEMS_PER_PAGE + x + 1) + " ");
                    tvSerial.setId(x + 102);

                    // TextView
                    TextView tvKeyword = new TextView(getApplicationContext());
                    tvKeyword.setId(x + 103);
                    tvKeyword.setTextSize(13);
                    tvKeyword.setTextColor(Color.BLACK);
                    tvKeyword.setText(keyword);

                    llHeading.addView(tvSerial);
                    llHeading.addView(tvKeyword);

                    // TextView
                    TextView tvContent = new TextView(getApplicationContext());
                    tvContent.setId(x + 104);
                    tvContent.setTextSize(15);
                    tvContent.setTextColor(Color.BLUE);
                    tvContent.setText(content);

                    // Add text view to parent layout
                    rowLayout.addView(llHeading);
                    rowLayout.addView(tvContent);

                    LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    rowLayoutParam.setMargins(5, 5, 5, 5);
                    rowLayout.setLayoutParams(rowLayoutParam);

                    rowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // NOP
                        }
                    });

                    // Long-press opens the edit dialog for this row. The pair is stored before the
                    // singleInstance check, so the dialog opens prefilled. Returning false leaves
                    // the event unconsumed, so the row's empty click listener may also run.
                    rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            strUpdateKeyword = keyword;
                            strUpdateContent = content;

                            try {
                                if (singleInstance) return false;

                                singleInstance = true;

                                showDialogForItemUpdate("Update Item", "", "Update", "Delete", "Cancel");

                            } catch (Exception ex) {

                            }
                            singleInstance = false;

                            return false;
                        }
                    });

                    contentLayout.addView(rowLayout);
                }

                // The page bar is added only when there are two or more pages. A single page or an
                // empty result shows the rows alone.
                if (numberOfPages > 1) {
                    LinearLayout rowLayout = new LinearLayout(getApplicationContext());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowLayout.setLayoutParams(layoutParams);
                    rowLayout.setGravity(Gravity.CENTER);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setPadding(5, 5, 5, 5);

                    // TextView
                    TextView tvPageLabel = new TextView(getApplicationContext());
                    tvPageLabel.setTextSize(12);
                    tvPageLabel.setTextColor(Color.RED);
                    tvPageLabel.setText("Page ");

                    // TextView
                    final TextView tvCurrPage = new TextView(getApplicationContext());
                    tvCurrPage.setTextSize(15);
                    tvCurrPage.setTextColor(Color.RED);
                    tvCurrPage.setText(startPage + "");

                    // TextView
                    TextView tvOfLabel = new TextView(getApplicationContext());
                    tvOfLabel.setTextSize(12);
                    tvOfLabel.setTextColor(Color.RED);
                    tvOfLabel.setText(" of ");

                    // TextView
                    TextView tvTotalPages = new TextView(getApplicationContext());
                    tvTotalPages.setTextSize(15);
                    tvTotalPages.setTextColor(Color.RED);
                    tvTotalPages.setText(numberOfPages + "");

                    LinearLayout llPageNavigation = new LinearLayout(getApplicationContext());
                    ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llPageNavigation.setLayoutParams(layoutParams1);
                    llPageNavigation.setGravity(Gravity.CENTER);
                    llPageNavigation.setOrientation(LinearLayout.HORIZONTAL);
                    llPageNavigation.setBackgroundResource(R.drawable.layout_bg);
                    llPageNavigation.setPadding(5, 5, 5, 5);

                    final Button btnBeginPage = new Button(getApplicationContext());
                    btnBeginPage.setTextSize(13);
                    btnBeginPage.setTextColor(Color.BLACK);
                    btnBeginPage.setBackgroundColor(Color.WHITE);
                    btnBeginPage.setText(R.string.btn_first_page);

                    final Button btnPreviousPage = new Button(getApplicationContext());
                    btnPreviousPage.setTextSize(13);
                    btnPreviousPage.setTextColor(Color.BLACK);
                    btnPreviousPage.setBackgroundColor(Color.WHITE);
                    btnPreviousPage.setText(R.string.btn_previous_page);

                    final Button btnNextPage = new Button(getApplicationContext());
                    btnNextPage.setTextSize(13);
                    btnNextPage.setTextColor(Color.BLACK);
                    btnNextPage.setBackgroundColor(Color.WHITE);
                    btnNextPage.setText(R.string.btn_next_page);

                    final Button btnLastPage = new Button(getApplicationContext());
                    btnLastPage.setTextSize(13);
                    btnLastPage.setTextColor(Color.BLACK);
                    btnLastPage.setBackgroundColor(Color.WHITE);
                    btnLastPage.setText(R.string.btn_last_page);

                    // Next is disabled on the last page and Previous on page 1, so these two
                    // buttons cannot step outside 1 to numberOfPages. First and Last always stay
                    // enabled.
                    if (startPage == numberOfPages) {
                        btnNextPage.setEnabled(false);
                    } else {
                        btnNextPage.setEnabled(true);
                    }

                    if (startPage == 1) {
                        btnPreviousPage.setEnabled(false);
                    } else {
                        btnPreviousPage.setEnabled(true);
                    }

                    rowLayout.addView(tvPageLabel);
                    rowLayout.addView(tvCurrPage);
                    rowLayout.addView(tvOfLabel);
                    rowLayout.addView(tvTotalPages);

                    llPageNavigation.addView(btnBeginPage);
                    llPageNavigation.addView(btnPreviousPage);
                    llPageNavigation.addView(btnNextPage);
                    llPageNavigation.addView(btnLastPage);

                    LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    rowLayoutParam.setMargins(5, 5, 5, 5);
                    llPageNavigation.setLayoutParams(rowLayoutParam);

                    btnBeginPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // First always requests page 1 with the current filter.
                            int currPage = 1;

                            // Update List for Page : 1
                            new DisplayListTask(searchString, currPage).execute();
                        }
                    });

                    btnPreviousPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int currPage = 1;
                            // The current page is read back from the label text: on page 3,
                            // Previous parses "3" and requests page 2. If parsing fails, it falls
                            // back to page 1.
                            try {
                                currPage = Integer.parseInt(tvCurrPage.getText().toString()) - 1;
                            } catch (Exception ex) {
                            }

                            // Update List for Previous page
                            new DisplayListTask(searchString, currPage).execute();
                        }
                    });

                    btnNextPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int currPage = 1;

                            // The same label read plus 1, so on page 2 of 3, Next requests page 3.
                            // If parsing fails, it falls back to page 1.
                            try {
                                currPage = 1 + Integer.parseInt(tvCurrPage.getText().toString());
                            } catch (Exception ex) {
                            }

                            // Update List for Next page
                            new DisplayListTask(searchString, currPage).execute();
                        }
                    });

                    // Uses the page count computed by this task, so with 60 rows Last requests
                    // page 3.
                    btnLastPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Update List for last page
                            new DisplayListTask(searchString, numberOfPages).execute();
                        }
                    });

                    // The "Page n of m" row and the button row go below the item rows, in that
                    // order.
                    contentLayout.addView(rowLayout);
                    contentLayout.addView(llPageNavigation);

                }
            } catch (Exception ex) {
                // Any exception while building the views ends here with a toast. Rows added before
                // the failure stay on screen.
                Toast.makeText(getApplicationContext(), "Unexpected Error !", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
