/*
 * Provides a settings row whose button opens a grid dialog of twelve bundled keyboard themes, and
 * stores the chosen index as a string preference. onBindView moves the single Button into the
 * inflated row and shows the index plus one. A click opens themePickerDialog. Its dismiss listener
 * reads the adapter's selection and calls updateView, which persists the index and pushes the
 * theme's two color strings into the two PreferenceColorPick entries; it then writes the same
 * strings to default SharedPreferences. A static flag shared by all instances keeps a second
 * dialog from opening while one is showing.
 */
package com.nordero.malayalam_keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class PreferenceThemePick extends Preference implements View.OnClickListener {

	/**
	 * Namespace used to read android:defaultValue straight from the XML attributes in
	 * setValuesFromXml.
	 */
	private static final String ANDROIDNS="http://schemas.android.com/apk/res/android";

    private final String TAG = getClass().getName();

    /**
     * Fallback theme index for the dialog when mCurrentValue does not parse; read from
     * android:defaultValue, or 1 when that attribute is absent.
     */
    private int mDefaultValue;
    /**
     * One Button is created per preference and reused across every bind; onBindView moves it into
     * each new row view.
     */
    private Button mButton;
    private TextView mStatusText;
	/**
	 * Theme index as a decimal string; persisted by onSetInitialValue and updateView, and shown as
	 * index plus one.
	 */
	private String mCurrentValue;
    /**
     * This flag is static, so every instance shares it. Once any theme dialog opens, clicks on all
     * of them are ignored until onDismiss, or a new preference for a new screen, clears it.
     */
    private static boolean isDialogLaunched;

    public PreferenceThemePick(Context context, AttributeSet attrs) {
        super(context,attrs);
        initPreference(context, attrs);
    }

    public PreferenceThemePick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPreference(context, attrs);
    }

    private void initPreference(Context context, AttributeSet attrs) {
        setValuesFromXml(attrs);
        // A new screen has no theme dialog open; one that went away with an earlier screen's
        // activity was never dismissed, so its flag is cleared here.
        isDialogLaunched = false;
        try {
            // Button setup failures are only logged and leave mButton null; onBindView's calls on
            // it then throw and are caught there.
            mButton = new Button(context);
            mButton.setTextSize(14);
            mButton.setText(context.getResources().getString(R.string.btn_pref_theme_picker));
            mButton.setOnClickListener(this);
            mButton.setBackgroundResource(R.drawable.keybackground_9);
            mButton.invalidate();
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    private void setValuesFromXml(AttributeSet attrs) {
        try {
            // Read parameters from attributes
            String strTheme =getAttributeStringValue(attrs,ANDROIDNS,"defaultValue","1");
            // A non-numeric value throws NumberFormatException, which is logged and leaves
            // mDefaultValue at 0.
            mDefaultValue = Integer.parseInt(strTheme);
        } catch (Exception e) {
        	Log.e(TAG,e.toString());
        }
    }

    /**
     * Returns the raw attribute text, or defaultValue when the attribute is not set; nothing is
     * parsed here.
     */
    private String getAttributeStringValue(AttributeSet attrs, String namespace, String name, String defaultValue) {
        String value = attrs.getAttributeValue(namespace, name);
        if (value == null)
            value = defaultValue;
        return value;
    }

    @Override
    protected View onCreateView(ViewGroup parent){
	    RelativeLayout layout = null;

        try {
            LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false because the Preference framework adds the returned
            // view itself; if inflation fails, null is returned after logging.
            layout = (RelativeLayout)mInflater.inflate(R.layout.themepick_preference, parent, false);
        } catch (Exception e) {
            Log.e(TAG, "Error creating color pick preference", e);
        }
        return layout;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        try {
            // set the status text
            mStatusText = (TextView)view.findViewById(R.id.theme_pick_pref_value);

            // A View can have only one parent, so the shared button must be detached from a
            // previously bound row before addView, which would otherwise throw
            // IllegalStateException.
            ViewParent oldParent = mButton.getParent();
            ViewGroup newParent = (ViewGroup)view.findViewById(R.id.theme_pick_pref_bar_container);

            // When the button already sits in this container, rebinding leaves it in place and
            // only refreshes the status.
            if (oldParent != newParent) {
                if (oldParent != null) {
                    ((ViewGroup) oldParent).removeView(mButton);
                }

                // remove existing views from the container
                newParent.removeAllViews();

                newParent.addView(mButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // With colorChange false, rebinding only refreshes the status text and persists the
            // value again, without touching the color preferences.
            updateView(mCurrentValue,false);
        } catch (Exception e) {
            Log.e(TAG,"Error binding view: " + e.toString());
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Hands the android:defaultValue string to onSetInitialValue as its defaultValue argument.
        return a.getString(index);

    }

    @Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// mCurrentValue is still null on the first call, so the fallback when nothing is
			// stored is null.
			mCurrentValue = getPersistedString(mCurrentValue);
		} 
		else {
			String defValue = "";
			try {
				// String.valueOf turns a null default into the text "null", which later fails to
				// parse, so updateView shows 0.
				defValue= String.valueOf(defaultValue);
			} catch(Exception ex) {
				Log.e(TAG, "Invalid default value: " + defaultValue.toString());
			}
			persistString(defValue);
			mCurrentValue = defValue;
		}
	}
	
    /**
     * Shows and persists the selected theme; when colorChange is set, also applies the theme's key colors.
     */
    protected void updateView(String value,boolean colorChange) {
        try {
            mCurrentValue = String.valueOf(value);
            int themeIndex = -1;
            try {
                // Example: value "3" gives index 3 and status text "4"; a value that does not
                // parse keeps -1, and the status reads "0".
                themeIndex = Integer.parseInt(value);
            } catch (Exception e) { themeIndex = -1; }

            //-- user picked theme--//
            if (colorChange) {
                // With colorChange set, an index outside 0 to 11 makes get throw; the outer catch
                // logs it, and the status, persist and button steps below are skipped.
                BeanThemeItem ele = getData().get(themeIndex);

                // Both entries are looked up by key in the same preference hierarchy and must be
                // PreferenceColorPick, or the cast throws into the outer catch.
                PreferenceColorPick pref = (PreferenceColorPick)findPreferenceInHierarchy("colorPickCharacterKey");
                pref.setCurrentValue(ele.characterKeyColor);

                pref = (PreferenceColorPick)findPreferenceInHierarchy("colorPickControlKey");
                pref.setCurrentValue(ele.controlKeyColor);
            }
            mButton.invalidate();
            mStatusText.setText(String.valueOf(themeIndex + 1));

            // Persisting last means a failure anywhere above leaves the stored value unchanged,
            // though mCurrentValue has already been updated.
            persistString(mCurrentValue);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
    
    public void onClick(View v) {
        try {
            // While any theme dialog is open, taps on this or any other instance do nothing.
            if(!isDialogLaunched) {
                themePickerDialog();
            }
        } catch(Exception e){ Log.e(TAG, e.toString()); }
    }

    private void themePickerDialog() {
        // Set before anything else so a second tap cannot open another dialog; onDismiss, or a
        // new screen's preference, resets it.
        isDialogLaunched = true;
        final Context context = getContext();
         
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Get the layout inflater
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // inflate and adjust layout
	    View layout = inflater.inflate(R.layout.dialog_theme_selector,null);
	    builder.setView(layout); 
	    
	    GridView gv_themeSelector = (GridView)layout.findViewById(R.id.gv_theme_selector);
	    
	    //-- Dismissing the dialog on select a theme --//
	    final AlertDialog dialog = builder.create();
	   
	    // Example: a stored "5" preselects 5; an unparsable value is logged and mDefaultValue is
	    // preselected.
	    int selectedTheme = mDefaultValue;
	    try {
	    	selectedTheme = Integer.parseInt(mCurrentValue);
        } catch (Exception e) { Log.e(TAG, e.toString()); }
	    
	    // The adapter receives the dialog and exposes currentSelection, which the dismiss listener
	    // reads; -1 there means nothing was picked.
	    final GridViewAdapterThemeSelector gridAdapter = new GridViewAdapterThemeSelector(context,R.layout.grid_item_theme_select,getData(),selectedTheme,dialog);
	    gv_themeSelector.setAdapter(gridAdapter);

	    // The no-title feature must be requested before show adds content to the window.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setTitle("Select Theme");
	    dialog.show();
	    // Attached after show, this runs on any dismissal, including back or touching outside.
	    // Apart from initPreference, it is the only place the flag is cleared.
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    @Override
		    public void onDismiss(DialogInterface thisDialog) {
                int which = gridAdapter.currentSelection;

                if (which != -1) {
                    // updateView persists the index and sets the two color preferences in memory;
                    // saveThemeColors then commits the same strings to default SharedPreferences.
                    // getData decodes all twelve bitmaps again for this lookup.
                    updateView(String.valueOf(which), true);

                    BeanThemeItem ele = getData().get(which);
                    saveThemeColors(ele.characterKeyColor,ele.controlKeyColor);

                    // Index 6, the theme_6 entry, also opens BGImageChooser; the context must be
                    // an Activity for the transition call.
                    if (which == 6) {
                        // Launch the background chooser
                        Intent i = new Intent(context, BGImageChooser.class);
                        context.startActivity(i);
                        ((Activity) context).overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
                    }
                }
                isDialogLaunched = false;
		    }
	    });
    }

    /**
     * commit writes synchronously on the calling thread, here the UI thread, so the values are
     * stored before the dismiss handler continues.
     */
    private void saveThemeColors(String characterKeyValue,String controlKeyValue) {
        try {
            Context context = this.getContext();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            editor.putString("colorPickCharacterKey",characterKeyValue);
            editor.putString("colorPickControlKey",controlKeyValue);

            editor.commit();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Builds a fresh list on each call, decoding all twelve theme_N drawables; positions 0 to 11
     * are the theme indices used by updateView, the dialog and the which == 6 check. Each entry
     * pairs a preview bitmap with the character-key and control-key color strings, in that order.
     */
    private ArrayList<BeanThemeItem> getData() {
        final ArrayList<BeanThemeItem> imageItems = new ArrayList<BeanThemeItem>();
        
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_0);
        BeanThemeItem imgItem = new BeanThemeItem(bitmap,"255-220-220-220","255-0-192-0");
        imageItems.add(imgItem);
        
        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_1);
        imgItem = new BeanThemeItem(bitmap,"255-255-255-255","255-255-217-48");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_2);
        imgItem = new BeanThemeItem(bitmap,"255-255-255-255","255-84-61-185");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_3);
        imgItem = new BeanThemeItem(bitmap,"255-255-255-255","255-255-255-255");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_4);
        imgItem = new BeanThemeItem(bitmap,"255-255-255-0","255-255-255-255");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_5);
        imgItem = new BeanThemeItem(bitmap,"255-255-255-255","255-255-255-0");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_6);
        imgItem = new BeanThemeItem(bitmap,"255-191-41-74","255-180-84-115");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_7);
        imgItem = new BeanThemeItem(bitmap,"255-0-4-0","255-255-255-255");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_8);
        imgItem = new BeanThemeItem(bitmap,"255-255-255-255","255-255-255-255");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_9);
        imgItem = new BeanThemeItem(bitmap,"255-0-0-255","255-0-0-255");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_10);
        imgItem = new BeanThemeItem(bitmap,"255-118-0-0","255-118-0-0");
        imageItems.add(imgItem);

        bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theme_11);
        imgItem = new BeanThemeItem(bitmap,"255-255-255-255","255-255-255-255");
        imageItems.add(imgItem);
        
        return imageItems;
    }
}
