/*
 * Shows text passed in the launching intent's "text_area_content" extra, converted through
 * UnicodeConverter and drawn with the keyboard's key-label typeface, and lets the user share the
 * raw extra as plain text. onCreate applies the stored font size, starts DisplayTextTask to fill
 * the preview in chunks, and wires the share and plus/minus buttons. The font size is kept in
 * default SharedPreferences under "previewAndShareFontSize", in sp, with a default of 20. The
 * adjust listener and onResume read and write that same key, so the display and the preview stay
 * in step across visits.
 */
package com.nordero.malayalam_keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PreviewAndShare extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.previewandshare);

			//-- Setting up the font size link --//
			TextView tv_fontSize = (TextView)findViewById(R.id.tv_font_size);
			// The "#" link only gives the label link styling; taps reach the click listener below,
			// not a URL.
			tv_fontSize.setText(Html.fromHtml("<a href=\"" + "#" + "\"\\>"+ getString(R.string.tv_font_size) +"</a>"));
			tv_fontSize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						LinearLayout ll_fontSizeAdjust = (LinearLayout)findViewById(R.id.ll_font_size);
						// Toggles between VISIBLE and GONE; a panel left INVISIBLE is not changed.
						if (ll_fontSizeAdjust.getVisibility() == View.VISIBLE)
							ll_fontSizeAdjust.setVisibility(View.GONE);
						else if (ll_fontSizeAdjust.getVisibility() == View.GONE)
							ll_fontSizeAdjust.setVisibility(View.VISIBLE);
					} catch (Exception e) { }
				}
			});

			//-- Setting the font size on from last used --//
			TextView tv_textPreview = (TextView) findViewById(R.id.tv_text_preview);

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    // The value is stored in sp, so it is applied with COMPLEX_UNIT_SP.
		    Float fontSize = preferences.getFloat("previewAndShareFontSize", 20); // Default char size

			tv_textPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);

			Bundle extras = getIntent().getExtras();
			// The task is built on the UI thread, so its constructor opens the mapping asset and
			// sets the typeface before the background work starts.
			new DisplayTextTask(extras).execute();

			Button button_share = (Button)findViewById(R.id.button_share);
			button_share.setOnClickListener(new ShareButtonOnClickListener());
			
			Button font_size_plus = (Button)findViewById(R.id.button_font_size_plus);
			font_size_plus.setOnClickListener(new FontSizeAdjustButtonOnClickListener(tv_textPreview,'+'));
			
			Button font_size_minus = (Button)findViewById(R.id.button_font_size_minus);
			font_size_minus.setOnClickListener(new FontSizeAdjustButtonOnClickListener(tv_textPreview,'-'));
			
		} catch(Exception e) { }
	}

	private void saveFontDetails(Float fontSize) {
		try {
			Context context = getApplicationContext();
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

			editor.putFloat("previewAndShareFontSize",fontSize);

			editor.commit();
		} catch (Exception e) { }
	}

	@Override
	protected void onResume() {
		try {
			//-- Setting the font size display --//
			Context context = getApplicationContext();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			Float fontSize =  prefs.getFloat("previewAndShareFontSize", 20); // Default char size

			TextView tv_fontSizeDisplay = (TextView)findViewById(R.id.tv_font_size_display);
			tv_fontSizeDisplay.setText(Float.toString(fontSize));
		} catch (Exception e) { }
		
		super.onResume();
	}
	
	class ShareButtonOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					// Shares the raw extra, not the converted text shown in the preview; with no
					// extras the intent carries no text.
					sendIntent.putExtra(Intent.EXTRA_TEXT, extras.getString("text_area_content"));      				
	  				
	  			}
				startActivity(Intent.createChooser(sendIntent, ""));     
			} catch (Exception e) { } 
		}
	}

	/**
	 * '+' adds one sp per tap and any other mode subtracts one, down to 1 sp.
	 */
	class FontSizeAdjustButtonOnClickListener implements View.OnClickListener {
		TextView tv_preview;
		char adjustMode;
		
		public FontSizeAdjustButtonOnClickListener(TextView tv_preview, char adjustMode) {
			this.tv_preview =  tv_preview;
			this.adjustMode = adjustMode;
		}
		
		public void onClick(View v) {
			try {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// code to adjust the font size using this.adjustMode
				float currentFontSize = tv_preview.getTextSize();
				
				//convert to sp
				currentFontSize = currentFontSize / getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
				float newFontSize;
				
				// Minus clamps at 1: 1.5 sp becomes max(1, 0.5) = 1.
				if (adjustMode == '+') newFontSize = currentFontSize + 1;
				else newFontSize = Math.max(1, currentFontSize - 1);

				//-- Saving the font size --//
				saveFontDetails(newFontSize);

				//-- Setting the font size display --//
				TextView tv_fontSizeDisplay = (TextView)findViewById(R.id.tv_font_size_display);
				// Float.toString shows values such as "22.0", the same form onResume uses.
				tv_fontSizeDisplay.setText(Float.toString(newFontSize));

				// adding SP units

				tv_preview.setTextSize(TypedValue.COMPLEX_UNIT_SP,newFontSize);
				tv_preview.invalidate();
			} catch (Exception e) { }
		}
	}
	
	private class DisplayTextTask extends AsyncTask<Void, Void, Integer> {
	    Bundle extras;
	    TextView tv_preview;
	    UnicodeConverter uniConverter;
	    StringBuilder sb;
	    
	   public DisplayTextTask(Bundle extras) {
		   try {
			   this.extras = extras;
			   // Failures while opening the asset or finding the view are swallowed here.
			   uniConverter = new UnicodeConverter(getApplication().getAssets().open("Uni_Mal_Map.txt"));
			   tv_preview =  (TextView)findViewById(R.id.tv_text_preview);
               tv_preview.setTypeface(SoftKeyboard.keyLabelTypeFace);
			   sb = new StringBuilder("");
		   } catch (Exception e) { } 
	   }
	   
	   protected Integer doInBackground(Void... params) {
		   // set Text in  async taks
		   try {
			   tv_preview = (TextView)findViewById(R.id.tv_text_preview);

			   // A missing key makes getString return null and the StringBuilder constructor
			   // throw; the outer catch then ends the task silently with nothing appended.
			   if (extras != null) sb = new StringBuilder(extras.getString("text_area_content"));
			   
			   int start = 0;
			   int end = 100;
			   boolean eof = false;

			   while(true) {
				   try {
					   //-- To avoid splitting the word --//
					   end = start + 100;
					   // Each chunk runs from start to the first space at or after start + 100, so
					   // words are not split, and the next chunk begins at that space. Example:
					   // 250 chars with spaces at 105 and 210 gives 0-105, then 105-210, then
					   // indexOf returns -1.
					   end = sb.indexOf(" ", end);
					   // substring with an end of -1 throws, and that exception is how the loop
					   // reaches the last piece: the catch appends from start to the end and sets
					   // eof.
					   final String text = sb.substring(start,end);
					   // TextViews must be changed on the UI thread; text is a final copy, so each
					   // Runnable appends its own chunk, in posting order.
					   runOnUiThread (new Runnable() {
					   public void run() {
							 tv_preview.append(uniConverter.convertCharacters(text));
							 tv_preview.invalidate();
					   }});
					   start = end;
				   } catch (Exception e) {
					   final String text = sb.substring(start,sb.length());
					   runOnUiThread(new Runnable() {
						   public void run() {
							   tv_preview.append(uniConverter.convertCharacters(text));
							   tv_preview.invalidate();
						   }
                	   });
					   eof = true;
				   }
				   if (eof) break;
			   }
		   } catch (Exception e) { }
		   return 0;
	   }

	   protected void onPostExecute(Integer result) {

	   }
	}
}
