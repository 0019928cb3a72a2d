/*
 * Counts how often each Unicode code point occurs in the text of an input field. It shows one row
 * per distinct code point with an index, the character, its hex code and its count, followed by a
 * total row. Every text change, whether typed, pasted or appended from a file, runs displayList,
 * which rebuilds frequencyMap and characterIndexMap from scratch, and then createLayout, which
 * redraws every row from those two maps. Clicking a row cycles the order, and long-pressing a row
 * copies its character. A file picked in a separate chooser screen is loaded by a background task
 * started from onResume, and the static singleInstance flag keeps handlers and the file load from
 * overlapping.
 */
package com.nordero.malayalam_keyboard;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordero.malayalam_keyboard.file_explorer.FileChooser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.mozilla.universalchardet.UniversalDetector;

@SuppressLint("NewApi")
public class CharacterFrequencyCounter extends AppCompatActivity
{

	EditText etCharacters, etCFCFilePath;
	Button btnPasteCharacters, btnClear, btnCopyCharacters, btnOpenTxtFile;
	TextView tvCopyCharMessage;
	/**
	 * Keys are code points, so a surrogate pair is counted once under its combined value.
	 */
	Map<Integer, Integer> frequencyMap = new HashMap<Integer, Integer>(); // key: character,value=count
	/**
	 * Indices start at 1 and set the row order: first appearance after displayList, rank by count
	 * after sortByComparator. Every code point in frequencyMap appears exactly once as a value
	 * here.
	 */
	Map<Integer, Integer> characterIndexMap = new HashMap<Integer, Integer>(); // Key:index, Value:character
	/**
	 * Last index handed out in characterIndexMap; reset to 0 before each rebuild so the next
	 * pre-increment yields 1.
	 */
	int charIndex = 0;
	/**
	 * Static, so it is shared by every handler and every instance of this screen. A click handler
	 * holds it only while it runs, while a file load holds it from onResume until onPostExecute
	 * clears it.
	 */
	public static boolean singleInstance = false;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_character_frequency_counter);
			Toolbar toolbar = (Toolbar) findViewById(R.id.tbrCharacterFrequencyCounter);
			setSupportActionBar(toolbar);
			// getSupportActionBar can return null, and this catch lets the screen continue without
			// the up arrow.
			try 
			{
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} 
			catch (Exception e) 
			{

			}

			etCharacters = (EditText) findViewById(R.id.et_cfc_characters);
			btnPasteCharacters = (Button) findViewById(R.id.btn_cfc_paste_characters);
			btnClear = (Button) findViewById(R.id.btn_cfc_clear);
			btnCopyCharacters = (Button) findViewById(R.id.btn_cfc_copy_characters);
			btnOpenTxtFile = (Button) findViewById(R.id.btn_cfc_open);
			etCFCFilePath = (EditText) findViewById(R.id.etCFCFilePath);
			tvCopyCharMessage = (TextView) findViewById(R.id.tv_cfc_copy_char_message);

			/******************
			 * On Text Change *
			 ******************/
			etCharacters.addTextChangedListener(new TextWatcher() 
			{

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					// Fires on every edit, including append and setText from code, so each change
					// recounts the whole text.
					displayList();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{

				}

				@Override
				public void afterTextChanged(Editable s) 
				{

				}
			});

			/*****************************
			 * On Clicking Paste Characters *
			 *****************************/
			btnPasteCharacters.setOnClickListener(new OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
					try 
					{
						// Returns early while another handler or a file load holds the flag; that
						// return also skips the reset at the end, leaving the flag to its holder.
						if (singleInstance) return;
						singleInstance = true;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
						{
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							// Only a text/plain primary clip is used, and only its first item; its
							// text is appended to the input rather than replacing it.
							if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
							{
								CharSequence data = clipboard.getPrimaryClip().getItemAt(0).getText();
								if (data != null) etCharacters.append(data.toString());
							}
						} 
						else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
						{
							// Before Honeycomb the older text-only clipboard service is the only
							// one available.
							@SuppressWarnings("deprecation")
							CharSequence data = ((android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).getText();
							if (data != null) etCharacters.append(data.toString());
						}
					} 
					catch (Exception e) 
					{

					}
					singleInstance = false;
				}
			});

			/***********************
			 * On Clicking Clear *
			 ***********************/
			btnClear.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					try 
					{
						if (singleInstance) return;
						singleInstance = true;
						// Clearing fires the text watcher, which empties both maps and leaves just
						// the total row, showing 0.
						etCharacters.setText("");
					} 
					catch (Exception e) 
					{

					}
					singleInstance = false;
				}
			});

			/******************************
			 * On Clicking Copy Character *
			 ******************************/
			btnCopyCharacters.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					try 
					{
						if (singleInstance) return;
						singleInstance = true;
						String datatToCopy = etCharacters.getText().toString();
						// Empty input copies nothing and shows no toast.
						if (datatToCopy.length() != 0)
						{
							if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) 
							{
								@SuppressWarnings("deprecation")
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(datatToCopy);
								Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
							} 
							else
							{
								ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText("to_clipboard", datatToCopy);
								Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
								clipboard.setPrimaryClip(clip);
							}
						}
					} 
					catch (Exception e) 
					{

					}
					singleInstance = false;
				}
			});

			/***********************
			 * On Clicking Open File *
			 ***********************/
			btnOpenTxtFile.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try 
					{
						if (singleInstance) return;
						singleInstance = true;
						Intent intent = new Intent(getApplicationContext(), FileChooser.class);
						intent.putExtra(FileChooser.MODE, 0);
						// onResume reads the picked path from this same preference key.
						intent.putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF,"CharFreqCounterFilePath");
						startActivity(intent);
					} 
					catch (Exception e) 
					{
					}
					// Released once the chooser is started; the load takes the flag again in
					// onResume.
					singleInstance = false;
				}
			});
		}
		catch (Exception e) {	}
	}

	/**
	 * Find frequency of each character using hashmap
	 */

	/**********************************************
	 * Function to store the number of occurrences
	 *********************************************/
	private void updateFrequencyCount(Integer character)
	{
		try 
		{
			// A code point already seen only has its count raised by one, so characterIndexMap
			// grows only on first occurrences and its indices follow first appearance.
			if (frequencyMap.containsKey(character)) 
			{
				Integer count_before_incr = frequencyMap.get(character);
				Integer count_after_incr = count_before_incr + 1;
				frequencyMap.put(character, count_after_incr);
			} 
			else 
			{
				// New character: assign it the next index
				characterIndexMap.put(++charIndex, character);
				frequencyMap.put(character, 1);
			}
		} 
		catch (Exception e) 
		{
		}
	}

	/****************************
	 * Handles Unicode characters
	 ****************************/
	private void displayList() 
	{
		try 
		{
			StringBuilder strInput = new StringBuilder(etCharacters.getText().toString());
			// Clearing both maps and the counter makes the result depend only on the current text,
			// and it also drops any order set by a row click.
			frequencyMap.clear();
			characterIndexMap.clear();
			charIndex = 0;
			int total_chars = 0;
			char ch = 0, chNext = 0;
			for (int i = 0; i < strInput.length(); i++) 
			{
				ch = strInput.charAt(i);
				// At the end chNext becomes 0, which is not a low surrogate, so a high surrogate
				// in the last position is dropped.
				if ((i + 1) < strInput.length()) chNext = strInput.charAt(i + 1); 
				else chNext = 0;
				// A high surrogate followed by a low one forms one code point, and i skips the low
				// half. A high surrogate without a partner is neither counted nor added to the
				// total, while a lone low surrogate counts as its own value. For "a😀a" (four
				// chars) this gives a:2 and U+1F600:1 with a total of 3.
				if (Character.isHighSurrogate(ch)) 
				{
					if (Character.isLowSurrogate(chNext)) 
					{
						updateFrequencyCount(toInteger(""+ ch + chNext));
						total_chars++;
						i++;
					}
				} 
				else
				{
					updateFrequencyCount(toInteger("" + ch));
					total_chars++;
				}
			}
			createLayout(total_chars);
			// The copy hint shows only while there is text.
			if(strInput.length() > 0) tvCopyCharMessage.setVisibility(View.VISIBLE);
			else tvCopyCharMessage.setVisibility(View.GONE);
		} catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(), "Unexpected Error !", Toast.LENGTH_SHORT).show(); 
		}
	}

	/*******************************************************************************************
	 * Function to create layout(UI) for display
	 *******************************************************************************************/
	private int sortStatus = 1;
	/**
	 * Removes all views, adds one row per characterIndexMap entry in that map's iteration order,
	 * with the count taken from frequencyMap, then appends the total row. Each row's click handler
	 * captures totalCharacters, so redraws after sorting keep the same total without recounting.
	 */
	private void createLayout(final int totalCharacters) 
	{
		try 
		{
			LinearLayout llCharacterValues = (LinearLayout) findViewById(R.id.ll_cfc_character_values);
			llCharacterValues.removeAllViews();
			for (Map.Entry<Integer, Integer> entry : characterIndexMap.entrySet()) 
			{
				int intIndex = entry.getKey();
				int charToDisplay = entry.getValue();
				// Both maps are filled together, so every value in characterIndexMap is a key here
				// and the unboxing never meets null.
				int frequency = frequencyMap.get(charToDisplay);
				// Character.toChars turns code points above U+FFFF back into a surrogate pair, so
				// the row shows the whole character.
				final CharSequence ch = String.valueOf(Character.toChars(charToDisplay));

				LinearLayout llEntireLayout = new LinearLayout(getApplicationContext());
				llEntireLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				llEntireLayout.setGravity(Gravity.START);
				llEntireLayout.setOrientation(LinearLayout.VERTICAL);
				llEntireLayout.setBackgroundResource(R.drawable.layout_bg_grid);
				llEntireLayout.setPadding(5, 5, 5, 5);
				llEntireLayout.setId(intIndex + 100);

				LinearLayout llHeadings = new LinearLayout(getApplicationContext());
				llHeadings.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				llHeadings.setGravity(Gravity.START);
				llHeadings.setOrientation(LinearLayout.HORIZONTAL);
				llHeadings.setPadding(5, 5, 5, 5);
				llHeadings.setId(intIndex + 100 + 1);

				TextView tvIndex = new TextView(getApplicationContext());
				tvIndex.setTextSize(14);
				tvIndex.setTextColor(Color.GRAY);
				tvIndex.setText(String.valueOf(intIndex));
				tvIndex.setId(intIndex + 100 + 3);

				TextView tvChar = new TextView(getApplicationContext());
				tvChar.setId(intIndex + 100 + 4);
				tvChar.setTextSize(16);
				tvChar.setTextColor(Color.BLACK);
				tvChar.setPadding(20, 1, 10, 1);
				tvChar.setText(ch);

				TextView tvNumWith0x = new TextView(getApplicationContext());
				tvNumWith0x.setId(intIndex + 100 + 6);
				tvNumWith0x.setTextSize(15);
				tvNumWith0x.setTextColor(Color.BLUE);
				// The code is shown in uppercase hex without prefix; for example, 'a' (97) shows
				// as 61.
				tvNumWith0x.setText("   " + toHexUnicode(charToDisplay) + "   ");

				TextView tvCount = new TextView(getApplicationContext());
				tvCount.setId(intIndex + 100 + 5);
				tvCount.setTextSize(14);
				tvCount.setTextColor(Color.RED);
				tvCount.setPadding(10, 1, 0, 1);
				tvCount.setText(" : " + frequency);

				llHeadings.addView(tvIndex);
				llHeadings.addView(tvChar);
				llHeadings.addView(tvNumWith0x);
				llHeadings.addView(tvCount);

				llEntireLayout.addView(llHeadings);

				// Set the above created ll to entire layout

				LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
				Params.setMargins(5, 5, 5, 5);
				llEntireLayout.setLayoutParams(Params);

				// Long-pressing any row copies only that row's character, using the same clipboard
				// split by platform version as the copy button.
				llEntireLayout.setOnLongClickListener(new OnLongClickListener()
				{
					@Override
					public boolean onLongClick(View v) 
					{
						try 
						{
							String datatToCopy = ch.toString();
							if(datatToCopy.length() != 0)
							{
								if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
								{
									@SuppressWarnings("deprecation")
									android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									clipboard.setText(datatToCopy);
									Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
								}
								else
								{
									ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
									ClipData clip = ClipData.newPlainText("to_clipboard", datatToCopy);
									Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
									clipboard.setPrimaryClip(clip);
								}
							}
						}
						catch (Exception e) 
						{
							
						}
						// Returning true consumes the long press, so the row's click handler
						// does not also run when the finger lifts.
						return true;
					}
				});

				llEntireLayout.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{	
						try 
						{
							// One sortStatus field serves all rows, so clicking any row advances
							// the same cycle: 1 sorts by count high to low, 2 low to high, and 3
							// restores first-appearance order through displayList. For "abca",
							// step 1 puts a(2) first, and the index column then shows rank rather
							// than first appearance. Text changes do not reset the field, so the
							// next click continues from the current step.
							if(sortStatus == 1)
							{
								sortByComparator(frequencyMap, false);
								// The new order reaches createLayout through characterIndexMap,
								// which sortByComparator has just renumbered.
								createLayout(totalCharacters);
							}
							else if(sortStatus == 2)
							{
								sortByComparator(frequencyMap, true);
								createLayout(totalCharacters);
							}
							else if(sortStatus == 3)
							{
								displayList();
							}
							
							sortStatus++;
							// Wraps the cycle back to the descending sort after step 3.
							if(sortStatus > 3) sortStatus = 1;
						} 
						catch (Exception e) { }
					}
				});

				llCharacterValues.addView(llEntireLayout);

			}

			// The total row is added after every character row, so it always ends the list, even
			// when the text is empty.
			LinearLayout llTotalLayout = new LinearLayout(getApplicationContext());
			llTotalLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			llTotalLayout.setGravity(Gravity.END);
			llTotalLayout.setOrientation(LinearLayout.HORIZONTAL);
			llTotalLayout.setBackgroundResource(R.drawable.layout_bg_grid);
			llTotalLayout.setPadding(5, 5, 5, 5);
			TextView tvTotal = new TextView(getApplicationContext());
			tvTotal.setTextSize(16);
			tvTotal.setTextColor(Color.BLACK);
			tvTotal.setText("Total characters: " + totalCharacters);
			tvTotal.setPadding(10, 5, 10, 20);
			llTotalLayout.addView(tvTotal);
			llCharacterValues.addView(llTotalLayout);
		} catch (Exception e) 
		{

		}
	}

	/***************************
	 * Function to sort hashmap
	 ***************************/
	private Map<Integer, Integer> sortByComparator(Map<Integer, Integer> unsortMap,
			final boolean order)
	{
		// order true sorts ascending by count and false descending. Collections.sort is stable, so
		// characters with equal counts keep the order in which frequencyMap's entry set yields
		// them.
		List<Entry<Integer, Integer>> list = new LinkedList<Entry<Integer, Integer>>(unsortMap.entrySet());
		Collections.sort(list, new Comparator<Entry<Integer, Integer>>()
		{
			public int compare(Entry<Integer, Integer> o1, Entry<Integer, Integer> o2) 
			{
				if (order) return o1.getValue().compareTo(o2.getValue());
				else
				{
					return o2.getValue().compareTo(o1.getValue());
				}
			}
		});
		// characterIndexMap is renumbered from 1 in sorted order, so the index column shows each
		// character's rank.
		charIndex = 0;
		characterIndexMap.clear();
		Map<Integer, Integer> sortedMap = new LinkedHashMap<Integer, Integer>();
		for (Iterator<Entry<Integer, Integer>> it = list.iterator(); it.hasNext();) 
		{
			Entry<Integer, Integer> entry = it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
			characterIndexMap.put(++charIndex, entry.getKey());
		}
		return sortedMap;
	}
	
	/***************************************************
	 * 
	 * @param input
	 * @return an Integer representation of the input
	 * 
	 ***************************************************/
	public static Integer toInteger(CharSequence input) 
	{
		try 
		{
			if (input.length() == 1) return (int) input.charAt(0);
			return Character.toCodePoint(input.charAt(0), input.charAt(1));
		} catch (Exception e) 
		{

		}
		return -1;
	}
	
	/*************************************************************
	 * @param unicode
	 * @return the hex unicode in the form of String representation
	 *************************************************************/
	public static String toHexUnicode(Integer unicode) 
	{
		try 
		{
			return String.format("%X", unicode);
		} 
		catch (Exception e)
		{

		}
		return "";
	}
	
	
	/******************************************************
	 * Automatically called when the activity in foreground
	 ******************************************************/
	@Override
	public void onResume()
	{
		try
		{
			// Runs each time the screen comes back to the foreground, including when the file
			// chooser closes.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			etCFCFilePath.setText(prefs.getString("CharFreqCounterFilePath", ""));
			if(etCFCFilePath.getText().toString().trim().length() == 0)
			{
				
				// With no saved path the field shows the external storage root, and no load
				// starts.
				etCFCFilePath.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
			}
			else if(FileChooser.isItemClicked) // If item is clicked in file chooser then this piece of code will execute
			{
				// A load starts only when a path is saved and the chooser reports a pick. If the
				// flag is held, the pick is dropped with a message, because isItemClicked is
				// cleared either way.
				if(singleInstance)
				{
					Toast.makeText(getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Held until onPostExecute, or a failure caught in doInBackground, clears it.
					singleInstance = true;
					String strFilePath = etCFCFilePath.getText().toString();
					new LoadContentsFromFileTask(strFilePath).execute();
				}
				FileChooser.isItemClicked = false;
			}
		}
		catch(Exception e){}
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/*************************
	 * On clicking back button
	 *************************/
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Called after super.onBackPressed, so the backward animations replace the default exit
		// transition.
		overridePendingTransition (R.animator.activity_enter_backward, R.animator.activity_exit_backward);
	}

	public class EncodingDetector 
	{ 

		/**
		 * Feeds the file to UniversalDetector in 4096-byte chunks until end of file or until the
		 * detector has decided. It returns the charset name, or an empty string when nothing is
		 * detected or reading fails.
		 */
		public String detect(String filePath) 
		{
			String encoding = "";
			try (FileInputStream fis = new FileInputStream(filePath))
			{
				byte[] buf = new byte[4096];
				UniversalDetector detector = new UniversalDetector(null);
				int nread;
				while ((nread = fis.read(buf)) > 0 && !detector.isDone()) 
				{
					detector.handleData(buf, 0, nread);
				} 

				// dataEnd lets the detector settle on a result from what it has seen, even when
				// reading stopped early.
				detector.dataEnd();
				String detectedCharset = detector.getDetectedCharset();

				// Keep the empty default when no encoding is detected
				if (detectedCharset != null) 
				{
					encoding = detectedCharset;
				} 

				detector.reset();
				return encoding;
			} 
			catch (Exception e) 
			{

			}
			return encoding;
		} 
	};
	
	
	/**********************
	 * Load file into EditText
	 **********************/ 
	@SuppressLint("InlinedApi")
	private class LoadContentsFromFileTask extends AsyncTask<Void, Void, Integer>
 	{
 		String fileName;
 		Toast basicToast;
  		public LoadContentsFromFileTask(String fileName)
		{
			try 
			{
				this.fileName = fileName;
				// Built in the constructor, which runs on the thread that creates the task
				// (onResume here), so the loading message is queued before the background work
				// starts.
				basicToast = showToastInIntentService("Loading contents...");
			}
			catch (Exception e) 
			{

			}
		}
 		@Override
 		protected Integer doInBackground(Void... params)
 		{
 			// 0 on success, 1 when the path is not a .txt regular file, 2 when it does not exist,
 			// and 3 when it cannot be read even with the default charset.
 			int iReturn = 0;
 			try 
 			{
 				File file = null;
 				file = new File(fileName);
 				if (!file.exists()) return 2; // File not exist
				else
				{
					// The extension is the text after the last dot; a name with no dot is compared
					// whole.
					String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
					if (!fileExtension.equalsIgnoreCase("txt") || !file.isFile()) return 1; // Enter a valid text file name with extension .txt	
				}
 				final StringBuilder text = new StringBuilder();
 				try (FileInputStream fis = new FileInputStream(file))
				{
 					EncodingDetector encodingDetector = new EncodingDetector();
					String detectedEncoding = encodingDetector.detect(fileName);
					// An empty or unsupported charset name makes this constructor throw, as does a
					// failure while reading; either one sends the read to the catch below.
					BufferedReader breader_with_detected_encoding = new BufferedReader(new InputStreamReader(fis, detectedEncoding));
					String line = null;
					while ((line = breader_with_detected_encoding.readLine()) != null)
					{
						// readLine strips line endings, so each line is given "\n": a last line
						// without one gains one, and CR LF endings become LF.
						text.append(line + "\n");
					}
				} 
				catch (Exception e_with_enc)
				{
					// Fall back to the platform default encoding
					try (FileInputStream fis = new FileInputStream(file))
					{
						// Reads with the platform default charset; if this also fails, result 3 is
						// reported.
						BufferedReader breader_without_detected_enc = new BufferedReader(new InputStreamReader(fis));
 						String line = null;
 						while ((line = breader_without_detected_enc.readLine()) != null) 
 						{
 							text.append(line + "\n");
 						}
 					} 
 					catch (Exception e) 
 					{
 						// Error in reading file.
 						iReturn = 3;
 					}
 				}
 				// Views may be changed only on the UI thread; appending there fires the text
 				// watcher, which recounts.
 				runOnUiThread(new Runnable() 
 				{
 					public void run() 
 					{
 						etCharacters.append(text.toString());
 					}
 				});
 			} 
 			catch (Exception e) 
 			{
 				// A failure outside the inner reads also clears the flag here, and the task
 				// returns whatever iReturn holds.
 				singleInstance = false;
 			}
 			
 			return iReturn;
 		}
 		
 		/**
 		 * Runs on the UI thread once doInBackground returns: it clears the flag, cancels the
 		 * loading message and reports codes 1 to 3.
 		 */
 		protected void onPostExecute(Integer result)
 		{
 			try 
 			{
 				singleInstance = false;
 				if(basicToast != null) basicToast.cancel();
 				if(result == 1) // Not a text file
 				{
 					showToastInIntentService("Enter a valid text file name with .txt extension.");
 				}
 				else if(result == 2)// File not exist
 				{
 					showToastInIntentService("File not exist.");
 				}
 				else if(result == 3)
 				{
 					showToastInIntentService("Error in reading file.");
 				}
 				// Setting the text to itself fires the text watcher once more, so the list matches
 				// the final content.
 				etCharacters.setText(etCharacters.getText().toString());
 			} 
 			catch (Exception e) 
 			{

 			}
 		}
 	}
	 
	/**
	 * Shows messages to user
	 * 
	 * @param sText
	 *            : the text to display
	 * @return the toast being shown, or null on error
	 */
	public Toast showToastInIntentService(final String sText)
	{
		try 
		{
			// The Toast is created on the calling thread, but its layout is inflated and shown
			// from code posted to the main looper; it is returned at once, before that code has
			// run.
			final Toast toast = new Toast(getApplicationContext());
			// Get a handler that can be used to post to the main thread
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable myRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					LayoutInflater inflater = getLayoutInflater();
					// The custom toast root is looked up in this activity's layout and passed as
					// the parent for inflation.
					View toastLayout = inflater.inflate(R.layout.amk_toast,(ViewGroup) findViewById(R.id.custom_toast_layout));
					TextView tvTextToShow = (TextView) toastLayout.findViewById(R.id.textToShow);
					tvTextToShow.setText(sText);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setView(toastLayout);
					toast.show();
				}
			};
			mainHandler.post(myRunnable);
			return toast;
		} 
		catch (Exception e) 
		{

		}
		return null;
	}
	
}
