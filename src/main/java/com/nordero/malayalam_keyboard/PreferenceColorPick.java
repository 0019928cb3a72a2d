/*
 * Lets the user pick a color and stores it as a string of four decimal components joined by
 * dashes, "alpha-red-green-blue", each from 0 to 255. The string in mCurrentValue is the persisted
 * form: splitColorValues parses it into the alpha, red, green and blue fields, the dialog's seek
 * bars edit those fields, and updateView turns a new string back into the button's background, the
 * status text and the stored value. onSetInitialValue loads or seeds the string, and onBindView
 * places the one button into each inflated row before refreshing it. Failures are logged rather
 * than thrown, which leaves the current state as it was.
 */
package com.nordero.malayalam_keyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class PreferenceColorPick extends Preference implements View.OnClickListener {

	/**
	 * The tag takes the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getName();

	private static final String ANDROIDNS = "http://schemas.android.com/apk/res/android";

	private TextView mStatusText;
	private Button mButton;
	/**
	 * An empty string means no color is stored yet; splitColorValues then fills it from the
	 * component fields.
	 */
	private String mCurrentValue = "";
	/**
	 * Holds the raw android:defaultValue attribute and is used only to colour the button when it
	 * is first created.
	 */
	private String mDefaultValue;

	/**
	 * These components start as opaque black, "255-0-0-0". They hold the colour being edited and
	 * are overwritten whenever a stored string is parsed.
	 */
	private int alpha = 255;
	private int red = 0;
	private int green = 0;
	private int blue = 0;

	public PreferenceColorPick(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPreference(context, attrs);
	}

	public PreferenceColorPick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPreference(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void initPreference(Context context, AttributeSet attrs) {
		// The XML default must be read before getColor uses it below; a missing attribute yields
		// "", which getColor maps to white.
		setValuesFromXml(attrs);
		try {
			mButton = new Button(context);
			mButton.setTextSize(14);
            mButton.setText(context.getResources().getString(R.string.btn_pref_color_picker));
			mButton.setOnClickListener(this);
			int color = getColor(mDefaultValue);
			
			// setBackground exists only from Jelly Bean (API 16), so older devices use the
			// deprecated setBackgroundDrawable.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				mButton.setBackgroundDrawable(new ColorDrawable(color));
	        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	        	mButton.setBackground(new ColorDrawable(color));
	        }
			
			mButton.invalidate();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected View onCreateView(ViewGroup parent) {
		// If inflation fails, the error is logged and null is returned.
		RelativeLayout layout = null;
		try {
			LayoutInflater mInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) mInflater.inflate(
					R.layout.colorpick_preference, parent, false);
		} catch (Exception e) {
			Log.e(TAG, "Error creating color pick preference", e);
		}
		return layout;
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		try {
			mStatusText = (TextView) view.findViewById(R.id.colorPickPrefValue);

			// One Button instance is reused across every bind, and a View can have only one
			// parent. It is therefore detached from any earlier row before being added here, and
			// addView would throw otherwise.
			ViewParent oldContainer = mButton.getParent();
			ViewGroup newContainer = (ViewGroup) view
					.findViewById(R.id.ColorPickPrefBarContainer);
			if (oldContainer != newContainer) {
				if (oldContainer != null) {
					((ViewGroup) oldContainer).removeView(mButton);
				}
				// The container is emptied first, so it holds only this button.
				newContainer.removeAllViews();
				newContainer.addView(mButton, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// Parsing first keeps the text-colour choice in updateView in line with the stored
			// string; updateView also persists the value on every bind.
			splitColorValues();
			updateView(mCurrentValue);
		} catch (Exception e) {
			Log.e(TAG, "Error binding view: " + e.toString());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		// The default comes back as the raw XML string, for example "255-0-0-0".
		return ta.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		String defValue = "";

		if (restoreValue) {
			// The stored value is restored, falling back to the current value, which is "" on
			// first use.
			mCurrentValue = getPersistedString(mCurrentValue);
		} else {
			try {
				// A default that is not a String fails the cast, is logged, and leaves defValue as
				// "", which is then persisted.
				defValue = (String) defaultValue;
			} catch (Exception e) {
				Log.e(TAG, "Invalid default value: " + defaultValue.toString());
			}
			persistString(defValue);
			mCurrentValue = defValue;
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void updateView(String value) {
		try {
			// The text colour uses the integer average of red, green and blue, ignoring alpha: 30,
			// 60 and 90 average to 60, below 100, so the text is white. 200, 200 and 200 give
			// black text.
			int textColor = ((this.red + this.green + this.blue)/ 3 ) < 100 ? Color.WHITE : Color.BLACK;
			mButton.setTextColor(textColor);
			mCurrentValue = value;
			// The background comes from the string passed in, not from the component fields.
			int color = getColor(mCurrentValue);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				mButton.setBackgroundDrawable(new ColorDrawable(color));
	        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	        	mButton.setBackground(new ColorDrawable(color));
	        }
			mButton.invalidate();

			mStatusText.setText(mCurrentValue);
			// Every call persists the value, including the call on each bind.
			persistString(mCurrentValue);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public void setCurrentValue(String value) {
		// Parsing into the fields before updateView makes the text colour reflect the new value.
		mCurrentValue = value;
		splitColorValues();
		updateView(value);
	}

	@Override
	public void onClick(View v) {
		try {
			colorPickerDialog();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void splitColorValues() {
		// With nothing stored, the string is built from the fields; the defaults give "255-0-0-0".
		if (mCurrentValue.equals("")) {
			mCurrentValue = alpha + "-" + red + "-" + green + "-" + blue;
		} else {
			// A string with fewer than four parts throws once an index is missing; the exception
			// is caught, and fields parsed before that point keep their new values. For example,
			// "128-10" sets alpha to 128 and red to 10 and leaves green and blue unchanged.
			String[] colorsArray = mCurrentValue.split("-");
			try{
				alpha = Integer.parseInt(colorsArray[0]);
				red = Integer.parseInt(colorsArray[1]);
				green = Integer.parseInt(colorsArray[2]);
				blue = Integer.parseInt(colorsArray[3]);
			} catch (Exception e){
				Log.e(TAG,e.toString());
			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void colorPickerDialog() {
		final Context context = getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Color Picker");
		
		// The fields are re-read from the stored string so the bars start at the saved colour.
		// This also discards edits left over from a cancelled dialog.
		splitColorValues();
		
		// Seek bar margin depends on orientation
		Configuration config = context.getResources().getConfiguration();
		int paddingInDp;
		// Bar margins are halved in landscape, where vertical space is scarcer.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			paddingInDp = 7;
		} else {
			paddingInDp = 14;
		}

		// The dp value is converted to pixels by screen density, so 14 dp at density 2.0 becomes
		// 28 px.
		int paddingInPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, paddingInDp, context
						.getResources().getDisplayMetrics());
		final ScrollView sv = new ScrollView(context);
		sv.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		final LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		// This padding is in raw pixels, not dp.
		ll.setPadding(8, 2, 8, 2);
		sv.addView(ll);

		final SeekBar redSeekBar = new SeekBar(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, paddingInPx, 0, paddingInPx);
		redSeekBar.setLayoutParams(layoutParams);
		redSeekBar.setPadding(0, 5, 0, 5);
		// A maximum of 255 matches the range of one colour component.
		redSeekBar.setMax(255);
		redSeekBar.setProgress(red);
		redSeekBar.setProgressDrawable(new ColorDrawable(Color.RED));
		redSeekBar.setVisibility(View.VISIBLE);
		ll.addView(redSeekBar);

		final SeekBar greenSeekBar = new SeekBar(context);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, paddingInPx, 0, paddingInPx);
		greenSeekBar.setLayoutParams(layoutParams);
		greenSeekBar.setPadding(0, 5, 0, 5);
		greenSeekBar.setMax(255);
		greenSeekBar.setProgress(green);
		greenSeekBar.setProgressDrawable(new ColorDrawable(Color.GREEN));
		greenSeekBar.setVisibility(View.VISIBLE);
		ll.addView(greenSeekBar);

		final SeekBar blueSeekBar = new SeekBar(context);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, paddingInPx, 0, paddingInPx);
		blueSeekBar.setLayoutParams(layoutParams);
		blueSeekBar.setPadding(0, 5, 0, 5);
		blueSeekBar.setMax(255);
		blueSeekBar.setProgress(blue);
		blueSeekBar.setProgressDrawable(new ColorDrawable(Color.BLUE));
		blueSeekBar.setVisibility(View.VISIBLE);
		ll.addView(blueSeekBar);

		final SeekBar objSeekBarAlpha = new SeekBar(context);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, paddingInPx, 0, paddingInPx);
		objSeekBarAlpha.setLayoutParams(layoutParams);
		objSeekBarAlpha.setPadding(0, 5, 0, 5);
		objSeekBarAlpha.setMax(255);
		objSeekBarAlpha.setProgress(alpha);
		// The alpha bar's track shows the combined colour and serves as the live preview.
		objSeekBarAlpha.setProgressDrawable(new ColorDrawable(Color.argb(
				alpha, red, green, blue)));
		objSeekBarAlpha.setVisibility(View.VISIBLE);
		ll.addView(objSeekBarAlpha);

		redSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Each listener writes its component straight into the shared field and repaints
				// the preview. The fields therefore change while dragging, before Ok is pressed.
				PreferenceColorPick.this.red = progress;
				objSeekBarAlpha.setProgressDrawable(new ColorDrawable(Color
						.argb(PreferenceColorPick.this.alpha,
								PreferenceColorPick.this.red,
								PreferenceColorPick.this.green,
								PreferenceColorPick.this.blue)));
				objSeekBarAlpha.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		greenSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						PreferenceColorPick.this.green = progress;
						objSeekBarAlpha.setProgressDrawable(new ColorDrawable(
								Color.argb(PreferenceColorPick.this.alpha,
										PreferenceColorPick.this.red,
										PreferenceColorPick.this.green,
										PreferenceColorPick.this.blue)));
						objSeekBarAlpha.invalidate();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		blueSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				PreferenceColorPick.this.blue = progress;
				objSeekBarAlpha.setProgressDrawable(new ColorDrawable(Color
						.argb(PreferenceColorPick.this.alpha,
								PreferenceColorPick.this.red,
								PreferenceColorPick.this.green,
								PreferenceColorPick.this.blue)));
				objSeekBarAlpha.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		objSeekBarAlpha
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Moving the alpha bar recolours its own track with the new transparency.
						PreferenceColorPick.this.alpha = progress;
						objSeekBarAlpha.setProgressDrawable(new ColorDrawable(
								Color.argb(PreferenceColorPick.this.alpha,
										PreferenceColorPick.this.red,
										PreferenceColorPick.this.green,
										PreferenceColorPick.this.blue)));
						objSeekBarAlpha.invalidate();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

		builder.setView(sv);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						
						// Ok joins the fields into the stored form, for example "200-255-128-0",
						// and updateView applies and persists it.
						updateView(PreferenceColorPick.this.alpha + "-"
								+ PreferenceColorPick.this.red + "-"
								+ PreferenceColorPick.this.green + "-"
								+ PreferenceColorPick.this.blue);
						dialog.dismiss();
					}
				});
		
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Cancel leaves mCurrentValue and the stored value unchanged. The edited
						// fields are reset from the stored string when the dialog next opens.
						dialog.dismiss();
					}
				});
		
		builder.show();
	}

	private void setValuesFromXml(AttributeSet attrs) {
		try {
			// The value is read from the Android namespace; an absent attribute gives "".
			mDefaultValue = getAttributeStringValue(attrs, ANDROIDNS,
					"defaultValue", "");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private String getAttributeStringValue(AttributeSet attrs,
			String namespace, String name, String defaultValue) {
		// getAttributeValue returns null when the attribute is absent, so the fallback is
		// substituted.
		String value = attrs.getAttributeValue(namespace, name);
		if (value == null)
			value = defaultValue;

		return value;
	}

	private int getColor(String color) {
		// White is returned for an empty string, or when any of the four parts is missing or not a
		// number.
		int mColor = Color.WHITE;
		if (!color.equals("")) {
			String[] colorsArray = color.split("-");
			try{
				mColor = Color.argb(Integer.parseInt(colorsArray[0]),
						Integer.parseInt(colorsArray[1]), Integer
								.parseInt(colorsArray[2]), Integer
								.parseInt(colorsArray[3]));
			} catch (Exception e) {				
				Log.e(TAG, e.toString());
			}
		}
		return mColor;
	}
}
