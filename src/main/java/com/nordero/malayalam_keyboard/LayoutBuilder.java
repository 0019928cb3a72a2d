/*
 * Lets the user edit a symbol keypad layout made of four rows of 10, 10, 10 and 6 characters, kept
 * as one set for shift off and one for shift on. The spinner lists layouts stored in the database
 * under the type in CHAR_TYPE. Choosing one loads its two 36-character strings into the row fields
 * through createLayout and loadLayout, and saveData writes the fields back as a working copy in
 * default shared preferences. The add, update and delete buttons go through DbFunctions and then
 * rebuild the spinner or reload the fields, while the row buttons hand a row's text to
 * CharacterMap and point it at the field to fill. Almost every step swallows its exceptions, so a
 * failure leaves the screen as it was and shows no message.
 */
package com.nordero.malayalam_keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class LayoutBuilder extends Activity { 
	
	/**
	 * Shift-off row editors. Rows 1 to 3 map to 10 keys each and row 4 to 6 keys when they are
	 * saved or loaded.
	 */
	EditText etRow1;
	EditText etRow2;
	EditText etRow3;
	EditText etRow4;
	
	/**
	 * Shift-on counterparts of the rows above. Only one group is visible at a time, chosen by
	 * tgShiftStatus in onToggleClicked.
	 */
	EditText etRow1ShiftOn;
	EditText etRow2ShiftOn;
	EditText etRow3ShiftOn;
	EditText etRow4ShiftOn;
	
	ToggleButton tgShiftStatus;
	Spinner spnLayoutSelector;
	Button btnAddLayout;
	Button btnUpdateLayout;
	Button btnDeleteLayout;
	
	/**
	 * Layout type tag used in every database query here and sent to CharacterMap as
	 * CHARACTER_SET_TYPE.
	 */
	private final String CHAR_TYPE = "BMP";
	/**
	 * Backing list of the spinner adapter, so a spinner position is also an index into this list;
	 * getSelectedValue relies on that.
	 */
	private List<BeanSpinnerItem> lstSpinnerDataSet;
	
	/**
	 * Static guard shared by the three layout buttons. A handler returns at once if it is set and
	 * clears it when its own body ends. Because show() on a dialog returns without waiting, the
	 * flag is already false while the add or delete dialog is open.
	 */
	public static boolean singleInstance;
	
	
	/**
	 * Binds views and listeners, then fills the spinner with the layout name remembered in onPause
	 * and loads that layout. An exception anywhere in setup is swallowed, which leaves the views
	 * and listeners after that point unset.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_builder);
		
		try {
		etRow1 = (EditText) findViewById(R.id.et_row_1_characters);
		etRow2 = (EditText) findViewById(R.id.et_row_2_characters);
		etRow3 = (EditText) findViewById(R.id.et_row_3_characters);
		etRow4 = (EditText) findViewById(R.id.et_row_4_characters);
		
		etRow1ShiftOn = (EditText) findViewById(R.id.et_row_1_characters_shifton);
		etRow2ShiftOn = (EditText) findViewById(R.id.et_row_2_characters_shifton);
		etRow3ShiftOn = (EditText) findViewById(R.id.et_row_3_characters_shifton);
		etRow4ShiftOn = (EditText) findViewById(R.id.et_row_4_characters_shifton);
		
		tgShiftStatus = (ToggleButton) findViewById(R.id.tb_lb_shiftkey_status);
		spnLayoutSelector = (Spinner)findViewById(R.id.spn_lb_symbol_keypad_layouts);
		btnAddLayout  = (Button) findViewById(R.id.btn_lb_layout_add);
		btnUpdateLayout  = (Button) findViewById(R.id.btn_lb_layout_update);
		btnDeleteLayout  = (Button) findViewById(R.id.btn_lb_layout_delete);
		
		lstSpinnerDataSet = new ArrayList<BeanSpinnerItem>();
		
		// Runs when the user picks a layout, and can also run after setSpinnerDataSet changes the
		// adapter or the selection. Each run reloads the fields from the database and then
		// overwrites the preference copy at once.
		spnLayoutSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		    	try {
		    		createLayout(getSelectedValue());
		    		saveData();
		    	}catch (Exception e) {}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
		    	
            }

        });
		
		btnAddLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(singleInstance) return;
				singleInstance = true;
				showLayoutNameInputDialog("Save layout", "Enter layout name", "Ok", "", "Cancel");
				singleInstance = false;
			}
		});
		
		btnUpdateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(singleInstance) return;
				singleInstance = true;
				// Writes the current fields over the stored layout of the selected name. It then
				// reloads that layout from the database, so the fields show what was actually
				// stored, padded and stripped of surrogate characters.
				String layoutName = getSelectedValue();
				updateLayout(layoutName);
				
				createLayout(getSelectedValue());
				saveData();
				singleInstance = false;
			}
		});
		
		btnDeleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {  
				if(singleInstance) return;
				singleInstance = true;
				showDialogForDeleteLayout("Delete layout", "Are you sure to delete '"+ getSelectedValue()+"' ?",  "Ok", "", "Cancel");
				singleInstance = false;
			}
		});
		
		((Button)findViewById(R.id.button_character_select_row_1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens CharacterMap with the current row 1 text from whichever group is visible.
				// It also stores the target field in the static CharacterMap.etSelCharsExchange so
				// the picker can write its result back into it. Rows 2 to 4 repeat this with their
				// own fields.
				Intent i = new Intent(LayoutBuilder.this, CharacterMap.class);
				Bundle bundle = new Bundle();
				
				if(tgShiftStatus.isChecked()) {
					bundle.putString("CHARACTER_SET", etRow1ShiftOn.getText().toString());
					CharacterMap.etSelCharsExchange = etRow1ShiftOn;
				}
				else {
					bundle.putString("CHARACTER_SET", etRow1.getText().toString());
					CharacterMap.etSelCharsExchange = etRow1;
				}
				
				bundle.putString("CHARACTER_SET_TYPE", CHAR_TYPE);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		
		((Button)findViewById(R.id.button_character_select_row_2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(LayoutBuilder.this, CharacterMap.class);
				Bundle bundle = new Bundle();
				
				if(tgShiftStatus.isChecked()) {
					bundle.putString("CHARACTER_SET", etRow2ShiftOn.getText().toString());
					CharacterMap.etSelCharsExchange = etRow2ShiftOn;
				}
				else {
					bundle.putString("CHARACTER_SET", etRow2.getText().toString());
					CharacterMap.etSelCharsExchange = etRow2;
				}

				// putExtras merges the bundle into the intent's extras, so putting the type on the
				// intent here reaches CharacterMap just as it does when row 1 puts it in the
				// bundle.
				i.putExtra("CHARACTER_SET_TYPE", CHAR_TYPE);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		
		((Button)findViewById(R.id.button_character_select_row_3)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(LayoutBuilder.this, CharacterMap.class);
				Bundle bundle = new Bundle();
				
				if(tgShiftStatus.isChecked()) {
					bundle.putString("CHARACTER_SET", etRow3ShiftOn.getText().toString());
					CharacterMap.etSelCharsExchange = etRow3ShiftOn;
				}
				else {
					bundle.putString("CHARACTER_SET", etRow3.getText().toString());
					CharacterMap.etSelCharsExchange = etRow3;
				}
				
				i.putExtra("CHARACTER_SET_TYPE", CHAR_TYPE);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		
		((Button)findViewById(R.id.button_character_select_row_4)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(LayoutBuilder.this, CharacterMap.class);
				Bundle bundle = new Bundle();
				
				if(tgShiftStatus.isChecked()) {
					bundle.putString("CHARACTER_SET", etRow4ShiftOn.getText().toString());
					CharacterMap.etSelCharsExchange = etRow4ShiftOn;
				}
				else {
					bundle.putString("CHARACTER_SET", etRow4.getText().toString());
					CharacterMap.etSelCharsExchange = etRow4;
				}
				
				i.putExtra("CHARACTER_SET_TYPE", CHAR_TYPE);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		
		// If the remembered name is not among the stored layouts, setSpinnerDataSet falls back to
		// the first entry.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
		setSpinnerDataSet(prefs.getString("spSelectedSymbolKeypad", ""));
		createLayout(getSelectedValue());
		}
		catch (Exception e) {}
	}
	
	/**
	 * Swaps which group of row fields is shown. Both groups keep their text, and saveData writes
	 * both whichever one is visible.
	 */
	public void onToggleClicked(View view) {
		if(tgShiftStatus.isChecked()){
			etRow1.setVisibility(View.GONE);
			etRow2.setVisibility(View.GONE);
			etRow3.setVisibility(View.GONE);
			etRow4.setVisibility(View.GONE);
			
			etRow1ShiftOn.setVisibility(View.VISIBLE);
			etRow2ShiftOn.setVisibility(View.VISIBLE);
			etRow3ShiftOn.setVisibility(View.VISIBLE);
			etRow4ShiftOn.setVisibility(View.VISIBLE);
		}
		else{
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
	 * Turns one row's text into exactly keycnt characters for storage. It starts from keycnt
	 * spaces and copies each char that is not a surrogate half, in order, stopping when the text
	 * ends or keycnt chars have been copied. For example, "abc" with 10 gives "abc" and 7 spaces,
	 * and 12 letters with 10 keep the first 10. Characters outside the Basic Multilingual Plane
	 * are dropped whole, since both their halves are skipped. Empty text gives all spaces, and an
	 * exception returns the padding with whatever was copied so far.
	 */
	private String getSubStringForSave(String str,int keycnt) {
		
		StringBuilder sbSubstr = new StringBuilder(keycnt);
		
		for(int i = 0;i<keycnt;i++){
			sbSubstr.append(" ");
		}
		
		try {
			int keyIndex, keyCount = 0;
			for (keyIndex = 0; 
					keyIndex < str.length()
					&& keyCount < keycnt; keyIndex++) {
				char a ='\0';
				try{a= str.charAt(keyIndex);}catch(Exception ignore){}
				if (Character.isHighSurrogate(a)
						|| Character.isLowSurrogate(a)) {
				} else {
					sbSubstr.setCharAt(keyCount, a);
					keyCount++;
				}
			}
		} catch (Exception e) {
		}
		return sbSubstr.toString();
	}
	
	/**
	 * Reads the slice from startpos up to endpos of a stored string into a keycnt-wide row padded
	 * with spaces. It skips surrogate halves and stops at the end of the string. Skipped chars do
	 * not widen the slice, so the row then shows fewer characters. For example, a 36-char string
	 * read with 30, 36, 6 fills row 4 from its last six chars, and a 20-char string leaves rows 3
	 * and 4 as blanks only.
	 */
	private String getSubStringForDisplay(String str,int startpos,int endpos,int keycnt) {
		
		StringBuilder sbSubstr = new StringBuilder(keycnt);
		int keyCount = 0;
		
		for(int i = 0;i<keycnt;i++){
			sbSubstr.append(" ");
		}
		
		try {
			while (startpos < endpos) {
				if(startpos < str.length()){
					
				if (Character.isHighSurrogate(str.charAt(startpos))
						|| Character.isLowSurrogate(str.charAt(startpos))) {
					
				} else {
					sbSubstr.setCharAt(keyCount, str.charAt(startpos));
					keyCount++;
				}
				}else{
					break; 
				}
				startpos++;
			}
		} catch (Exception e) {
		}
		return sbSubstr.toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Keeps the fields in preferences and remembers the selected layout name so onCreate can
	 * select it again next time; both happen before super.onPause.
	 */
	@Override
	protected void onPause() {
		try{
		saveData();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("spSelectedSymbolKeypad", getSelectedValue());
		preferencesEditor.commit();
		}catch(Exception ignore){}
		super.onPause();
	}
	
	/**
	 * Stores each group as one 36-character string of 10 + 10 + 10 + 6. The keys match the string
	 * resource names that createLayout reads defaults from, and commit writes them synchronously.
	 */
	private void saveData() {
		try {
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
			SharedPreferences.Editor preferencesEditor = prefs.edit();
			
			StringBuilder str = new StringBuilder("");
			
			str.append(getSubStringForSave(etRow1ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow2ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow3ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow4ShiftOn.getText().toString(), 6));
			preferencesEditor.putString("textboxCustomKeyShiftOn", str.toString());
			
			// Empties the builder so the shift-off string starts fresh instead of being appended
			// to the shift-on one.
			str.setLength(0); 
			
			str.append(getSubStringForSave(etRow1.getText().toString(), 10));
			str.append(getSubStringForSave(etRow2.getText().toString(), 10));
			str.append(getSubStringForSave(etRow3.getText().toString(), 10));
			str.append(getSubStringForSave(etRow4.getText().toString(), 6));
			preferencesEditor.putString("textboxCustomKeyShiftOff", str.toString());
			
			preferencesEditor.commit();
		}catch(Exception e){}
	}
	
	/**
	 * Looks up a string resource by name. An unknown name gives id 0, getString then throws, and
	 * the result is "".
	 */
	private String getStrVal(String keyName) {
		try{
			int resourceId = getResources().getIdentifier(keyName, "string", getPackageName());
			return getResources().getString(resourceId);
		}catch(Exception e){
			return "";
		}
	}
	
	/**
	 * Loads the fields for a layout name. A non-empty name reads both character sets from the
	 * database and enables update and delete. An empty name, as when the spinner has no entries,
	 * loads the defaults from string resources and disables those two buttons, because there is no
	 * stored layout to change. If the lookup throws, the fields and buttons keep their previous
	 * state.
	 */
	private void createLayout(String layoutName) {
		try{
			
			String charSetShiftOff = "";
			String charSetShiftOn = "";
			
			if(layoutName.length() != 0){
				DBConnection.getInstance(getApplicationContext());
				DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
				BeanLayoutItem layoutItem = dbFunctions.getKeyboardLayoutDetails(layoutName, CHAR_TYPE);
				
				charSetShiftOff = layoutItem.getCharSetShiftOff();
				charSetShiftOn = layoutItem.getCharSetShiftOn();
				
				btnUpdateLayout.setEnabled(true);
				btnDeleteLayout.setEnabled(true);
			}else{
				
				charSetShiftOff = getStrVal("textboxCustomKeyShiftOff");
				charSetShiftOn = getStrVal("textboxCustomKeyShiftOn");
				
				btnUpdateLayout.setEnabled(false);
				btnDeleteLayout.setEnabled(false);
			}
			
			loadLayout(charSetShiftOff, charSetShiftOn);
		}catch (Exception e) {}
	}
	
	/**
	 * Splits each 36-character set back into rows at offsets 0, 10, 20 and 30, the reverse of the
	 * packing used when saving.
	 */
	private void loadLayout(String charSetShiftOff, String charSetShiftOn) {
		try{
			etRow1ShiftOn.setText(getSubStringForDisplay(charSetShiftOn, 0, 10, 10));
			etRow2ShiftOn.setText(getSubStringForDisplay(charSetShiftOn, 10, 20, 10));
			etRow3ShiftOn.setText(getSubStringForDisplay(charSetShiftOn, 20, 30, 10));
			etRow4ShiftOn.setText(getSubStringForDisplay(charSetShiftOn, 30, 36, 6));
			
			etRow1.setText(getSubStringForDisplay(charSetShiftOff, 0, 10, 10));
			etRow2.setText(getSubStringForDisplay(charSetShiftOff, 10, 20, 10));
			etRow3.setText(getSubStringForDisplay(charSetShiftOff, 20, 30, 10));
			etRow4.setText(getSubStringForDisplay(charSetShiftOff, 30, 36, 6));
			
		}catch (Exception e) {}
	}
	
	/**
	 * Packs both character sets from the fields the same way saveData does and inserts them under
	 * the given name. It returns the insert result, or -1 when the name already exists for this
	 * type or an exception occurs. Callers count only a positive result as success.
	 */
	private long addLayout(String layoutName) {
		
		try{
			
			BeanLayoutItem layoutItem = new BeanLayoutItem(layoutName, CHAR_TYPE);
			StringBuilder str = new StringBuilder("");
			
			str.append(getSubStringForSave(etRow1ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow2ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow3ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow4ShiftOn.getText().toString(), 6));
			layoutItem.setCharSetShiftOn(str.toString());
			
			str.setLength(0);
			
			str.append(getSubStringForSave(etRow1.getText().toString(), 10));
			str.append(getSubStringForSave(etRow2.getText().toString(), 10));
			str.append(getSubStringForSave(etRow3.getText().toString(), 10));
			str.append(getSubStringForSave(etRow4.getText().toString(), 6));
			layoutItem.setCharSetShiftOff(str.toString());
			
			DBConnection.getInstance(getApplicationContext());
			DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
			
			// A non-zero answer means a layout with this name and type is already stored, so
			// nothing is inserted.
			if(dbFunctions.isLayoutNameExistInList(layoutName, CHAR_TYPE) != 0){
				Toast.makeText(getApplicationContext(),"Another layout exist with same name.", Toast.LENGTH_SHORT).show();
				return -1;
			}
			
			long insertedResult = dbFunctions.addKeyboardLayout(layoutItem);
			
			if(insertedResult > 0){
				Toast.makeText(getApplicationContext(),"Added.", Toast.LENGTH_SHORT).show();
			}else{Toast.makeText(getApplicationContext(),"Unexpected Error.", Toast.LENGTH_SHORT).show();}
			
			return insertedResult;
			
		}catch (Exception e) {}
		return -1;
	}
	
	/**
	 * Uses the same packing as addLayout but overwrites the stored layout matched by name and
	 * type. No existence check is made, and the outcome is reported only by toast.
	 */
	private void updateLayout(String layoutName) {
		
		try{
			
			BeanLayoutItem layoutItem = new BeanLayoutItem(layoutName, CHAR_TYPE);
			StringBuilder str = new StringBuilder("");
			
			str.append(getSubStringForSave(etRow1ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow2ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow3ShiftOn.getText().toString(), 10));
			str.append(getSubStringForSave(etRow4ShiftOn.getText().toString(), 6));
			layoutItem.setCharSetShiftOn(str.toString());
			
			str.setLength(0);
			
			str.append(getSubStringForSave(etRow1.getText().toString(), 10));
			str.append(getSubStringForSave(etRow2.getText().toString(), 10));
			str.append(getSubStringForSave(etRow3.getText().toString(), 10));
			str.append(getSubStringForSave(etRow4.getText().toString(), 6));
			layoutItem.setCharSetShiftOff(str.toString());
			
			DBConnection.getInstance(getApplicationContext());
			DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
			long updatedResult = dbFunctions.updateKeyboardLayoutItem(layoutItem);
			
			if(updatedResult > 0){
				Toast.makeText(getApplicationContext(),"Updated.", Toast.LENGTH_SHORT).show();
			}else{Toast.makeText(getApplicationContext(),"Unexpected Error.", Toast.LENGTH_SHORT).show();}
			
		}catch (Exception e) {}
	}
	
	
	
	/**
	 * Deletes the layout with this name and type and returns the count from DbFunctions, or 0 if
	 * the call throws. A positive value means something was removed.
	 */
	private int deleteLayout(String layoutName) {
		
		int deletedResult = 0;
		
		try{
			DBConnection.getInstance(getApplicationContext());
			DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
			deletedResult = dbFunctions.deleteKeyboardLayoutItem(layoutName, CHAR_TYPE);
			if(deletedResult > 0){
				Toast.makeText(getApplicationContext(),"Deleted.", Toast.LENGTH_SHORT).show();
			}else{Toast.makeText(getApplicationContext(),"Unexpected Error.", Toast.LENGTH_SHORT).show();}
		}catch (Exception e) {}
		
		return deletedResult;
	}
	
	/**
	 * Asks for a new layout name and saves the current fields under it. A button whose text is
	 * empty is left off the dialog.
	 */
	public void showLayoutNameInputDialog(String title, String message, String positiveButtonText,String positiveButtonCommand, String negativeButtonText) {
		try{
			LayoutInflater li = LayoutInflater.from(this);
			View promptsView = li.inflate(R.layout.dialog_text_promt, null);

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			
			alertDialogBuilder.setMessage(message);
			alertDialogBuilder.setTitle(title);
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setView(promptsView);
	
			final EditText userInput = (EditText)promptsView.findViewById(R.id.et_dialogInput);
			if (positiveButtonText.equals("") == false) {
				alertDialogBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String layoutName = userInput.getText().toString();
						
						// An empty name adds nothing.
						if(layoutName.length() == 0)
							return;
						
						// On success the spinner is rebuilt with the new name selected, its layout
						// is reloaded from the database and the preference copy is refreshed.
						if(addLayout(layoutName) > 0){
							setSpinnerDataSet(layoutName);
							createLayout(getSelectedValue());
							saveData();
							dialog.cancel();
						}else
							return;
					}
				});
			}
			if (negativeButtonText.equals("") == false) {
				alertDialogBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			}
			alertDialogBuilder.show();
		}catch(Exception e) {}
	}
	
	/**
	 * Asks for confirmation, then deletes the selected layout; an empty selection deletes nothing.
	 */
	public void showDialogForDeleteLayout(String title, String message, String positiveButtonText,String positiveButtonCommand, String negativeButtonText) {
		try{
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			
			alertDialogBuilder.setMessage(message);
			alertDialogBuilder.setTitle(title);
			alertDialogBuilder.setCancelable(true);
	
			if (positiveButtonText.equals("") == false) {
				alertDialogBuilder.setPositiveButton(positiveButtonText,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try{
						String layoutName = getSelectedValue();
						if(layoutName.length() == 0){
							
						}else{
							int result = deleteLayout(layoutName);
							if(result > 0){
								// With an empty name, setSpinnerDataSet falls back to index 0, the
								// first remaining layout. If the list is now empty, nothing is
								// selected and createLayout loads the defaults.
								setSpinnerDataSet("");
								createLayout(getSelectedValue());
							}
						}
						}catch (Exception e) {
							
						}
						dialog.cancel();
					}
				});
			}
			if (negativeButtonText.equals("") == false) {
				alertDialogBuilder.setNegativeButton(negativeButtonText,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			}
			alertDialogBuilder.show();
		}catch(Exception e) {}
	}
	
	/**
	 * Method to set default value & load spinner data set
	 * @param selectedValue : preselected value of spinner
	 */
	public void setSpinnerDataSet(String selectedValue) {
		
		// Rebuilds the spinner from the database on every call. The database read sits outside the
		// try, so its exceptions reach the caller.
		DBConnection.getInstance(getApplicationContext());
		DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
		List<BeanLayoutItem> lstLayoutItem = dbFunctions.getKeyboardLayoutList(CHAR_TYPE);
		
        lstSpinnerDataSet.clear();
        int selIndex = 0;
        try{
       	 for(int i = 0;i < lstLayoutItem.size();i++) {
                lstSpinnerDataSet.add(new BeanSpinnerItem(lstLayoutItem.get(i).getLayoutName(),lstLayoutItem.get(i).getLayoutType()));
                // When several layouts share the name, the last match wins. With no match selIndex
                // stays 0, the first entry. For example, names A, B and C with selectedValue "C"
                // give index 2, while "X" gives 0.
                if (selectedValue.equals(lstLayoutItem.get(i).getLayoutName())) {
           		 selIndex = i;
           	 }
            }
            ArrayAdapter<BeanSpinnerItem> arrayAdapter = new ArrayAdapter<BeanSpinnerItem>(getApplicationContext(), R.layout.spinner_item, lstSpinnerDataSet);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            spnLayoutSelector.setAdapter(arrayAdapter);
            spnLayoutSelector.setSelection(selIndex);
            spnLayoutSelector.invalidate();       
        }catch(Exception e){}
	}

	/**
	 * Returns the name at the spinner's position, or "" when nothing is selected (position -1) or
	 * the lookup fails. Callers treat "" as meaning no stored layout.
	 */
	private String getSelectedValue(){
		try{
			int position = spnLayoutSelector.getSelectedItemPosition();
			if (position > -1)
				return lstSpinnerDataSet.get(position).getSpinnerText();
		}catch (Exception e) { }
		return "";
	}
	
}
