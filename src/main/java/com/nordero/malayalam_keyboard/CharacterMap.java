/*
 * Lets the user build up a string of characters picked from a grid, either returning it to another
 * screen or copying it to the clipboard. onCreate reads the mode from the intent extras
 * "CHARACTER_SET_TYPE" and "CHARACTER_SET", then wires up three listeners: the OK/COPY button, the
 * spinner and the delete button. onResume builds the spinner list for the mode and restores its
 * saved position. Choosing a spinner item rebuilds the grid for that item's hex code point range,
 * and tapping a cell inserts that character at the cursor. onPause saves the spinner position
 * under a key for each mode.
 */
package com.nordero.malayalam_keyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CharacterMap extends Activity {
/**
 * After onCreate, character_set_type always holds BMP, NONBMP, LANG or ALL; character_set is the
 * text the edit field starts with.
 */
String character_set_type = "",   character_set = "";
Button btnSelCharacters;
Button btnDeleteCharacters;
GridView gvCharMap;
/**
 * Static target for the OK modes: the selected text is written into it on OK, and only when it is
 * non-null.
 */
public static EditText etSelCharsExchange;
/**
 * In BMP, LANG and NONBMP modes this points at the AppConstant list itself, so the renumbering in
 * setSpinnerDataSet changes those shared items.
 */
private List<BeanSpinnerItem> lstSpinnerDataSet = null;
Spinner spnCharsetSelector;
EditText etSelectedChars;

/**
 * Holds one string per code point from start to end inclusive, so position 0 is start; onItemClick
 * depends on this to turn a position back into a code point.
 */
public class CharMapAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<String> charValues;
	public CharMapAdapter(Context inContext, int start, int end )
	{
		context = inContext;
		charValues = new ArrayList<String>();
		// j always equals i - start, so add(j, ...) appends the entries in order; for example,
		// 0x41..0x43 gives "A", "B", "C".
		for(int i=start,j=0;i<=end;i++,j++){
			// For code points above 0xFFFF, toChars returns a surrogate pair, so the entry is two
			// chars long.
			charValues.add(j, String.valueOf(Character.toChars(i)));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call and convertView is never reused.
		View gridView = inflater.inflate(R.layout.char_map_grid_item, null);

		try{
			TextView txtVw = (TextView) gridView.findViewById(R.id.grid_item_label);

			txtVw.setText(charValues.get(position));

			txtVw = (TextView) gridView.findViewById(R.id.grid_item_value);
			// The second label shows the 1-based cell number, not the code point.
			txtVw.setText((position+1)+"");
		}catch(Exception ex){}
		return gridView;
	}

	@Override
	public int getCount() {
		return charValues.size();
	}

	@Override
	public Object getItem(int position) {
		return charValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}


@Override
protected void onCreate(Bundle savedInstanceState) {
	try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.character_map);
		btnSelCharacters = (Button) findViewById(R.id.btn_sel_characterset);
		btnDeleteCharacters = (Button) findViewById(R.id.btn_delete_characterset);
		gvCharMap = (GridView) findViewById(R.id.gv_char_map);
		lstSpinnerDataSet = new ArrayList<BeanSpinnerItem>();
		spnCharsetSelector = (Spinner) findViewById(R.id.spn_characterSet);
		etSelectedChars = (EditText) findViewById(R.id.et_selected_characters);
		
		// Read the requested character set from the intent extras
        Bundle extras = getIntent().getExtras();  
        if(extras != null)  
        {  
        	character_set_type = extras.getString("CHARACTER_SET_TYPE", "");
        	character_set = extras.getString("CHARACTER_SET", "");
        }
        
        // A missing or unknown type falls back to ALL.
        if(!(character_set_type.equals("BMP") || character_set_type.equals("NONBMP") || character_set_type.equals("LANG")))character_set_type = "ALL";

        etSelectedChars.setText(character_set);
		// Putting the cursor at the end makes the first grid taps append to the preset text.
		etSelectedChars.setSelection(character_set.length(), character_set.length());
		etSelectedChars.invalidate();
		
		if(!character_set_type.equals("ALL"))
		{
			btnSelCharacters.setTextSize(15);
			btnSelCharacters.setText("OK");
		}
		else
		{
			btnSelCharacters.setText("COPY");
			btnSelCharacters.setTextSize(14);
		}
		
		btnSelCharacters.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				try{
					// In the OK modes the text goes to etSelCharsExchange and the screen closes.
					// In ALL mode it goes to the clipboard instead.
					if(character_set_type.equals("BMP") || character_set_type.equals("NONBMP") || character_set_type.equals("LANG"))
					{
						if(etSelCharsExchange!=null)etSelCharsExchange.setText(etSelectedChars.getText().toString());
						etSelectedChars.invalidate();
	
						CharacterMap.this.finish();
					}
					else
					{
						String selectedText = etSelectedChars.getText().toString();
						// With empty text the clipboard is left alone, but the toast is still
						// shown.
						if(selectedText.length() != 0){							
					        // Before Honeycomb only the older android.text.ClipboardManager with
					        // setText exists, and ClipData is used from Honeycomb on.
					        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
					            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					            clipboard.setText(selectedText);
					        } else{
					            android.content.ClipboardManager clipboard = 
					                    (android.content.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					            clipboard.setPrimaryClip(ClipData.newPlainText("selected_chars", selectedText));
					        }
						}
						Toast.makeText(getApplicationContext(), "Character(s) copied to clipboard.", Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception Ex){}
			}
		});
		spnCharsetSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try{
					// The range is read through getSelectedIndex, not from the position argument.
					// The value is "start-end" in hex, so "0041-005A" gives 65..90, which is 26
					// cells.
					String hexRange = lstSpinnerDataSet.get(getSelectedIndex()).getValue();
					String[] hexValue = hexRange.split("-");
					final int startIndex = Integer.parseInt(hexValue[0], 16);
					final int endIndex = Integer.parseInt(hexValue[1], 16);
					// A reversed range leaves the previous grid and its click listener in place.
					if(startIndex>endIndex)return;
					
					
					CharMapAdapter adapterCharMap = new CharMapAdapter(getApplicationContext(), startIndex, endIndex);
				    gvCharMap.setAdapter(adapterCharMap);
				    // The click listener is replaced on each selection because it captures this
				    // selection's startIndex.
				    gvCharMap.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							int codePoint = startIndex+position;
							String character = String.valueOf(Character.toChars(codePoint));
							
							// Inserts at the selection start, so a character typed with the cursor
							// mid-text goes there, not at the end.
							etSelectedChars.getText().insert(etSelectedChars.getSelectionStart(), character);
							// For code point 0x10400 the toast reads "U+10400", "Hex : D801 DC00"
							// and "Dec : 66560".
							Toast.makeText(getApplicationContext(), toHexUnicode(codePoint)+ "\nHex : " + toHex(character)+
									"\nDec : " + (startIndex+position), Toast.LENGTH_SHORT).show();
						}
					});
				}catch(Exception ex){}
			}
	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		btnDeleteCharacters.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// i is the index of the char just before the cursor; at cursor 0 it is -1 and
					// nothing is deleted.
					int i = etSelectedChars.getSelectionStart()-1;
					StringBuilder text = new StringBuilder(etSelectedChars.getText().toString());
					if(i>=0)
					{
						char low=0,high=0;
						// low holds the char before i and high the char at i. When i is 0,
						// charAt(-1) throws and low stays 0, which is not a surrogate.
						try{low = text.charAt(i-1);}catch(Exception Ex){}
						try{high = text.charAt(i);}catch(Exception Ex){}
						
						// Remove both halves of a surrogate pair together
						if(Character.isLowSurrogate(high))
						{	
							if(Character.isHighSurrogate(low)){
								// Example: "a" followed by D801 DC00 with the cursor at 3 gives
								// i=2; delete(1,3) leaves "a" and i becomes 1.
								text.delete(i-1, i+1);
								i--;
							}
							else text.deleteCharAt(i);
						}
						else text.deleteCharAt(i);
						
						etSelectedChars.setText(text.toString());
						// The cursor is put where the removed character began.
						etSelectedChars.setSelection(i);

					}
					
				}
				catch(Exception ex){}
			}});
	}
	catch(Exception ex){}
}
/**
 * Gives uppercase hex with no padding, e.g. 65 gives "U+41".
 */
public static String toHexUnicode(int codePoint)
{
	try{
		return "U+" + String.format("%X", codePoint);
	}
	catch(Exception ex){return "";}
}
/**
 * Gives each UTF-16 unit as four hex digits, e.g. "A" gives "0041". Input longer than two units
 * gives its length instead.
 */
public static String toHex(CharSequence arg)
{
	
	
	try{
		String h = "";
		if(arg.length()==1)h = String.format("%04X", (int)arg.charAt(0));
		else if(arg.length()==2) h = String.format("%04X", (int)arg.charAt(0))+ " " + String.format("%04X", (int)arg.charAt(1));
		else h = arg.length() + "";
		return h;
	}
	catch(Exception ex){return "";}
}
/**
 * ALL mode copies the BMP list into a new list and adds the NONBMP items. The items themselves are
 * still the shared objects.
 */
public void setSpinnerDataSet(int selected)
{
	if(character_set_type.equals("BMP") || character_set_type.equals("LANG")){
			lstSpinnerDataSet = AppConstant.lstSpinnerDatasetBMP;
	}
	else if(character_set_type.equals("NONBMP")){
		lstSpinnerDataSet = AppConstant.lstSpinnerDatasetNonBMP;
	}
	else if(character_set_type.equals("ALL")){
		lstSpinnerDataSet = new ArrayList<BeanSpinnerItem>(AppConstant.lstSpinnerDatasetBMP);
		lstSpinnerDataSet.addAll(AppConstant.lstSpinnerDatasetNonBMP);
	}

	try{
		// Prefix each item with its position in this list, replacing a number that another mode gave it
		for(int i=0;i<lstSpinnerDataSet.size();i++){
			String spinnerText =lstSpinnerDataSet.get(i).getSpinnerText();
			// Drops everything up to the first '.', so "3.Foo" becomes "Foo". Text with no '.' is
			// kept whole, because indexOf returns -1.
			spinnerText = spinnerText.substring(spinnerText.indexOf(".")+1);
			
			BeanSpinnerItem item = lstSpinnerDataSet.get(i);
			item.setSpinnerText((i+1) + "." + spinnerText);
		}
		ArrayAdapter<BeanSpinnerItem> adapter = new ArrayAdapter<BeanSpinnerItem>(getApplicationContext(), R.layout.spinner_item, lstSpinnerDataSet);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		spnCharsetSelector.setAdapter(adapter);
		// A saved position greater than the list size falls back to the first item.
		if(lstSpinnerDataSet.size() <selected) selected = 0;
		// Changing the selection is what triggers onItemSelected above, and that builds the grid.
		spnCharsetSelector.setSelection(selected);
		spnCharsetSelector.invalidate();
	}catch(Exception ex){}
}

@Override
protected void onResume() {
	try{
		int selected = 0;
		SharedPreferences preferenceobj = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if(character_set_type.equals("LANG"))
		{
			selected = preferenceobj.getInt("spValSelectedCharSetLang", 0);
		}
		else if(character_set_type.equals("BMP"))
		{
			selected = preferenceobj.getInt("spValSelectedCharSetBMP", 0);
		}
		else if(character_set_type.equals("NONBMP"))
		{
			selected = preferenceobj.getInt("spValSelectedCharSetNONBMP", 78);
		}
		else if(character_set_type.equals("ALL"))
		{
			selected = preferenceobj.getInt("spValSelectedCharSetALL", 0);
		}
		
		// The spinner list is built on every resume rather than in onCreate, so the numbering
		// always matches the current mode.
		setSpinnerDataSet(selected);
	}
	catch(Exception ex){}

	super.onResume();
}
@Override
protected void onPause() {
	try{
		SharedPreferences preferenceobj = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
		SharedPreferences.Editor editor = preferenceobj.edit();
		if(character_set_type.equals("LANG"))
		{
			editor.putInt("spValSelectedCharSetLang", getSelectedIndex());
		}
		else if(character_set_type.equals("BMP"))
		{	
			editor.putInt("spValSelectedCharSetBMP", getSelectedIndex());
		}
		else if(character_set_type.equals("NONBMP"))
		{
			editor.putInt("spValSelectedCharSetNONBMP", getSelectedIndex());
		}
		else if(character_set_type.equals("ALL"))
		{
			editor.putInt("spValSelectedCharSetALL", getSelectedIndex());
		}
		editor.commit();

		super.onPause();
	}
	catch(Exception ex){}
}
/**
 * Returns 0 if reading the spinner fails. With nothing selected, the spinner returns
 * AdapterView.INVALID_POSITION (-1).
 */
private int getSelectedIndex(){
	int index = 0;
	try{
		index = spnCharsetSelector.getSelectedItemPosition();
	}catch(Exception ex){}

	return index;
}

}
