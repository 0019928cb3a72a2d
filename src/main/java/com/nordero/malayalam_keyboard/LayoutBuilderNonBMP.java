/*
 * Provides an editor screen for custom keypad layouts built from supplementary-plane characters,
 * each held as a UTF-16 surrogate pair. Each shift state has four text rows of 20, 20, 20 and 12
 * chars (10, 10, 10 and 6 pairs), which together form one 72-char string. Rows are loaded either
 * from a named layout in the database or from AppConstant defaults, and are edited directly or
 * through the CharacterMap screen. Picking, adding or updating a layout reloads the rows through
 * createLayout and copies them into default SharedPreferences through saveData; deleting one only
 * reloads. onPause stores the rows and the selected layout name, and onCreate reads that name back
 * to restore the selection.
 */
package com.nordero.malayalam_keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class LayoutBuilderNonBMP extends Activity {
    /**
     * Layout type passed to every DbFunctions call and to CharacterMap, so this screen only lists
     * and edits layouts of this type.
     */
    private static final String CHAR_TYPE = "NONBMP";
    Spinner spnLayoutSelector;
    EditText etRow1, etRow2, etRow3, etRow4, etRow1ShiftOn, etRow2ShiftOn, etRow3ShiftOn, etRow4ShiftOn;
    ToggleButton tgShiftStatus;
    Button btnAddLayout, btnUpdateLayout, btnDeleteLayout;
    /**
     * Spinner items kept in adapter order; getSelectedValue maps the spinner position back to a
     * layout name through this list.
     */
    private List<BeanSpinnerItem> lstSpinnerDataSet;
    /**
     * Static re-entry guard for the add, update and delete buttons, shared by every instance of
     * this activity. It is set before and cleared after the synchronous part of each handler, so
     * it covers only the code run inside the click, not the lifetime of a dialog the click opens.
     */
    public static boolean singleInstance;

    /**
     * The list stays null until onCreate creates it, so setSpinnerDataSet and getSelectedValue
     * depend on onCreate having run.
     */
    public LayoutBuilderNonBMP() {
        lstSpinnerDataSet = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_builder_nonbmp);

        try {
            // Only warns the user; the screen still builds and works on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Toast.makeText(getApplicationContext(), "Android version in your device is too old to support these characters, Please upgrade your phone software", Toast.LENGTH_LONG).show();
            }

            //define the controls
            etRow1 = (EditText) findViewById(R.id.et_row_1_characters_nonbmp);
            etRow2 = (EditText) findViewById(R.id.et_row_2_characters_nonbmp);
            etRow3 = (EditText) findViewById(R.id.et_row_3_characters_nonbmp);
            etRow4 = (EditText) findViewById(R.id.et_row_4_characters_nonbmp);
            etRow1ShiftOn = (EditText) findViewById(R.id.et_row_1_characters_shifton_nonbmp);
            etRow2ShiftOn = (EditText) findViewById(R.id.et_row_2_characters_shifton_nonbmp);
            etRow3ShiftOn = (EditText) findViewById(R.id.et_row_3_characters_shifton_nonbmp);
            etRow4ShiftOn = (EditText) findViewById(R.id.et_row_4_characters_shifton_nonbmp);
            tgShiftStatus = (ToggleButton) findViewById(R.id.tg_shiftkey_status_nonbmp);
            spnLayoutSelector = (Spinner) findViewById(R.id.spn_lbn_symbol_keypad_layouts);
            btnAddLayout = (Button) findViewById(R.id.btn_lbn_layout_add);
            btnUpdateLayout = (Button) findViewById(R.id.btn_lbn_layout_update);
            btnDeleteLayout = (Button) findViewById(R.id.btn_lbn_layout_delete);

            // Must exist before setSpinnerDataSet runs at the end of onCreate, which clears and
            // refills it.
            lstSpinnerDataSet = new ArrayList<BeanSpinnerItem>();

            spnLayoutSelector.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Loading the picked layout replaces the row fields, and saveData then
                        // writes those fields to preferences, so picking a layout also makes it
                        // the saved keypad.
                        createLayout(getSelectedValue());
                        saveData();
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            btnAddLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (singleInstance)
                        return;
                    singleInstance = true;
                    // Adding is finished inside the dialog's Ok handler; this call only shows the
                    // dialog and returns.
                    showLayoutNameInputDialog("Save layout", "Enter layout name", "Ok", "", "Cancel");
                    singleInstance = false;
                }
            });

            btnUpdateLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (singleInstance)
                        return;
                    singleInstance = true;
                    String selectedLayout = getSelectedValue();
                    // Writes the current field contents under the selected name. createLayout then
                    // reads it back from the database, so the rows show the normalized stored form
                    // (non-surrogate characters dropped, empty keys filled).
                    updateLayout(selectedLayout);
                    createLayout(getSelectedValue());
                    saveData();
                    singleInstance = false;
                }
            });

            btnDeleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (singleInstance)
                        return;
                    singleInstance = true;
                    String selectedLayout = getSelectedValue();
                    // Deletion happens only in the dialog's Ok handler, which reads the selected
                    // name again at that point.
                    showDialogForDeleteLayout("Delete layout", "Are you sure to delete '" + selectedLayout + "' ?", "Ok", "", "Cancel");
                    singleInstance = false;
                }
            });

            Button btnCharSelRow1 = (Button) findViewById(R.id.button_character_select_row_1_nonbmp);
            btnCharSelRow1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the character picker seeded with the text of the row that the shift
                    // toggle currently shows. The same EditText is handed over through
                    // CharacterMap's static field so the picker has the field the result belongs
                    // to.
                    Intent intent = new Intent(LayoutBuilderNonBMP.this, CharacterMap.class);
                    Bundle bundle = new Bundle();
                    if (tgShiftStatus.isChecked()) {
                        bundle.putString("CHARACTER_SET", etRow1ShiftOn.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow1ShiftOn;
                    } else {
                        bundle.putString("CHARACTER_SET", etRow1.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow1;
                    }

                    // Row 1 puts the type into the bundle; the other rows put it on the intent
                    // before putExtras. In both cases it reaches the started activity, because
                    // putExtras merges the bundle into the intent's existing extras.
                    bundle.putString("CHARACTER_SET_TYPE", CHAR_TYPE);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            Button btnCharSelRow2 = (Button) findViewById(R.id.button_character_select_row_2_nonbmp);
            btnCharSelRow2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LayoutBuilderNonBMP.this, CharacterMap.class);
                    Bundle bundle = new Bundle();
                    if (tgShiftStatus.isChecked()) {
                        bundle.putString("CHARACTER_SET", etRow2ShiftOn.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow2ShiftOn;
                    } else {
                        bundle.putString("CHARACTER_SET", etRow2.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow2;
                    }
                    intent.putExtra("CHARACTER_SET_TYPE", CHAR_TYPE);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            Button btnCharSelRow3 = (Button) findViewById(R.id.button_character_select_row_3_nonbmp);
            btnCharSelRow3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LayoutBuilderNonBMP.this, CharacterMap.class);
                    Bundle bundle = new Bundle();
                    if (tgShiftStatus.isChecked()) {
                        bundle.putString("CHARACTER_SET", etRow3ShiftOn.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow3ShiftOn;
                    } else {
                        bundle.putString("CHARACTER_SET", etRow3.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow3;
                    }
                    intent.putExtra("CHARACTER_SET_TYPE", CHAR_TYPE);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            Button btnCharSelRow4 = (Button) findViewById(R.id.button_character_select_row_4_nonbmp);
            btnCharSelRow4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LayoutBuilderNonBMP.this, CharacterMap.class);
                    Bundle bundle = new Bundle();
                    if (tgShiftStatus.isChecked()) {
                        bundle.putString("CHARACTER_SET", etRow4ShiftOn.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow4ShiftOn;
                    } else {
                        bundle.putString("CHARACTER_SET", etRow4.getText().toString());
                        CharacterMap.etSelCharsExchange = etRow4;
                    }
                    intent.putExtra("CHARACTER_SET_TYPE", CHAR_TYPE);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Restores the layout name saved by onPause. An empty or unknown name leaves the
            // spinner on its first item, and an empty list leads createLayout to the default rows.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String selectedSymbolKeypadId = sp.getString("spSelectedSymbolKeypadNonBmp", "");
            setSpinnerDataSet(selectedSymbolKeypadId);
            createLayout(getSelectedValue());
        } catch (Exception ex) {
        }

    }

    /**
     * Swaps which set of four rows is visible: shift-on rows while the toggle is checked,
     * shift-off rows otherwise. The hidden rows keep their text, so both sets are still saved.
     */
    public void onToggleClicked(View view) {
        if (tgShiftStatus.isChecked()) {
            etRow1.setVisibility(View.GONE);
            etRow2.setVisibility(View.GONE);
            etRow3.setVisibility(View.GONE);
            etRow4.setVisibility(View.GONE);

            etRow1ShiftOn.setVisibility(View.VISIBLE);
            etRow2ShiftOn.setVisibility(View.VISIBLE);
            etRow3ShiftOn.setVisibility(View.VISIBLE);
            etRow4ShiftOn.setVisibility(View.VISIBLE);
        } else {
            etRow1ShiftOn.setVisibility(View.GONE);
            etRow2ShiftOn.setVisibility(View.GONE);
            etRow3ShiftOn.setVisibility(View.GONE);
            etRow4ShiftOn.setVisibility(View.GONE);

            etRow1.setVisibility(View.VISIBLE);
            etRow2.setVisibility(View.VISIBLE);
            etRow3.setVisibility(View.VISIBLE);
            etRow4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns free text into a fixed-length string of surrogate pairs for storage. Only well-formed
     * pairs are copied, left to right, until strLen chars are filled, and unfilled slots keep the
     * filler pair. With strLen 4, "a" followed by pairs P and Q gives PQ; pairs P, Q, R give PQ,
     * because R does not fit.
     */
    private String getSubStringForSave(String str, int strLen) {
        StringBuilder modifiedString;

        //Initially fill with status NOT ASSIGNED
        modifiedString = new StringBuilder(strLen);
        // Steps by 2 and appends two chars per step, so the length is exactly strLen only when
        // strLen is even, as it is for every call here (20 or 12).
        for (int itr = 0; itr < strLen; itr += 2) {
            modifiedString.append('\uD83D');
            modifiedString.append('\uDE0A');
        }

        try {
            char tmpChar1, tmpChar2;
            int index1 = 0, index2 = 0;
            // index1 walks the input and index2 the output slots. The loop ends when either the
            // input runs out or every slot is filled.
            while (index1 < str.length() && index2 < strLen) {
                try {
                    tmpChar1 = str.charAt(index1);
                } catch (Exception ex) {
                    tmpChar1 = 0;
                }
                // A char that does not start a valid pair is skipped by this single step, so plain
                // characters, lone low surrogates and high surrogates not followed by a low one
                // are dropped.
                index1++;
                try {
                    // At the last input char this read is past the end; the exception gives 0,
                    // which is not a low surrogate, so a trailing lone high surrogate is skipped.
                    tmpChar2 = str.charAt(index1);
                } catch (Exception ex) {
                    tmpChar2 = 0;
                }
                // A matched pair fills two slots and moves index1 past the low surrogate as well.
                if ((Character.isHighSurrogate(tmpChar1)) && (Character.isLowSurrogate(tmpChar2))) {
                    modifiedString.setCharAt(index2++, tmpChar1);
                    modifiedString.setCharAt(index2++, tmpChar2);
                    index1++;
                }
            }
        } catch (Exception ex) {
        }
        return modifiedString.toString();
    }

    /**
     * Cuts the window [startingIndex, endingIndex) out of a stored 72-char string for one row,
     * keeping only surrogate code units in order over a prefilled result of strLen chars. Row 2
     * uses window 20 to 40: its 20 chars land in slots 0 to 19. A stored string shorter than the
     * window leaves the remaining slots as filler.
     */
    private String getSubStringForDisplay(String str, int startingIndex, int endingIndex, int strLen) {
        StringBuilder modifiedString;

        //Initially fill with status NOT ASSIGNED
        modifiedString = new StringBuilder(strLen);
        for (int itr = 0; itr < strLen; itr += 2) {
            modifiedString.append('\uD83D');
            modifiedString.append('\uDE0A');
        }

        try {
            int index = 0;
            while (startingIndex < endingIndex) {
                if (startingIndex < str.length()) {
                    // Any surrogate is copied on its own without pairing checks, relying on the
                    // stored string being aligned pairs as written by getSubStringForSave. Each
                    // call here uses a window width equal to strLen, so index stays inside the
                    // builder.
                    if ((Character.isHighSurrogate(str.charAt(startingIndex))) || (Character.isLowSurrogate(str.charAt(startingIndex)))) {
                        modifiedString.setCharAt(index++, str.charAt(startingIndex));
                    }
                }
                startingIndex++;
            }
        } catch (Exception ex) {
        }
        return modifiedString.toString();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Both preference writes happen before super.onPause, and any exception is swallowed so
        // the pause still completes.
        try {
            saveData();

            //To save selected spinner value
            SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            // This name is read back by onCreate under the same key to reselect the layout.
            sp.putString("spSelectedSymbolKeypadNonBmp", getSelectedValue());
            sp.commit();

        } catch (Exception ex) {
        }
        super.onPause();
    }

    /**
     * Writes the visible rows of both shift states as two 72-char strings, using the same row
     * lengths and order as loadLayout reads them.
     */
    private void saveData() {
        try {
            SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

            StringBuilder sb = new StringBuilder("");
            sb.append(getSubStringForSave(etRow1ShiftOn.getText().toString(), 20));
            sb.append(getSubStringForSave(etRow2ShiftOn.getText().toString(), 20));
            sb.append(getSubStringForSave(etRow3ShiftOn.getText().toString(), 20));
            // The fourth row holds 12 chars (6 pairs), giving 20 + 20 + 20 + 12 = 72.
            sb.append(getSubStringForSave(etRow4ShiftOn.getText().toString(), 12));
            sp.putString("textboxCustomKeyNonBmpShiftOn", sb.toString());

            sb.setLength(0);
            sb.append(getSubStringForSave(etRow1.getText().toString(), 20));
            sb.append(getSubStringForSave(etRow2.getText().toString(), 20));
            sb.append(getSubStringForSave(etRow3.getText().toString(), 20));
            sb.append(getSubStringForSave(etRow4.getText().toString(), 12));
            sp.putString("textboxCustomKeyNonBmpShiftOff", sb.toString());

            sp.commit();
        } catch (Exception ex) {
        }
    }

    /**
     * Chooses the row source. A non-empty name reads that layout from the database and enables
     * update and delete. An empty name means no layout is selected, so the AppConstant defaults
     * are shown and update and delete are disabled, since they need a selected name.
     */
    private void createLayout(String layoutName) {
        try {
            String customKeyCharSetShiftOn;
            String customKeyCharSetShiftOff;
            // If the database has no such layout and the bean or its char sets are null, the
            // exception is swallowed and the fields keep their previous text.
            if (layoutName.length() != 0) {
                DBConnection.getInstance(getApplicationContext());
                DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
                BeanLayoutItem beanLayoutItem = dbFunctions.getKeyboardLayoutDetails(layoutName, CHAR_TYPE);
                customKeyCharSetShiftOn = beanLayoutItem.getCharSetShiftOn();
                customKeyCharSetShiftOff = beanLayoutItem.getCharSetShiftOff();
                btnUpdateLayout.setEnabled(true);
                btnDeleteLayout.setEnabled(true);
            } else {
                // Defaults are expected in the same 72-char layout, so loadLayout can slice them
                // with the same windows.
                customKeyCharSetShiftOn = AppConstant.nonBMPUnicodeSupplementaryShiftOnDefault.toString();
                customKeyCharSetShiftOff = AppConstant.nonBMPUnicodeSupplementaryShiftOffDefault.toString();
                btnUpdateLayout.setEnabled(false);
                btnDeleteLayout.setEnabled(false);
            }
            loadLayout(customKeyCharSetShiftOn, customKeyCharSetShiftOff);
        } catch (Exception ex) {
        }
    }

    /**
     * Splits each 72-char string into rows with windows 0 to 20, 20 to 40, 40 to 60 and 60 to 72,
     * the inverse of the concatenation in saveData, addLayout and updateLayout.
     */
    private void loadLayout(String customKeyCharSetShiftOn, String customKeyCharSetShiftOff) {
        try {
            etRow1ShiftOn.setText(getSubStringForDisplay(customKeyCharSetShiftOn, 0, 20, 20));
            etRow2ShiftOn.setText(getSubStringForDisplay(customKeyCharSetShiftOn, 20, 40, 20));
            etRow3ShiftOn.setText(getSubStringForDisplay(customKeyCharSetShiftOn, 40, 60, 20));
            etRow4ShiftOn.setText(getSubStringForDisplay(customKeyCharSetShiftOn, 60, 72, 12));

            etRow1.setText(getSubStringForDisplay(customKeyCharSetShiftOff, 0, 20, 20));
            etRow2.setText(getSubStringForDisplay(customKeyCharSetShiftOff, 20, 40, 20));
            etRow3.setText(getSubStringForDisplay(customKeyCharSetShiftOff, 40, 60, 20));
            etRow4.setText(getSubStringForDisplay(customKeyCharSetShiftOff, 60, 72, 12));
        } catch (Exception ex) {
        }
    }

    /**
     * Inserts the current rows under a new name and returns the new row id, or -1 when the name is
     * taken, the insert does not report success or an exception occurs. The dialog treats only
     * values above 0 as success.
     */
    private long addLayout(String layoutName) {
        long result = -1;
        try {
            BeanLayoutItem beanLayoutItem = new BeanLayoutItem(layoutName, CHAR_TYPE);

            String customKeyCharSetShiftOn = getSubStringForSave(etRow1ShiftOn.getText().toString(), 20);
            customKeyCharSetShiftOn += getSubStringForSave(etRow2ShiftOn.getText().toString(), 20);
            customKeyCharSetShiftOn += getSubStringForSave(etRow3ShiftOn.getText().toString(), 20);
            customKeyCharSetShiftOn += getSubStringForSave(etRow4ShiftOn.getText().toString(), 12);

            beanLayoutItem.setCharSetShiftOn(customKeyCharSetShiftOn);

            String customKeyCharSetShiftOff = getSubStringForSave(etRow1.getText().toString(), 20);
            customKeyCharSetShiftOff += getSubStringForSave(etRow2.getText().toString(), 20);
            customKeyCharSetShiftOff += getSubStringForSave(etRow3.getText().toString(), 20);
            customKeyCharSetShiftOff += getSubStringForSave(etRow4.getText().toString(), 12);

            beanLayoutItem.setCharSetShiftOff(customKeyCharSetShiftOff);

            DBConnection.getInstance(getApplicationContext());
            DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
            // Only a count of 0 for this name and type allows the insert, so duplicate names
            // within the type are refused with a message instead of inserted.
            if (dbFunctions.isLayoutNameExistInList(layoutName,CHAR_TYPE) == 0) {
                result = dbFunctions.addKeyboardLayout(beanLayoutItem);
                if (result > 0) {
                    Toast.makeText(getApplicationContext(), "Added.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Unexpected Error.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Another layout exist with same name.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            result = -1;
        }
        return result;
    }

    /**
     * Replaces the stored char sets of the named layout with the current fields, built exactly as
     * in addLayout. A result of 0 rows changed is reported as an error.
     */
    private void updateLayout(String layoutName) {
        try {
            BeanLayoutItem beanLayoutItem = new BeanLayoutItem(layoutName, CHAR_TYPE);
            String customKeyCharSetShiftOn = getSubStringForSave(etRow1ShiftOn.getText().toString(), 20);
            customKeyCharSetShiftOn += getSubStringForSave(etRow2ShiftOn.getText().toString(), 20);
            customKeyCharSetShiftOn += getSubStringForSave(etRow3ShiftOn.getText().toString(), 20);
            customKeyCharSetShiftOn += getSubStringForSave(etRow4ShiftOn.getText().toString(), 12);
            beanLayoutItem.setCharSetShiftOn(customKeyCharSetShiftOn);

            String customKeyCharSetShiftOff = getSubStringForSave(etRow1.getText().toString(), 20);
            customKeyCharSetShiftOff += getSubStringForSave(etRow2.getText().toString(), 20);
            customKeyCharSetShiftOff += getSubStringForSave(etRow3.getText().toString(), 20);
            customKeyCharSetShiftOff += getSubStringForSave(etRow4.getText().toString(), 12);
            beanLayoutItem.setCharSetShiftOff(customKeyCharSetShiftOff);

            DBConnection.getInstance(getApplicationContext());
            DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
            // The bean carries the name and type, which is how this update identifies the layout
            // row.
            int result = dbFunctions.updateKeyboardLayoutItem(beanLayoutItem);
            if (result > 0) {
                Toast.makeText(getApplicationContext(), "Updated.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Unexpected Error.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the number of rows deleted; 0 is returned both when nothing matched and when an
     * exception occurred, and callers treat only values above 0 as success.
     */
    private int deleteLayout(String layoutName) {
        int result = 0;
        try {
            DBConnection.getInstance(getApplicationContext());
            DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
            result = dbFunctions.deleteKeyboardLayoutItem(layoutName, CHAR_TYPE);
            if (result > 0) {
                Toast.makeText(getApplicationContext(), "Deleted.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Unexpected Error.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Asks for a new layout name and adds the current rows under it. inputText is not used.
     */
    public void showLayoutNameInputDialog(String title, String message, String yesText, String inputText, String noText) {
        try {
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.dialog_text_promt, null);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(message);
            alert.setTitle(title);
            alert.setCancelable(true);

            alert.setView(promptsView);

            final EditText userInput = (EditText) promptsView.findViewById(R.id.et_dialogInput);

            if (!yesText.equals("")) {
                alert.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String user_input = userInput.getText().toString();
                        // An empty name does nothing.
                        if (user_input.length() != 0) {
                            // On success the new name is made the spinner selection, its rows are
                            // reloaded from the database and then saved to preferences, so the new
                            // layout also becomes the saved keypad.
                            long rowId = addLayout(user_input);
                            if (rowId > 0) {
                                setSpinnerDataSet(user_input);
                                createLayout(getSelectedValue());
                                saveData();
                                dialog.cancel();
                            }
                        }
                    }
                });
            }

            if (!noText.equals("")) {
                alert.setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
            }

            alert.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Confirms and deletes the layout selected when Ok is pressed, then falls back to the first
     * remaining layout.
     */
    public void showDialogForDeleteLayout(String title, String message, String yesText, String inputText, String noText) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(message);
            alert.setTitle(title);
            alert.setCancelable(true);

            if (!yesText.equals("")) {
                alert.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The guard skips deletion when nothing is selected, which happens
                            // when the list is empty.
                            if (getSelectedValue().length() != 0) {
                                if (deleteLayout(getSelectedValue()) > 0) {
                                    // Passing "" matches no stored name, because names are never
                                    // empty when added, so the first item is selected. If no
                                    // layouts remain, getSelectedValue returns "" and createLayout
                                    // shows the defaults with update and delete disabled.
                                    setSpinnerDataSet("");
                                    createLayout(getSelectedValue());
                                }
                            }
                        } catch (Exception ex) {
                        }
                        dialog.cancel();
                    }
                });
            }

            if (!noText.equals("")) {
                alert.setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
            }

            alert.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Rebuilds the spinner from the database layouts of this type and selects the item named
     * selectedValue, or the first item when no name matches. The database calls run before the
     * try, so their exceptions reach the caller.
     */
    public void setSpinnerDataSet(String selectedValue) {
        DBConnection.getInstance(getApplicationContext());
        DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
        List<BeanLayoutItem> keyboardLayoutList = dbFunctions.getKeyboardLayoutList(CHAR_TYPE);
        lstSpinnerDataSet.clear();
        int idx = 0;
        try {
            for (int itr = 0; itr < keyboardLayoutList.size(); itr++) {
                lstSpinnerDataSet.add(new BeanSpinnerItem(keyboardLayoutList.get(itr).getLayoutName(), keyboardLayoutList.get(itr).getLayoutType()));
                // If several items share the name, the last match wins because idx is overwritten
                // on each match.
                if (selectedValue.equals(keyboardLayoutList.get(itr).getLayoutName())) {
                    idx = itr;
                }
            }

            ArrayAdapter<BeanSpinnerItem> arrayAdapter = new ArrayAdapter<BeanSpinnerItem>(getApplicationContext(), R.layout.spinner_item, lstSpinnerDataSet);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spnLayoutSelector.setAdapter(arrayAdapter);
            // With an empty adapter this asks for position 0 of no items, and the spinner then
            // reports no selection to getSelectedValue.
            spnLayoutSelector.setSelection(idx);
            spnLayoutSelector.invalidate();
        } catch (Exception ex) {
        }
    }

    /**
     * Maps the spinner position to the layout name held in lstSpinnerDataSet. It returns "" when
     * nothing is selected or on any exception, and createLayout and the delete dialog read "" as
     * no layout.
     */
    private String getSelectedValue() {
        String selectedValue = "";
        try {
            int idx = spnLayoutSelector.getSelectedItemPosition();
            // The spinner reports -1 when it has no selected item, as with an empty list.
            if (idx > -1) {
                selectedValue = lstSpinnerDataSet.get(idx).getSpinnerText();
            }
        } catch (Exception ex) {
        }
        return selectedValue;
    }
}
