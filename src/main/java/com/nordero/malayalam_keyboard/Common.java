/*
 * Shows a full-screen help overlay and keeps a per-screen "already seen" flag in the default
 * preferences. The constructor loads a typeface and a UnicodeConverter from assets, and
 * showHelpDialog uses both: the message is run through the converter and drawn in that font. The
 * flags are stored as one string of '0' and '1' characters under "screen_visit_status". Pressing
 * OK on the overlay sets the flag for its screen.
 */
package com.nordero.malayalam_keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Common {
	/**
	 * This field is static, so it is shared by all instances and reloaded by each constructor.
	 */
	private static Typeface keyLabelTypeFace;
	Context mContext;
	private UnicodeConverter uniConverter;
	public Common(Context context)
	{
		// Any failure is swallowed and leaves the fields null.
		try{
			mContext = context;
			keyLabelTypeFace = Typeface.createFromAsset(context.getAssets(), "PL-Malayalam.ttf");
			uniConverter = new UnicodeConverter(mContext.getAssets().open("Uni_Mal_Map.txt"));
		}
		catch(Exception ex){}
	}
	
	/**
	 * Sets the character at index to '1' or '0'; for example, index 2 and true turn "000000" into
	 * "001000". An index past the string's end throws, the exception is swallowed, and nothing is
	 * saved.
	 */
	public static void updateScreenVisitStatus(int index, boolean flag, Context context){
		try{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			String statusTracker = pref.getString("screen_visit_status", "000000");
			StringBuilder strBld = new StringBuilder(statusTracker);
			strBld.setCharAt(index, flag?'1':'0');
			editor.putString("screen_visit_status", strBld.toString());
			editor.commit();
		}catch(Exception ex){}
	}
	
	/**
	 * Reads the character at index, so "001000" with index 2 gives true. If the read fails, result
	 * keeps its starting value of true and the screen counts as visited.
	 */
	public static boolean getScreenVisitStatus(int index, Context context)
	{
		boolean result = true;
		try{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			String statusTracker = pref.getString("screen_visit_status", "000000");

			result = statusTracker.charAt(index) == '1';
		}catch(Exception ex){
		}
		
		return result;
	}
	
	
	void showHelpDialog(String message, final int screenIndex)
	{
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View mView = inflater.inflate(R.layout.help_overlay_layout, null);
		
		Button btnOK = (Button) mView.findViewById(R.id.btnOk);
		TextView tvHelptext = (TextView) mView.findViewById(R.id.tv_overlay_help_text);
		tvHelptext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvHelptext.setTextColor(Color.WHITE);
		
		tvHelptext.setTypeface(keyLabelTypeFace);
		tvHelptext.setText(uniConverter.convertCharacters(message));
		dialog.setContentView(mView);
		
		Window mWindow = dialog.getWindow();
	       WindowManager.LayoutParams wlp = mWindow.getAttributes();
	       
	       wlp.gravity = Gravity.CENTER;
	       // Clears the blur-behind flag so the content behind the translucent overlay is not
	       // blurred.
	       wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
	       
	       mWindow.setAttributes(wlp);
	       // The layout is set after setContentView so the overlay fills the whole screen.
	       dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	       dialog.show();
	       btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only OK marks the screen as seen; closing the dialog any other way leaves the
				// flag unchanged, since the dismiss listener does nothing.
				Common.updateScreenVisitStatus(screenIndex, true, Common.this.mContext);

				dialog.dismiss();
			}
		});
	       dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
	       {
	    	   public void onDismiss(DialogInterface dialog) {
	    	   }
	       });


	       
	     mView.setOnTouchListener(new View.OnTouchListener() 
	       {
	    	   // Returning false leaves touches unconsumed, so they still reach the overlay's
	    	   // child views.
	    	   public boolean onTouch(View arg0, MotionEvent motionEvent) {
	    		   return false;}
	       }); 
	}
}
