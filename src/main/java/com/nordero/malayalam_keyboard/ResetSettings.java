/*
 * Confirms a keyboard settings reset, then returns to the Settings activity with a boolean "reset"
 * extra that records whether Reset was chosen. onCreate passes fixed labels to showDialog, which
 * adds one button for each non-empty label.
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

/**
 * Only shows a confirmation dialog. Every button, and cancelling, ends in loadSettings, which
 * closes this activity and reopens Settings.
 */
public class ResetSettings extends Activity {
	// Set by Reset; the Settings screen that loadSettings opens then resets the values.
	private boolean reset = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		try {
	        super.onCreate(savedInstanceState);

	        String title = "Reset Settings";
			String message = "Are you sure to reset keyboard settings?";
			String positiveButton = "Reset";
			// An empty label means showDialog adds no neutral button.
			String neutralButton = "";
			String negativeButton = "Cancel";
			showDialog(title, message, positiveButton, neutralButton, negativeButton);
	        
		} catch (Exception e) { Log.e("onCreate", "err"+e); }
    }
	
	public void showDialog(String title, String message, String positiveButton, String neutralButton, String negativeButton) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setTitle(title);
			// Cancelling with back runs no button handler, so the cancel listener calls loadSettings.
			builder.setCancelable(true);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					loadSettings();
				}
			});

			// Each button is added only when its label is non-empty, so callers can leave a button
			// out by passing "".
			if (!positiveButton.equals("")) {
				builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The values are reset by the Settings screen that loadSettings opens.
						if (resetSettings() == 1)
							Toast.makeText(getApplicationContext(), "Settings reset to default", Toast.LENGTH_SHORT).show();
						loadSettings();
					}
				});
			}
			if (!neutralButton.equals("")) {
				builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						loadSettings();
					}
				});
			}
			if (!negativeButton.equals("")) {
				builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						loadSettings();
					}
				});
			}
		builder.show();	
		}
		catch(Exception ex) { }
	}
	
	
	/**
	 * Only raises the flag that loadSettings sends, and returns 1 so the positive handler shows
	 * the toast.
	 */
	private int resetSettings() {
		int result = 0;
		try {
			reset = true;
			result = 1;
		} catch (Exception e) { }
		return result;
	}
	
	private void loadSettings() {
		try {
			finish();
			// An explicit component with CLEAR_TOP, so activities above an existing Settings
			// instance in this task are closed instead of a new one being stacked.
			ComponentName cm = new ComponentName("com.nordero.malayalam_keyboard", "com.nordero.malayalam_keyboard.Settings");
			Intent i = new Intent();
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setComponent(cm);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Stays false unless Reset was pressed, so cancelling or pressing Cancel reopens
			// Settings without a reset.
			i.putExtra("reset", reset);
			startActivity(i);			
		} catch (Exception e) { 
			// If Settings cannot be started, the system input method settings screen opens
			// instead.
			Intent intent = new Intent (android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
			startActivity(intent);
		}
	}
}
