/*
 * Main screen of the keyboard app. In production builds onCreate sets up a banner ad, an
 * interstitial ad and analytics, then binds five feature switches to default SharedPreferences
 * keys and wires buttons and navigation-drawer items to other activities. Each switch writes its
 * key when toggled, and onPause writes all five again. The quick input and Zenrizo switches
 * exclude each other: turning one on turns the other off. The static SHOW_INTERSTITIAL_AD flag,
 * moved by onCreate, onPause and displayInterstitialAD, decides whether onResume shows the
 * interstitial. onResume also refreshes the cache-size label.
 */
package com.nordero.malayalam_keyboard;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.apache.commons.io.FileUtils;

public class Install extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set only in production builds, so it stays null otherwise; onDestroy checks for null before
     * destroying it.
     */
    private AdView adView;
    /**
     * Created only when PRODUCTION_BUILD is true. Its close listener loads a fresh ad, so one can
     * be ready the next time displayInterstitialAD runs.
     */
    private InterstitialAd mInterstitialAd;

    public static String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String BANNER_AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Unit id given to the interstitial in onCreate; it is never changed at runtime.
     */
    private static String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static String INTERSTITIAL_AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/1033173712";


    /**
     * Gates banner loading, interstitial creation, analytics setup and displayInterstitialAD; when
     * false none of these ad or analytics objects are created.
     */
    public static boolean PRODUCTION_BUILD = true;
    /**
     * Static, so its value outlives a single instance of this activity within the process. In this
     * class onCreate sets it to 0, onPause moves 0 to 1, and displayInterstitialAD moves 2 back to
     * 0 after showing; only the value 2 lets an ad be shown.
     */
    public static int SHOW_INTERSTITIAL_AD = 0; // 0: Default, 1: Pause 2: Show

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    //UI
    SwitchCompat swEnableSubjectWisePrediction, swEnableTransliteration, swEnableQuickInputTexts, swEnableAutoFill, swEnableZenrizo;

    /**
     * Setup order matters: ads and analytics first, then each switch takes its stored state
     * through setChecked before its listener is attached, so restoring state does not fire a write
     * back to preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion callback only logs, and the banner and interstitial loads below do not
        // wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("MAK-BANNER_AD", "onInitializationComplete");
            }
        });

        //Reset the status
        SHOW_INTERSTITIAL_AD = 0;

        // Failure in banner setup is logged and swallowed, so the rest of onCreate still runs.
        try {
            if (PRODUCTION_BUILD) {
                adView = (AdView) findViewById(R.id.adView);

                // Each listener callback only writes a log line; none of them changes the
                // activity's state.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("MAK-BANNER_AD", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("MAK-BANNER_AD", "onAdFailedToLoad>>" + errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("MAK-BANNER_AD", "onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("MAK-BANNER_AD", "onAdClicked");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.d("MAK-BANNER_AD", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("MAK-BANNER_AD", "onAdClosed");
                    }
                });

                // An AdRequest with no extra options.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            Log.d("MAK-BANNER_AD", "Error>" + e.toString());
        }

        try {
            if (PRODUCTION_BUILD) {
                // Ad setup errors here are swallowed silently, which leaves mInterstitialAd null
                // or unloaded; displayInterstitialAD's own try block absorbs that.
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
                // An InterstitialAd can be shown once per load, so closing it starts a new load.
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }
                });

                // The first load starts at creation, so an ad may be ready by the first resume
                // that wants one.
                requestNewInterstitial();
            }
        } catch (Exception e) {
        }

        //Anonymous Statistics
        try {
            // Anonymous statistics are opt-out: an unset preference counts as true. When the
            // build is not a production build, this activity never obtains the analytics instance.
            if (PRODUCTION_BUILD) {
                // Obtain the FirebaseAnalytics instance.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(Install.this);

                // Enables or disables Analytics Collection, so an opt-out also stops a persisted enabled state
                mFirebaseAnalytics.setAnalyticsCollectionEnabled(getAnonymousStatisticsStatus());
            }
        } catch (Exception e) {
        }


        // All five switches are looked up before any of their listeners exist, because the quick
        // input and Zenrizo listeners refer to each other's fields.
        swEnableSubjectWisePrediction = (SwitchCompat) findViewById(R.id.swEnableSubjectWisePrediction);
        swEnableTransliteration = (SwitchCompat) findViewById(R.id.swEnableTransliteration);
        swEnableQuickInputTexts = (SwitchCompat) findViewById(R.id.swEnableQuickInputTexts);
        swEnableAutoFill = (SwitchCompat) findViewById(R.id.swEnableAutoFill);
        swEnableZenrizo = (SwitchCompat) findViewById(R.id.swEnableZenrizo);

        // Initial switch states come from these keys: false for all of them except
        // checkboxZenrizo, which defaults to true.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Checked before the listener is set, so this restore causes no callback.
        swEnableSubjectWisePrediction.setChecked(sharedPref.getBoolean("checkboxSubjectWisePrediction", false));
        swEnableSubjectWisePrediction.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // buttonView.isChecked() equals the isChecked argument here. commit writes
                    // synchronously, so the value is stored before the callback returns.
                    editor.putBoolean("checkboxSubjectWisePrediction", buttonView.isChecked());
                    editor.commit();
                } catch (Exception e) {

                }
            }
        });

        // Same pattern as the subject-wise switch, using the checkboxTransliteration key.
        swEnableTransliteration.setChecked(sharedPref.getBoolean("checkboxTransliteration", false));
        swEnableTransliteration.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("checkboxTransliteration", buttonView.isChecked());
                    editor.commit();
                } catch (Exception e) {

                }
            }
        });

        swEnableQuickInputTexts.setChecked(sharedPref.getBoolean("checkboxQuickinputTexts", false));
        // The status icon starts from the restored state: green when on, grey when off.
        setKeyStatusIcon((AppCompatTextView) findViewById(R.id.tvQIStatus), '\u219c', swEnableQuickInputTexts.isChecked());
        swEnableQuickInputTexts.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPref.edit();
                    boolean value = buttonView.isChecked();
                    editor.putBoolean("checkboxQuickinputTexts", value);
                    editor.commit();
                    // Turning quick input on calls setChecked(false) on Zenrizo, which fires
                    // Zenrizo's listener where one exists; that listener stores false and greys
                    // its icon. Example: Zenrizo on, user enables quick input →
                    // checkboxQuickinputTexts=true, checkboxZenrizo=false. Turning a switch off
                    // never turns the other one on.
                    if (value) swEnableZenrizo.setChecked(false);
                    setKeyStatusIcon((AppCompatTextView) findViewById(R.id.tvQIStatus), '\u219c', value);
                } catch (Exception e) {

                }
            }
        });

        // Auto-fill has no exclusion rule; it only stores its key and updates its own icon.
        swEnableAutoFill.setChecked(sharedPref.getBoolean("checkboxAutoFillTexts", false));
        setKeyStatusIcon((AppCompatTextView) findViewById(R.id.tvAutoFill), '\u207f', swEnableAutoFill.isChecked());
        swEnableAutoFill.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPref.edit();
                    boolean value = buttonView.isChecked();

                    editor.putBoolean("checkboxAutoFillTexts", value);
                    editor.commit();

                    setKeyStatusIcon((AppCompatTextView) findViewById(R.id.tvAutoFill), '\u207f', value);
                } catch (Exception e) {

                }
            }
        });

        // Below API 21, Zenrizo is forced off in preferences and its card is hidden. Its switch
        // gets no listener there, so the setChecked(false) from the quick input listener only
        // changes the hidden switch.
        if (Build.VERSION.SDK_INT < 21) {
            SharedPreferences sharedPref1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor1 = sharedPref1.edit();
            editor1.putBoolean("checkboxZenrizo", false);
            editor1.commit();
            ((CardView) findViewById(R.id.cvZenrizo)).setVisibility(View.GONE);
        } else {
            // With no stored value, Zenrizo appears enabled, because the default here is true.
            swEnableZenrizo.setChecked(sharedPref.getBoolean("checkboxZenrizo", true));
            setKeyStatusIcon((AppCompatTextView) findViewById(R.id.tvGIFStatus), '\u219b', swEnableZenrizo.isChecked());
            swEnableZenrizo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        boolean value = buttonView.isChecked();
                        editor.putBoolean("checkboxZenrizo", value);
                        editor.commit();
                        // This is the reverse of the quick input rule: enabling Zenrizo unchecks
                        // quick input, whose listener then stores false and greys its icon.
                        if (value) swEnableQuickInputTexts.setChecked(false);
                        setKeyStatusIcon((AppCompatTextView) findViewById(R.id.tvGIFStatus), '\u219b', value);
                    } catch (Exception e) {

                    }
                }
            });
        }

        // Toolbar and drawer wiring. Any failure here is swallowed, so the buttons below are still
        // wired.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            // syncState matches the toolbar's drawer icon to whether the drawer is currently open
            // or closed.
            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // Drawer item taps are handled by onNavigationItemSelected in this class.
            navigationView.setNavigationItemSelectedListener(this);
        } catch (Exception e) {

        }

        ((AppCompatButton) findViewById(R.id.btnEnableKeyboard)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Opens the system input-method settings, where the user enables the keyboard.
                    // If no activity handles the action, the exception is swallowed.
                    startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));
                } catch (Exception e) {

                }
            }
        });

        ((AppCompatButton) findViewById(R.id.btnSelectKeyboard)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Shows the system picker for choosing the active input method.
                    imeManager.showInputMethodPicker();
                } catch (Exception e) {

                }
            }
        });

        ((AppCompatButton) findViewById(R.id.btnKeyboardSettings)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Explicit component by package and class name. FLAG_ACTIVITY_NEW_TASK starts
                    // the activity in its own task; the drawer's settings item does the same
                    // thing.
                    ComponentName componentToLaunch = new ComponentName("com.nordero.malayalam_keyboard", "com.nordero.malayalam_keyboard.Settings");
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(componentToLaunch);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        ((AppCompatButton) findViewById(R.id.acbSubjectWisePrediction)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getApplicationContext(), SubjectWisePrediction.class);
                    startActivity(intent);
                    // Called right after startActivity so the custom enter and exit animations
                    // replace the default transition; the other feature buttons repeat this
                    // pattern.
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
                } catch (Exception e) {

                }
            }
        });

        ((AppCompatButton) findViewById(R.id.btnQuickInputTexts)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getApplicationContext(), QuickInputTexts.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
                } catch (Exception e) {

                }
            }
        });

        ((AppCompatButton) findViewById(R.id.btnTransliteration)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getApplicationContext(), Transliteration.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
                } catch (Exception e) {

                }
            }
        });

        ((AppCompatButton) findViewById(R.id.btnZenrizo)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        ((AppCompatButton) findViewById(R.id.btnAutoFill)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getApplicationContext(), AutoFillTexts.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
                } catch (Exception e) {

                }
            }
        });

        ((AppCompatButton) findViewById(R.id.btnBackupUtility)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(getApplicationContext(), BackupUtility.class);
                    startActivity(intent);
                    overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
                } catch (Exception e) {

                }
            }
        });

        ((AppCompatButton) findViewById(R.id.btnClearCache)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The toast appears only when the cache holds data. deleteQuietly removes the
                    // cache directory and ignores errors. updateCacheMemory then calls getCacheDir
                    // again, and Android recreates the missing directory, so the label can show
                    // the new size.
                    if (FileUtils.sizeOfDirectory(getApplicationContext().getCacheDir()) != 0) {
                        Toast.makeText(getApplicationContext(), "Cleaning...", Toast.LENGTH_SHORT).show();
                    }
                    FileUtils.deleteQuietly(getApplicationContext().getCacheDir());
                    updateCacheMemory();
                } catch (Exception e) {

                }
            }
        });


        // Creates the database through DBConnection.getInstance and calls AppRater.app_launched.
        // An exception from either is swallowed and does not block the screen.
        try {
            //========================================================
            //Create the database
            DBConnection.getInstance(getApplicationContext());
            //========================================================

            //=========================================
            //Check Keyboard Rating Status
            AppRater.app_launched(this);
            //=========================================
        } catch (Exception e) {

        }
    }

    /**
     * Draws one character at 18sp in the bundled PL-Malayalam.ttf asset font: green when option is
     * true, grey otherwise. The typeface is loaded from assets again on every call, including each
     * toggle.
     */
    private void setKeyStatusIcon(AppCompatTextView textView, Character keyChar, boolean option) {
        int sizeP = 18;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeP);
        if (option) {
            textView.setTextColor(Color.GREEN);
        } else {
            textView.setTextColor(Color.GRAY);
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "PL-Malayalam.ttf");
        textView.setTypeface(typeface);
        textView.setText(String.valueOf(keyChar));
    }

    /**
     * Anonymous statistics are on unless the user has stored false.
     */
    boolean getAnonymousStatisticsStatus() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sharedPref.getBoolean("checkboxAnonymousStatistics", true);
    }

    /**
     * Reached only after mInterstitialAd has been created, from onCreate in a production build or
     * from the close listener, so the field is non-null here.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * All three conditions must hold. For example, when the flag is 2 but no ad has loaded yet,
     * nothing is shown and the flag stays 2, so the next onResume tries again. After an ad is
     * shown, the flag goes back to 0.
     */
    private void displayInterstitialAD() {
        try {
            //==========================
            //Display Interstitial Ad
            if (PRODUCTION_BUILD && SHOW_INTERSTITIAL_AD == 2 && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                SHOW_INTERSTITIAL_AD = 0;
            }
            //==========================
        } catch (Exception e) {
        }
    }

    /**
     * The only added behavior is that an exception from super.onStart is swallowed.
     */
    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
        }
    }

    /**
     * Tries to show the interstitial first, then refreshes the cache label. updateCacheMemory sits
     * outside the try block, so it runs even when ad display throws.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            displayInterstitialAD();
        } catch (Exception e) {
        }
        updateCacheMemory();
    }

    /**
     * Cache size in bytes, compared against 10 * 1024 * 1024 = 10,485,760. For example, 12 MB
     * shows red and 3 MB shows green. byteCountToDisplaySize rounds down to whole units, so
     * 1,500,000 bytes displays as "1 MB".
     */
    private void updateCacheMemory() {
        try {
            long fileSize = FileUtils.sizeOfDirectory(getApplicationContext().getCacheDir());
            AppCompatTextView tvCacheMemory = (AppCompatTextView) findViewById(R.id.tvCacheMemory);
            if (fileSize > (10 * 1024 * 1024)) {
                tvCacheMemory.setTextColor(Color.RED);
            } else {
                tvCacheMemory.setTextColor(Color.GREEN);
            }
            tvCacheMemory.setText(FileUtils.byteCountToDisplaySize(fileSize) + "");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
        }
    }

    /**
     * Moves the flag from 0 to 1 only; a value of 2 is left for onResume to act on. It then writes
     * all five switch states again in a single commit, before super.onPause.
     */
    @Override
    protected void onPause() {
        if (SHOW_INTERSTITIAL_AD == 0)
            SHOW_INTERSTITIAL_AD = 1;

        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putBoolean("checkboxSubjectWisePrediction", swEnableSubjectWisePrediction.isChecked());
            editor.putBoolean("checkboxTransliteration", swEnableTransliteration.isChecked());
            editor.putBoolean("checkboxQuickinputTexts", swEnableQuickInputTexts.isChecked());
            editor.putBoolean("checkboxAutoFillTexts", swEnableAutoFill.isChecked());
            editor.putBoolean("checkboxZenrizo", swEnableZenrizo.isChecked());
            editor.commit();
            super.onPause();
        } catch (Exception e) {

        }
    }

    /**
     * adView is null outside production builds, so the null check skips destroy there;
     * super.onDestroy runs whatever happens in the try block.
     */
    @Override
    public void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reset settings opens with the default transition; help uses the custom animation.
        if (id == R.id.action_reset_settings) {
            Intent intent = new Intent(getApplicationContext(), ResetSettings.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_help) {
            Intent intent = new Intent(getApplicationContext(), Help.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
            return true;
        }

        // Items not handled here go to the superclass, which returns false for unknown ids.
        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Same explicit launch of the Settings activity as the keyboard settings button.
        if (id == R.id.nav_settings) {
            try {
                ComponentName componentToLaunch = new ComponentName("com.nordero.malayalam_keyboard", "com.nordero.malayalam_keyboard.Settings");
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(componentToLaunch);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {

            }
        } else if (id == R.id.nav_character_map) {
            Intent intent = new Intent(getApplicationContext(), CharacterMap.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        } else if (id == R.id.nav_character_analyzer) {
            Intent intent = new Intent(getApplicationContext(), CharacterFrequencyCounter.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        } else if (id == R.id.nav_character_finder) {
            Intent intent = new Intent(getApplicationContext(), CharacterFinder.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        } else if (id == R.id.nav_frequency_counter) {
            Intent intent = new Intent(getApplicationContext(), CharacterFrequencyCounter.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        } else if (id == R.id.nav_help) {
            Intent intent = new Intent(getApplicationContext(), Help.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        } else if (id == R.id.nav_info) {
            Intent intent = new Intent(getApplicationContext(), About.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent(getApplicationContext(), Share.class);
            startActivity(intent);
            overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
        } else if (id == R.id.nav_send) {
            try {
                // ACTION_SEND with the message/rfc822 type offers the message to mail-capable
                // apps, with a fixed subject and empty body. If no app handles it, the exception
                // is swallowed.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@keyboard.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Malayalam Keyboard for Android");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(emailIntent);
            } catch (Exception e) {

            }
        }

        // The drawer closes after every item, handled or not. Returning true marks the tapped item
        // as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
