/*
 * Shows a three-way confirmation dialog as soon as the activity is created, then returns to the
 * app's Settings screen. "Clear all" deletes the prediction texts for both values of the flag and
 * then the usage counter. "Clear queue" deletes only the usage counter. Cancel, the back key and a
 * tap outside delete nothing. Each of these paths ends in loadSettings, which finishes this
 * activity and starts Settings.
 */
package com.nordero.malayalam_keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class DeletePredictions extends Activity{
	private DbFunctions objDBF;
	
	private DBConnection OBJDBC = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		try{
			OBJDBC = DBConnection.getInstance(getApplicationContext());
			objDBF = new DbFunctions(getApplicationContext());
			
			showDialog("Clear prediction database", "Are you sure to clear word prediction database?", "Clear all","Clear queue","Cancel");
		}catch (Exception e) {
			Log.e("onCreate", "err" + e);
		}
	}
	/**
	 * A button is added only when its label is non-empty, so passing "" leaves that button out.
	 */
	public void showDialog (String title, String message, String positive, final String neutral, String negative){
		try
		{ 
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(message);
			alert.setTitle(title);
			// Back or a tap outside cancels the dialog and returns to Settings, as Cancel does.
			alert.setCancelable(true);
			alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					loadSettings();
				}
			});
			
			if(!positive.equals("")){
				alert.setPositiveButton(positive, new DialogInterface.OnClickListener(){
					public void onClick (DialogInterface dialog, int id){	
						// Each listener acts only when id matches its own button constant.
						switch(id){
						     case DialogInterface.BUTTON_POSITIVE:
						    	  objDBF.deletePredictionTexts(false);
						    	  objDBF.deletePredictionTexts(true);
						    	  // The toast appears only when deleteUsageCounter returns 1. Any
						    	  // other result returns to Settings without a message.
						    	  if(objDBF.deleteUsageCounter() ==1){
						    		  Toast.makeText(getApplicationContext(), "Default prediction list cleared.", Toast.LENGTH_SHORT).show();
						    	  }
						    	  
						    	  loadSettings();
						    	  break;
						}						
						
					}
				});
			}

			if(!neutral.equals("")){
				alert.setNeutralButton(neutral, new DialogInterface.OnClickListener(){
					public void onClick (DialogInterface dialog, int id){	
						switch(id){
						     case DialogInterface.BUTTON_NEUTRAL:
						    	  if(objDBF.deleteUsageCounter() ==1){
						    		  Toast.makeText(getApplicationContext(), "Prediction auto learn mode queue cleared.", Toast.LENGTH_SHORT).show();
						    	  }
						    	  
						    	  loadSettings();
						    	  break;
						}						
						
					}
				});
			}
			if(!negative.equals("")){
				alert.setNegativeButton(negative, new DialogInterface.OnClickListener() {
					public void onClick (DialogInterface dialog, int id){
						switch(id){
						     case DialogInterface.BUTTON_NEGATIVE:
						    	
						    	 loadSettings();
						    	 break;
						}
					}
				});
			}
			alert.show();
		}catch(Exception ex){
			
		}	
	}
	
	/**
	 * Finishes first, then starts Settings by explicit component. If starting it throws, the
	 * system input method settings screen opens instead.
	 */
	private void loadSettings()
	{
		try
		{
			finish();
			
			ComponentName cn = new ComponentName("com.nordero.malayalam_keyboard", "com.nordero.malayalam_keyboard.Settings");

			Intent  i = new Intent();
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setComponent(cn);
			// setFlags replaces any earlier flags. CLEAR_TOP brings a running Settings instance
			// forward and removes the activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		catch(Exception ex)
		{
			Intent i = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
	    	startActivity(i);
		}
	}
	

 
}
