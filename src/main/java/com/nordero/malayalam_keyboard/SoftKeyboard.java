package com.nordero.malayalam_keyboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import zenrizo.EmojiDataRecyclerViewAdapter;
import zenrizo.ZenrizoContentCommitUtil;
import zenrizo.ZenrizoController;
import zenrizo.ZenrizoUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.ramanugen.gifex.model.ImageObject;

public class SoftKeyboard extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener,
        ZenrizoController.ZenrizoItemSelectionListener,
        EmojiDataRecyclerViewAdapter.EmojiClickListener,
        ZenrizoController.ZenrizoBackClickListener {
    private static final String TAG = "MALAYALAM-KEYBOARD";
    public static Typeface keyLabelTypeFace;
    static int DB_WORD_COUNT = 3;
    static int SERVER_WORD_COUNT = 3;
    private static int autoNumber = 1;
    public static boolean conf_spaceinsert;
    public UnicodeConverter uniConverter;
    public List<BeanTransliterationItem> listTransliterationItems;
    private static int KEY_CODE_MAP[][] = {
            {3333, 3334, 3335, 3336, 3337, 3338, 3339, 3342, 3343, 3344},
            {3346, 3347, 3348, 222, 228, 234, 246, 318, 250, 8224},
            {3349, 3350, 3351, 3352, 3353, 3354, 3355, 3356, 3357, 3358},
            {3359, 3360, 3361, 3362, 3363, 3364, 3365, 3366, 3367, 3368},
            {3370, 3371, 3372, 3373, 3374, 3375, 3376, 3378, 3381, 3382},
            {3383, 3384, 3385, 3379, 3380, 3377, 222, 328, 337, 336}
    };
    private static HashMap<Character, Integer> FONT_CODE_MAP = new HashMap<Character, Integer>() {
        {
            put('\u0d67', 3431);
            put('\u0d68', 3432);
            put('\u0d69', 3433);
            put('\u0d6a', 3434);
            put('\u0d6b', 3435);
            put('\u0d6c', 3436);
            put('\u0d6d', 3437);
            put('\u0d6e', 3438);
            put('\u0d6f', 3439);
            put('\u0d66', 3430);
            put('\u20b9', 8377);
        }
    };
    private static HashMap<Integer, Integer> CHILLAKSHRAM_MAP = new HashMap<Integer, Integer>() {
        {
            put(228, 3363);
            put(234, 3368);
            put(246, 3376);
            put(318, 3378);
            put(250, 3379);
            put(8224, 3349);
        }
    };
    private static HashMap<Integer, Integer> CHILLAKSHRAM_MAP_ATOMIC = new HashMap<Integer, Integer>() {
        {
            put(3363, 3450);
            put(3368, 3451);
            put(3376, 3452);
            put(3378, 3453);
            put(3379, 3454);
            put(3349, 3455);
        }
    };
    private static HashMap<Integer, Integer> CHINHAM_MAP = new HashMap<Integer, Integer>() {
        {
            put(340, 3390);
            put(341, 3391);
            put(344, 3392);
            put(345, 3393);
            put(346, 3394);
            put(347, 3395);
            put(354, 3398);
            put(355, 3399);
            put(356, 3400);
            put(357, 3402);
            put(366, 3403);
            put(367, 3415);
            put(8242, 3404);
            put(368, 3330);
            put(369, 3331);
            put(377, 3405);
        }
    };
    private static HashMap<Integer, Integer> SWITCH_KEY_MAP = new HashMap<Integer, Integer>() {
        {
            put(-101, 8252);
            put(-102, 8319);
            put(-103, 8243);
            put(-104, 3333);
            put(-105, 3346);
            put(-106, 3349);
            put(-107, 3359);
            put(-108, 3370);
            put(-109, 3383);
        }
    };
    private static HashMap<Integer, Character> MAL_CHARS = new HashMap<Integer, Character>() {
        {
            put(3333, '\u0D05');
            put(3334, '\u0D06');
            put(3335, '\u0D07');
            put(3336, '\u0D08');
            put(3337, '\u0D09');
            put(3338, '\u0D0A');
            put(3339, '\u0D0B');
            put(3342, '\u0D0E');
            put(3343, '\u0D0F');
            put(3344, '\u0D10');
            put(3346, '\u0D12');
            put(3347, '\u0D13');
            put(3348, '\u0D14');
            put(3330, '\u0D02');
            put(3331, '\u0D03');
            put(3349, '\u0D15');
            put(3350, '\u0D16');
            put(3351, '\u0D17');
            put(3352, '\u0D18');
            put(3353, '\u0D19');
            put(3354, '\u0D1A');
            put(3355, '\u0D1B');
            put(3356, '\u0D1C');
            put(3357, '\u0D1D');
            put(3358, '\u0D1E');
            put(3359, '\u0D1F');
            put(3360, '\u0D20');
            put(3361, '\u0D21');
            put(3362, '\u0D22');
            put(3363, '\u0D23');
            put(3364, '\u0D24');
            put(3365, '\u0D25');
            put(3366, '\u0D26');
            put(3367, '\u0D27');
            put(3368, '\u0D28');
            put(3370, '\u0D2A');
            put(3371, '\u0D2B');
            put(3372, '\u0D2C');
            put(3373, '\u0D2D');
            put(3374, '\u0D2E');
            put(3375, '\u0D2F');
            put(3376, '\u0D30');
            put(3378, '\u0D32');
            put(3381, '\u0D35');
            put(3382, '\u0D36');
            put(3383, '\u0D37');
            put(3384, '\u0D38');
            put(3385, '\u0D39');
            put(3379, '\u0D33');
            put(3380, '\u0D34');
            put(3377, '\u0D31');
            put(228, '\u00e4');
            put(234, '\u00ea');
            put(246, '\u00f6');
            put(318, '\u013e');
            put(8224, '\u2020');
            put(250, '\u00fa');
            put(328, '\u0148');
            put(336, '\u0150');
            put(337, '\u0151');
            put(32, ' ');
            put(8204, ' ');
            put(222, ' ');
        }
    };
    private static HashMap<Integer, String> MAL_KOOTTAKSHARAM_VALUE = new HashMap<Integer, String>() {
        {
            put(0, "\u0d28\u0d4d\u200d\u0d31");
            put(1, "\u0d15\u0d4d\u0d15");
            put(2, "\u0d15\u0d4d\u0d24");
            put(3, "\u0d15\u0d4d\u0d37");
            put(4, "\u0d15\u0d4d\u0d32");
            put(5, "\u0d17\u0d4d\u0d17");
            put(6, "\u0d17\u0d4d\u0d28");
            put(7, "\u0d17\u0d4d\u0d2e");
            put(8, "\u0d17\u0d4d\u0d32");
            put(9, "\u0d19\u0d4d\u0d15");
            put(10, "\u0d19\u0d4d\u0d19");
            put(11, "\u0d1a\u0d4d\u0d1a");
            put(12, "\u0d1a\u0d4d\u0d1b");
            put(13, "\u0d1c\u0d4d\u0d1c");
            put(14, "\u0d1c\u0d4d\u0d1e");
            put(15, "\u0d1e\u0d4d\u0d1a");
            put(16, "\u0d1e\u0d4d\u0d1e");
            put(17, "\u0d1f\u0d4d\u0d1f");
            put(18, "\u0d21\u0d4d\u0d21");
            put(19, "\u0d23\u0d4d\u0d1f");
            put(20, "\u0d23\u0d4d\u0d23");
            put(21, "\u0d23\u0d4d\u0d21");
            put(22, "\u0d23\u0d4d\u0d2e");
            put(23, "\u0d24\u0d4d\u0d24");
            put(24, "\u0d24\u0d4d\u0d25");
            put(25, "\u0d24\u0d4d\u0d28");
            put(26, "\u0d24\u0d4d\u0d2d");
            put(27, "\u0d24\u0d4d\u0d2e");
            put(28, "\u0d24\u0d4d\u0d38");
            put(29, "\u0d26\u0d4d\u0d26");
            put(30, "\u0d26\u0d4d\u0d27");
            put(31, "\u0d28\u0d4d\u0d24");
            put(32, "\u0d28\u0d4d\u0d25");
            put(33, "\u0d28\u0d4d\u0d26");
            put(34, "\u0d28\u0d4d\u0d27");
            put(35, "\u0d28\u0d4d\u0d28");
            put(36, "\u0d28\u0d4d\u0d2e");
            put(37, "\u0d2a\u0d4d\u0d2a");
            put(38, "\u0d2a\u0d4d\u0d32");
            put(39, "\u0d2b\u0d4d\u0d32");
            put(40, "\u0d2c\u0d4d\u0d26");
            put(41, "\u0d2c\u0d4d\u0d27");
            put(42, "\u0d2c\u0d4d\u0d2c");
            put(43, "\u0d2c\u0d4d\u0d32");
            put(44, "\u0d2e\u0d4d\u0d2a");
            put(45, "\u0d2e\u0d4d\u0d2e");
            put(46, "\u0d2e\u0d4d\u0d32");
            put(47, "\u0d2f\u0d4d\u0d2f");
            put(48, "\u0d32\u0d4d\u0d32");
            put(49, "\u0d35\u0d4d\u0d35");
            put(50, "\u0d36\u0d4d\u0d1a");
            put(51, "\u0d36\u0d4d\u0d36");
            put(52, "\u0d37\u0d4d\u0d1f");
            put(53, "\u0d38\u0d4d\u0d25");
            put(54, "\u0d38\u0d4d\u0d38");
            put(55, "\u0d38\u0d4d\u0d32");
            put(56, "\u0d38\u0d4d\u0d31\u0d4d\u0d31");
            put(57, "\u0d39\u0d4d\u0d28");
            put(58, "\u0d39\u0d4d\u0d2e");
            put(59, "\u0d39\u0d4d\u0d32");
            put(60, "\u0d33\u0d4d\u0d33");
            put(61, "\u0d31\u0d4d\u0d31");
        }
    };
    private static HashMap<Integer, String> MAL_KOOTTAKSHARAM_DISPLAY = new HashMap<Integer, String>() {
        {
            put(0, "\u011b");
            put(1, "\u00c4");
            put(2, "\u0119");
            put(3, "\u00c7");
            put(4, "\u00c5");
            put(5, "\u00c9");
            put(6, "\u011a");
            put(7, "\u010e");
            put(8, "\u00d1");
            put(9, "\u00d6");
            put(10, "\u00dc");
            put(11, "\u00e1");
            put(12, "\u00d3");
            put(13, "\u00d9");
            put(14, "\u0104");
            put(15, "\u0147");
            put(16, "\u00e0");
            put(17, "\u00e2");
            put(18, "\u00cd");
            put(19, "\u013d");
            put(20, "\u00e3");
            put(21, "\u0110");
            put(22, "\u0131");
            put(23, "\u00e5");
            put(24, "\u00e7");
            put(25, "\u2260");
            put(26, "\u0105");
            put(27, "\u0118");
            put(28, "\u00db");
            put(29, "\u00e9");
            put(30, "\u00e8");
            put(31, "\u00eb");
            put(32, "\u0103");
            put(33, "\u00ed");
            put(34, "\u00da");
            put(35, "\u0143");
            put(36, "\u0140");
            put(37, "\u00ec");
            put(38, "\u00ee");
            put(39, "\u00a8");
            put(40, "\u00cc");
            put(41, "\u00cf");
            put(42, "\u00ef");
            put(43, "\u00f1");
            put(44, "\u00f3");
            put(45, "\u00f2");
            put(46, "\u0144");
            put(47, "\u00f4");
            put(48, "\u013f");
            put(49, "\u00fb");
            put(50, "\u010f");
            put(51, "\u00c2");
            put(52, "\u0139");
            put(53, "\u0102");
            put(54, "\u00c1");
            put(55, "\u00ca");
            put(56, "\u00cb");
            put(57, "\u00d2");
            put(58, "\u00d4");
            put(59, "\u00c8");
            put(60, "\u00f9");
            put(61, "\u00f5");
        }
    };
    private static HashMap<Character, String> ENGLISH_PRONUNCIATION = new HashMap<Character, String>() {
        {
            put('A', "\u0d0e");
            put('B', "\u0d2c\u0d3f");
            put('C', "\u0d38\u0d3f");
            put('D', "\u0d21\u0d3f");
            put('E', "\u0d07");
            put('F', "\u0d0e\u0d2b\u0d4d");
            put('G', "\u0d1c\u0d3f");
            put('H', "\u0d0e\u0d1a\u0d4d\u0d1a\u0d4d");
            put('I', "\u0d10");
            put('J', "\u0d1c\u0d46");
            put('K', "\u0d15\u0d46");
            put('L', "\u0d0e\u0d7d");
            put('M', "\u0d0e\u0d02");
            put('N', "\u0d0e\u0d7b");
            put('O', "\u0d12");
            put('P', "\u0d2a\u0d3f");
            put('Q', "\u0d15\u0d4d\u0d2f\u0d41");
            put('R', "\u0d06\u0d7c");
            put('S', "\u0d0e\u0d38\u0d4d");
            put('T', "\u0d1f\u0d3f");
            put('U', "\u0d2f\u0d41");
            put('V', "\u0d35\u0d3f");
            put('W', "\u0d21\u0d2c\u0d4d\u0d32\u0d4d\u0d2f\u0d41");
            put('X', "\u0d0e\u0d15\u0d4d\u0d38\u0d4d");
            put('Y', "\u0d35\u0d48");
            put('Z', "\u0d38\u0d46\u0d21\u0d4d");
        }
    };
    public boolean conf_textPrediction = false;
    public int PREDICTION_TYPE = 0;
    public boolean DELETE_PREDICTION_ITEM = true;
    public int conf_predictiontext_normal_color = 0;
    public int conf_predictiontext_composing_color = 0;
    private StringBuilder mComposing = new StringBuilder();
    private DbFunctions objDBF = null;
    private String IMAGE_FOLEDER = "/data/data/com.nordero.malayalam_keyboard/images/";
    private AndroidKeyboardView mInputView;
    private CandidateView mCandidateView;
    private AndroidKeyboard mQwertyKeyboard;
    private AndroidKeyboard mQwertyKeyboardNormal;
    private AndroidKeyboard mQwertyKeyboardNormalNonNumeric;
    private AndroidKeyboard mQwertyKeyboardLandscape;
    private AndroidKeyboard mQwertyKeyboardLandscapeNonNumeric;
    private AndroidKeyboard mMalayalamKeyboard;
    private AndroidKeyboard mMalayalamKeyboardNormal;
    private AndroidKeyboard mMalayalamKeyboardLandscape;
    private String conf_defaultKeypad = "1";
    private String conf_learningmode = "1";
    private String conf_default_prediction_list_items = "";
    private int conf_prediction_textsize = 25;
    private boolean conf_delete_prediction_Item = true;
    private String conf_malayalam_spellcheck = "2";
    private boolean conf_atomic_chillu_encoding = false;
    private boolean conf_zero_width_non_joiner = true;
    private String conf_au_sign_style = "1";
    private boolean conf_auto_capitalization = true;
    private boolean conf_hide_numeric_keys = false;
    private boolean conf_only_malayalam = false;
    private String conf_customkeycharacters_shiftoff = "";
    private String conf_customkeycharacters_shifton = "";
    private String conf_customkeycharacters_nonbmp_shiftoff = "";
    private String conf_customkeycharacters_nonbmp_shifton = "";
    private boolean conf_symbolpad_repeatable = true;
    private boolean conf_longpress_shortcuts = false;
    private String conf_lp_date_time = "";
    private String conf_lp_autonumbering_format = "";
    private boolean conf_preview_and_share = false;
    private String conf_lp_closekeylongpress = "1";
    private boolean conf_keypresssound = true;
    private boolean conf_keypreview = true;
    private boolean conf_landscape_extractui = false;
    private boolean conf_landscape_splitlayout = false;
    private int conf_keyboard_height_portrait = 0;
    private int conf_keyboard_height_landscape = 0;
    private String conf_mostfrequentusedword1 = "";
    private String conf_mostfrequentusedword2 = "";
    private String conf_theme_style = "2";
    private int conf_keylabelsize = 8;
    private int conf_characterkeyColor = 0;
    private int conf_controlkeyColor = 0;
    private boolean conf_character_blur_effect = false;
    private boolean conf_character_stroke_effect = false;
    private boolean conf_character_gradient_effect = false;
    private int conf_prediction_background_color = 0;
    List<String> listPredictionDefaultItems = new ArrayList<String>();
    private boolean conf_subject_wise_prediction = false;
    private boolean conf_transliteration = false;
    private boolean conf_transliteration_show_english = true;
    private boolean conf_transliteration_add_to_list = true;
    private boolean conf_transliteration_cloud_suggestion = true;
    private boolean conf_quickinput_texts = false;
    private boolean conf_auto_fill_texts = false;
    private boolean conf_zenrizo = true;
    // Zenrizo
    FrameLayout mParentView;
    private ZenrizoShareTask mZenrizoShareTask;
    private ZenrizoController mZenrizoController;
    private boolean isHeightChanged = false;
    private String bgImagePath = "";
    private int lastOrientation = -1;
    private String lastTheme = "";
    private boolean commitMode = false;
    private AndroidKeyboard mSymbolsKeyboard;
    private AndroidKeyboard mSymbolsKeyboardNonBmp;
    private int CURRENT_SEQUENCE_SHIFT_CODE = -104;
    private AndroidKeyboard mCurKeyboard;
    List<String> listMalayalamKoottaksharamsInPredictionList = new ArrayList<String>();
    List<String> listPredictionItems = new ArrayList<String>();
    private int mLastDisplayWidth;
    private AndroidKeyboard mNumericKeyboard;
    private boolean freezeAutoCapitalization = false;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Log.i(TAG, "onCreate");
            keyLabelTypeFace = Typeface.createFromAsset(getApplication().getAssets(), "PL-Malayalam.ttf");
            uniConverter = new UnicodeConverter(getApplication().getAssets().open("Uni_Mal_Map.txt"));
            DBConnection.getInstance(getApplicationContext());
            objDBF = new DbFunctions(getApplicationContext());
        } catch (Exception e) {
        }
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                mZenrizoController = new ZenrizoController(this);
            }
        } catch (Exception lEerror) {
            Log.e("Zenrizo Crash::", lEerror.toString());
        }
    }

    @Override
    public void onInitializeInterface() {
        try {
            Log.i(TAG, "MKA>>onInitializeInterface");
            if (mMalayalamKeyboard != null || mQwertyKeyboard != null) {
                // Configuration changes can happen after the keyboard gets recreated,
                // so we need to be able to re-build the keyboards if the available
                // space has changed.
                int displayWidth = getMaxWidth();
                if (displayWidth == mLastDisplayWidth && !isHeightChanged)
                    return;
                mLastDisplayWidth = displayWidth;
            }
            isHeightChanged = false;
            try {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                    int progressvalue = sharedPref.getInt("seekbarKeyboardHeightPortrait", getIntVal("seekbarKeyboardHeightPortrait"));
                    Keyboard.keyHeightDifference = convertDpToPx(progressvalue);
                } else {
                    int progressvalue = sharedPref.getInt("seekbarKeyboardHeightLandscape", getIntVal("seekbarKeyboardHeightLandscape"));
                    Keyboard.keyHeightDifference = convertDpToPx(progressvalue);
                }
            } catch (Exception e) {
                Keyboard.keyHeightDifference = 0;
            }
            mMalayalamKeyboardNormal = new AndroidKeyboard(this, R.xml.malayalam);
            mMalayalamKeyboardLandscape = new AndroidKeyboard(this, R.xml.malayalam_landscape);
            mQwertyKeyboardNormal = new AndroidKeyboard(this, R.xml.qwerty);
            mQwertyKeyboardLandscape = new AndroidKeyboard(this, R.xml.qwerty_landscape);
            mQwertyKeyboardNormalNonNumeric = new AndroidKeyboard(this, R.xml.qwerty_non_numeric);
            mQwertyKeyboardLandscapeNonNumeric = new AndroidKeyboard(this, R.xml.qwerty_landscape_non_numeric);
            mSymbolsKeyboard = new AndroidKeyboard(this, R.xml.symbols);
            mSymbolsKeyboardNonBmp = new AndroidKeyboard(this, R.xml.symbols_non_bmp);
            mNumericKeyboard = new AndroidKeyboard(this, R.xml.numeric);
            //set icons to keys
            setMalayalamKeyboardIcons(mMalayalamKeyboardNormal);
            setMalayalamKeyboardIcons(mMalayalamKeyboardLandscape);
            setQwertyKeyboardIcons(mQwertyKeyboardNormal);
            setQwertyKeyboardIcons(mQwertyKeyboardLandscape);
            setQwertyKeyboardIcons(mQwertyKeyboardNormalNonNumeric);
            setQwertyKeyboardIcons(mQwertyKeyboardLandscapeNonNumeric);
            setSymbolKeyboardIcons(mSymbolsKeyboard);
            setSymbolKeyboardNonBmpIcons(mSymbolsKeyboardNonBmp);
            setNumericKeyboardIcons(mNumericKeyboard);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateInputView() {
        if (mInputView != null) {
            mInputView.setOnKeyboardActionListener(null);
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        conf_theme_style = sharedPref.getString("listThemeStyles", getStrVal("listThemeStyles"));
        String layoutName = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? "gif_input_" : "input_";
        layoutName += conf_theme_style;
        int resId = getApplicationContext().getResources().getIdentifier(layoutName, "layout", getApplicationContext().getPackageName());
        View parentView = null;
        // Gif support needs an API level above 20
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            mParentView = (FrameLayout) getLayoutInflater().inflate(resId, null);
            mInputView = (AndroidKeyboardView) mParentView.findViewById(R.id.keyboard);
            parentView = mParentView;
        } else {
            mInputView = (AndroidKeyboardView) getLayoutInflater().inflate(resId, null);
            parentView = mInputView;
        }
        if (mInputView != null) {
            mInputView.setOnKeyboardActionListener(this);
            mInputView.setKeyboard(mMalayalamKeyboard);
            if (conf_theme_style.equals("6")) {
                if (!bgImagePath.equals("")) {
                    if (new File(bgImagePath).isFile()) {
                        mInputView.setBackgroundDrawable(Drawable.createFromPath(bgImagePath));
                    } else {
                        mInputView.setBackgroundColor(Color.BLACK);
                    }
                }
            }
        }
        return parentView;
    }

    @Override
    public View onCreateCandidatesView() {
        try {
            if (mCandidateView != null) {
                mCandidateView.setService(null);
            }
            mCandidateView = new CandidateView(this, dpTopx(conf_prediction_textsize), conf_prediction_background_color);
            mCandidateView.setService(this);
        } catch (Exception lEerror) {
        }
        return mCandidateView;
    }

    /**
     * This translates DP to pixels as per the device density
     *
     * @return the size in pixels
     */
    public int dpTopx(int dp) {
        int px = dp;
        try {
            Resources resources = this.getApplicationContext().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            px = Math.round(dp * metrics.density);
            if (px < 1) {
                px = dp;
            }
        } catch (Exception e) {
            px = dp;
        }
        return px;
    }

    private int convertDpToPx(int progressvalue) {
        try {
            Resources r = getResources();
            progressvalue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, progressvalue, r.getDisplayMetrics());
        } catch (Exception e) {
        }
        return progressvalue;
    }

    public int getMaxDisplayWidth() {
        int maxWidth = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getSize(size);
                maxWidth = size.x;
            } else {
                WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                maxWidth = display.getWidth();
            }
        } catch (Exception e) {
            maxWidth = 0;
        }
        return maxWidth;
    }

    public int getMaxDisplayHeight() {
        int maxHeight = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getSize(size);
                maxHeight = size.y;
            } else {
                WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                maxHeight = display.getHeight();
            }
        } catch (Exception e) {
            maxHeight = 0;
        }
        return maxHeight;
    }

    @Override
    public void onStartCandidatesView(EditorInfo info, boolean restarting) {
        try {
            Log.i(TAG, "MKA>>onStartCandidatesView");
            super.onStartCandidatesView(info, restarting);
        } catch (Exception e) {
        }
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        try {
            if (!isFullscreenMode()) {
                outInsets.contentTopInsets = outInsets.visibleTopInsets;
            }
        } catch (Exception e) {
        }
    }

    private boolean getKeyboardConfigDetails() {
        boolean themeChanged = false;

        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            //keyboard height
            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                int progressvalue = sharedPref.getInt("seekbarKeyboardHeightPortrait", getIntVal("seekbarKeyboardHeightPortrait"));
                if (progressvalue != conf_keyboard_height_portrait) {
                    conf_keyboard_height_portrait = progressvalue;
                    isHeightChanged = true;
                }
            } else {
                int progressvalue = sharedPref.getInt("seekbarKeyboardHeightLandscape", getIntVal("seekbarKeyboardHeightLandscape"));
                if (progressvalue != conf_keyboard_height_landscape) {
                    conf_keyboard_height_landscape = progressvalue;
                    isHeightChanged = true;
                }
            }
            if (isHeightChanged) {
                themeChanged = true;
                onInitializeInterface();
                setInputView(onCreateInputView());
            }
            //theme change
            String layoutInputView = sharedPref.getString("listThemeStyles", getStrVal("listThemeStyles"));
            if (!layoutInputView.equals(conf_theme_style)) {
                conf_theme_style = layoutInputView;
                themeChanged = true;
                setInputView(onCreateInputView());
            }

            //default Keypad
            conf_defaultKeypad = sharedPref.getString("listDefaultKeypad", getStrVal("listDefaultKeypad"));
            conf_textPrediction = sharedPref.getBoolean("checkboxTextPrediction", getBoolVal("checkboxTextPrediction"));
            conf_subject_wise_prediction = sharedPref.getBoolean("checkboxSubjectWisePrediction", getBoolVal("checkboxSubjectWisePrediction"));
            boolean checkboxQuickinputTexts = sharedPref.getBoolean("checkboxQuickinputTexts", getBoolVal("checkboxQuickinputTexts"));
            if (checkboxQuickinputTexts != conf_quickinput_texts) {
                conf_quickinput_texts = checkboxQuickinputTexts;
                themeChanged = true;
            }
            conf_transliteration = sharedPref.getBoolean("checkboxTransliteration", getBoolVal("checkboxTransliteration"));
            conf_transliteration_show_english = sharedPref.getBoolean("cbTransliterationShowEnglish", getBoolVal("cbTransliterationShowEnglish"));
            conf_transliteration_cloud_suggestion = sharedPref.getBoolean("cbTransliterationCloudSuggestion", getBoolVal("cbTransliterationCloudSuggestion"));
            conf_transliteration_add_to_list = sharedPref.getBoolean("cbTransliterationAddSelection", getBoolVal("cbTransliterationAddSelection"));
            conf_auto_fill_texts = sharedPref.getBoolean("checkboxAutoFillTexts", getBoolVal("checkboxAutoFillTexts"));
            boolean checkboxZenrizo = sharedPref.getBoolean("checkboxZenrizo", getBoolVal("checkboxZenrizo"));

            if (checkboxZenrizo != conf_zenrizo) {
                conf_zenrizo = checkboxZenrizo;
                themeChanged = true;
            }
            //prediction text
            conf_learningmode = sharedPref.getString("listLearningMode", getStrVal("listLearningMode"));
            conf_spaceinsert = sharedPref.getBoolean("checkboxSpaceInsert", getBoolVal("checkboxSpaceInsert"));
            conf_default_prediction_list_items = sharedPref.getString("textboxPredictionListDefault", getStrVal("textboxPredictionListDefault"));
            conf_delete_prediction_Item = sharedPref.getBoolean("checkboxDeletePredictionItem", getBoolVal("checkboxDeletePredictionItem"));
            conf_auto_capitalization = sharedPref.getBoolean("checkboxAutoCapitalization", getBoolVal("checkboxAutoCapitalization"));
            conf_hide_numeric_keys = sharedPref.getBoolean("checkboxHideNumericKeys", getBoolVal("checkboxHideNumericKeys"));
            conf_only_malayalam = sharedPref.getBoolean("checkboxOnlyMalayalam", getBoolVal("checkboxOnlyMalayalam"));
            conf_mostfrequentusedword1 = sharedPref.getString("textboxQuickInputWord1", getStrVal("textboxQuickInputWord1"));
            conf_mostfrequentusedword2 = sharedPref.getString("textboxQuickInputWord2", getStrVal("textboxQuickInputWord2"));
            conf_landscape_splitlayout = sharedPref.getBoolean("checkboxLandscapeSplitLayout", getBoolVal("checkboxLandscapeSplitLayout"));
            conf_keypresssound = sharedPref.getBoolean("checkboxKeyPressSound", getBoolVal("checkboxKeyPressSound"));
            conf_keypreview = sharedPref.getBoolean("checkboxKeyPreview", getBoolVal("checkboxKeyPreview"));
            conf_landscape_extractui = sharedPref.getBoolean("checkboxLandscapeExtractUi", getBoolVal("checkboxLandscapeExtractUi"));
            conf_malayalam_spellcheck = sharedPref.getString("listMalayalamSpellCheck", getStrVal("listMalayalamSpellCheck"));
            conf_longpress_shortcuts = sharedPref.getBoolean("checkboxLongpressShortcuts", getBoolVal("checkboxLongpressShortcuts"));
            conf_lp_date_time = sharedPref.getString("textboxLPDateTime", getStrVal("textboxLPDateTime"));
            conf_lp_autonumbering_format = sharedPref.getString("textboxLPAutoNumbering", getStrVal("textboxLPAutoNumbering"));
            conf_lp_closekeylongpress = sharedPref.getString("listCloseKeyLongpress", getStrVal("listCloseKeyLongpress"));
            DELETE_PREDICTION_ITEM = conf_delete_prediction_Item;
            try {
                listPredictionDefaultItems.clear();
                for (String item : conf_default_prediction_list_items.split(" ")) {
                    if (item.trim().length() != 0) {
                        listPredictionDefaultItems.add(item);
                    }
                }
            } catch (Exception lEerror) {
            }
            //prediction text size
            int progressvalue = sharedPref.getInt("seekbarPredictionTextSize", getIntVal("seekbarPredictionTextSize"));
            if (progressvalue != conf_prediction_textsize) {
                conf_prediction_textsize = progressvalue;
                setCandidatesView(onCreateCandidatesView());
            }
            //custom key shift off
            String textboxCustomKeyShiftOff = removeUnicodeNonBMPCharacters(sharedPref.getString("textboxCustomKeyShiftOff", getStrVal("textboxCustomKeyShiftOff")));
            if (!textboxCustomKeyShiftOff.equals(conf_customkeycharacters_shiftoff)) {
                conf_customkeycharacters_shiftoff = textboxCustomKeyShiftOff;
                themeChanged = true;
            }
            //custom key shift on
            String textboxCustomKeyShiftOn = removeUnicodeNonBMPCharacters(sharedPref.getString("textboxCustomKeyShiftOn", getStrVal("textboxCustomKeyShiftOn")));
            if (!textboxCustomKeyShiftOn.equals(conf_customkeycharacters_shifton)) {
                conf_customkeycharacters_shifton = textboxCustomKeyShiftOn;
                themeChanged = true;
            }
            //nonbmp custom key shift off
            String nonBmpCustomKeyShiftOff = removeUnicodeBMPCharacters(sharedPref.getString("textboxCustomKeyNonBmpShiftOff", AppConstant.nonBMPUnicodeSupplementaryShiftOffDefault.toString()));
            if (!nonBmpCustomKeyShiftOff.equals(conf_customkeycharacters_nonbmp_shiftoff)) {
                conf_customkeycharacters_nonbmp_shiftoff = nonBmpCustomKeyShiftOff;
                themeChanged = true;
            }
            //nonbmp custom key shift on
            String nonBmpCustomKeyShiftOn = removeUnicodeBMPCharacters(sharedPref.getString("textboxCustomKeyNonBmpShiftOn", AppConstant.nonBMPUnicodeSupplementaryShiftOnDefault.toString()));
            if (!nonBmpCustomKeyShiftOn.equals(conf_customkeycharacters_nonbmp_shifton)) {
                conf_customkeycharacters_nonbmp_shifton = nonBmpCustomKeyShiftOn;
                themeChanged = true;
            }
            boolean checkboxSymbolpadRepeatable = sharedPref.getBoolean("checkboxSymbolpadRepeatable", getBoolVal("checkboxSymbolpadRepeatable"));
            if (conf_symbolpad_repeatable != checkboxSymbolpadRepeatable) {
                conf_symbolpad_repeatable = checkboxSymbolpadRepeatable;
                themeChanged = true;
            }
            boolean checkboxLPPreviewAndShare = sharedPref.getBoolean("checkboxLPPreviewAndShare", getBoolVal("checkboxLPPreviewAndShare"));
            if (conf_preview_and_share != checkboxLPPreviewAndShare) {
                conf_preview_and_share = checkboxLPPreviewAndShare;
                themeChanged = true;
            }

            //atomic chillu, zero width non joiner, au sign style
            boolean atomicChillu = sharedPref.getBoolean("checkboxAtomicChillu", getBoolVal("checkboxAtomicChillu"));
            if (conf_atomic_chillu_encoding != atomicChillu) {
                conf_atomic_chillu_encoding = atomicChillu;
                themeChanged = true;
            }

            boolean checkboxZeroWidthNonJoiner = sharedPref.getBoolean("checkboxZeroWidthNonJoiner", getBoolVal("checkboxZeroWidthNonJoiner"));
            if (conf_zero_width_non_joiner != checkboxZeroWidthNonJoiner) {
                conf_zero_width_non_joiner = checkboxZeroWidthNonJoiner;
                themeChanged = true;
            }
            String listAuSignStyle = sharedPref.getString("listAuSignStyle", getStrVal("listAuSignStyle"));
            if (!listAuSignStyle.equals(conf_au_sign_style)) {
                conf_au_sign_style = listAuSignStyle;
                themeChanged = true;
            }
            //key label size
            int seekbarLabelTextSize = sharedPref.getInt("seekbarLabelTextSize", getIntVal("seekbarLabelTextSize"));
            if (seekbarLabelTextSize != conf_keylabelsize) {
                conf_keylabelsize = seekbarLabelTextSize;
                themeChanged = true;
            }
            //key label character color
            int characterColor = getColor(sharedPref.getString("colorPickCharacterKey", getStrVal("colorPickCharacterKey")));
            int controlColor = getColor(sharedPref.getString("colorPickControlKey", getStrVal("colorPickControlKey")));
            boolean checkboxCharacterBlurEffect = sharedPref.getBoolean("checkboxCharacterBlurEffect", getBoolVal("checkboxCharacterBlurEffect"));
            boolean checkboxCharacterStrokeEffect = sharedPref.getBoolean("checkboxCharacterStrokeEffect", getBoolVal("checkboxCharacterStrokeEffect"));
            boolean checkboxCharacterGradientEffect = sharedPref.getBoolean("checkboxCharacterGradientEffect", getBoolVal("checkboxCharacterGradientEffect"));
            if (characterColor != conf_characterkeyColor) {
                conf_characterkeyColor = characterColor;
                themeChanged = true;
            }
            if (controlColor != conf_controlkeyColor) {
                conf_controlkeyColor = controlColor;
                themeChanged = true;
            }
            if (checkboxCharacterBlurEffect != conf_character_blur_effect) {
                conf_character_blur_effect = checkboxCharacterBlurEffect;
                themeChanged = true;
            }
            if (checkboxCharacterStrokeEffect != conf_character_stroke_effect) {
                conf_character_stroke_effect = checkboxCharacterStrokeEffect;
                themeChanged = true;
            }
            if (checkboxCharacterGradientEffect != conf_character_gradient_effect) {
                conf_character_gradient_effect = checkboxCharacterGradientEffect;
                themeChanged = true;
            }
            //prediction background color
            int colorPredictionBackground = getColor(sharedPref.getString("colorPredictionBackground", getStrVal("colorPredictionBackground")));
            if (colorPredictionBackground != conf_prediction_background_color) {
                conf_prediction_background_color = colorPredictionBackground;
                setCandidatesView(onCreateCandidatesView());
            }
            //prediction text color
            int colorPredictionTextNormal = getColor(sharedPref.getString("colorPredictionTextNormal", getStrVal("colorPredictionTextNormal")));
            int colorPredictionTextCompose = getColor(sharedPref.getString("colorPredictionTextCompose", getStrVal("colorPredictionTextCompose")));
            if (colorPredictionTextNormal != conf_predictiontext_normal_color) {
                conf_predictiontext_normal_color = colorPredictionTextNormal;
            }

            if (colorPredictionTextCompose != conf_predictiontext_composing_color) {
                conf_predictiontext_composing_color = colorPredictionTextCompose;
            }
        } catch (Exception lEerror) {
        }
        return themeChanged;
    }

    private String getStrVal(String key) {
        try {
            Resources res = getResources();
            int resourceId = res.getIdentifier(key, "string", getPackageName());
            return res.getString(resourceId);
        } catch (Exception e) {
            return "";
        }
    }

    private int getIntVal(String key) {
        try {
            Resources res = getResources();
            int resourceId = res.getIdentifier(key, "integer", getPackageName());
            return res.getInteger(resourceId);
        } catch (Exception e) {
            return 1;
        }
    }

    private boolean getBoolVal(String key) {
        try {
            Resources res = getResources();
            int resourceId = res.getIdentifier(key, "bool", getPackageName());
            return res.getBoolean(resourceId);
        } catch (Exception e) {
            return false;
        }
    }

    private int getColor(String strColor) {
        int color = Color.argb(255, 255, 255, 255);
        try {
            if (!strColor.equals("")) {
                String[] rgb = strColor.split("-");
                int alpha = Integer.parseInt(rgb[0]);
                int red = Integer.parseInt(rgb[1]);
                int green = Integer.parseInt(rgb[2]);
                int blue = Integer.parseInt(rgb[3]);
                color = Color.argb(alpha, red, green, blue);
            }
        } catch (Exception e) {
        }
        return color;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            Log.i(TAG, "MKA>>onConfigurationChanged");
            commitTyped();
        } catch (Exception e) {
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        try {
            super.onStartInput(attribute, restarting);
            boolean themeChanged = getKeyboardConfigDetails();
            if (mInputView != null) {
                mInputView.setService(this);
                mInputView.setPreviewEnabled(conf_keypreview);
            }
            freezeAutoCapitalization = false;
            if (conf_landscape_splitlayout) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mMalayalamKeyboard = mMalayalamKeyboardNormal;
                    mQwertyKeyboard = conf_hide_numeric_keys ? mQwertyKeyboardNormalNonNumeric : mQwertyKeyboardNormal;
                } else {
                    mMalayalamKeyboard = mMalayalamKeyboardLandscape;
                    mQwertyKeyboard = conf_hide_numeric_keys ? mQwertyKeyboardLandscapeNonNumeric : mQwertyKeyboardLandscape;
                }
            } else {
                mMalayalamKeyboard = mMalayalamKeyboardNormal;
                mQwertyKeyboard = conf_hide_numeric_keys ? mQwertyKeyboardNormalNonNumeric : mQwertyKeyboardNormal;
            }
            if (conf_theme_style.equals("6")) {
                int orientation = getResources().getConfiguration().orientation;
                if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    bgImagePath = IMAGE_FOLEDER + "portrait.jpg";
                } else {
                    bgImagePath = IMAGE_FOLEDER + "landscape.jpg";
                }
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                boolean bgImageChangeStatus = sharedPref.getBoolean("bgImageChangeStatus", false);
                if (bgImageChangeStatus) {
                    editor.putBoolean("bgImageChangeStatus", false);
                    editor.commit();
                }
                if (orientation != lastOrientation || !lastTheme.equals("6") || bgImageChangeStatus) {
                    setInputView(onCreateInputView());
                }
            }
            lastOrientation = getResources().getConfiguration().orientation;
            lastTheme = conf_theme_style;
            // save the current keyboard
            mCurKeyboard = conf_defaultKeypad.equals("1") ? mMalayalamKeyboard : mQwertyKeyboard;
            //set img for keys
            if (themeChanged) {
                setMalayalamKeyboardIcons(mMalayalamKeyboardNormal);
                setMalayalamKeyboardIcons(mMalayalamKeyboardLandscape);
                setQwertyKeyboardIcons(mQwertyKeyboardNormal);
                setQwertyKeyboardIcons(mQwertyKeyboardLandscape);
                setQwertyKeyboardIcons(mQwertyKeyboardNormalNonNumeric);
                setQwertyKeyboardIcons(mQwertyKeyboardLandscapeNonNumeric);
                setSymbolKeyboardIcons(mSymbolsKeyboard);
                setSymbolKeyboardNonBmpIcons(mSymbolsKeyboardNonBmp);
                setNumericKeyboardIcons(mNumericKeyboard);
                if (conf_atomic_chillu_encoding) {
                    MAL_KOOTTAKSHARAM_VALUE.remove(0);
                    MAL_KOOTTAKSHARAM_VALUE.put(0, "\u0d28\u0d4d\u0d31");
                    MAL_KOOTTAKSHARAM_DISPLAY.remove(0);
                    MAL_KOOTTAKSHARAM_DISPLAY.put(0, "\u011b");
                } else {
                    MAL_KOOTTAKSHARAM_VALUE.remove(0);
                    MAL_KOOTTAKSHARAM_VALUE.put(0, "\u0d28\u0d4d\u200d\u0d31");
                    MAL_KOOTTAKSHARAM_DISPLAY.remove(0);
                    MAL_KOOTTAKSHARAM_DISPLAY.put(0, "\u011b");
                }
            }
            switch (attribute.inputType & EditorInfo.TYPE_MASK_CLASS) {
                case EditorInfo.TYPE_CLASS_NUMBER:
                    mCurKeyboard = mNumericKeyboard;
                    break;
                case EditorInfo.TYPE_CLASS_DATETIME:
                    // Dates default to the symbols keyboard...
                    mCurKeyboard = mSymbolsKeyboard;
                    break;
                case EditorInfo.TYPE_CLASS_PHONE:
                    // Phones will also default to the symbols keyboard...
                    mCurKeyboard = mSymbolsKeyboard;
                    break;
                case EditorInfo.TYPE_CLASS_TEXT:
                    mCurKeyboard = mMalayalamKeyboard;
                    int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
                    if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD ||
                            variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                            variation == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                        // Do not display predictions / what the user is typing
                        // when they are entering a password
                        conf_textPrediction = false;
                    }
                    break;
                default:
                    mCurKeyboard = mMalayalamKeyboard;
                    break;
            }
            if (conf_landscape_extractui) {
                mMalayalamKeyboard.setImeOptions(getResources(), attribute.imeOptions);
                mMalayalamKeyboardNormal.setImeOptions(getResources(), attribute.imeOptions);
                mMalayalamKeyboardLandscape.setImeOptions(getResources(), attribute.imeOptions);
                mQwertyKeyboardNormal.setImeOptions(getResources(), attribute.imeOptions);
                mQwertyKeyboardLandscape.setImeOptions(getResources(), attribute.imeOptions);
                mQwertyKeyboardNormalNonNumeric.setImeOptions(getResources(), attribute.imeOptions);
                mQwertyKeyboardLandscapeNonNumeric.setImeOptions(getResources(), attribute.imeOptions);
                mSymbolsKeyboard.setImeOptions(getResources(), attribute.imeOptions);
                mSymbolsKeyboardNonBmp.setImeOptions(getResources(), attribute.imeOptions);
                mNumericKeyboard.setImeOptions(getResources(), attribute.imeOptions);
            } else {
                // the flag is also kept in the editor info, so that no extract view is shown
                mMalayalamKeyboard.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mMalayalamKeyboardNormal.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mMalayalamKeyboardLandscape.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mQwertyKeyboardNormal.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mQwertyKeyboardLandscape.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mQwertyKeyboardNormalNonNumeric.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mQwertyKeyboardLandscapeNonNumeric.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mSymbolsKeyboard.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mSymbolsKeyboardNonBmp.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                mNumericKeyboard.setImeOptions(getResources(), attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }
            resetComposingUnit();
            objDBF.deleteWordUsageCounterTask(this);
            commitMode = false;
        } catch (Exception e) {
        }
    }


    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        try {
            super.onStartInputView(attribute, restarting);
            // Gif support needs an API level above 20
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    mZenrizoController.launchInputViews();
                }
            } catch (Exception lEerror) {
                Log.e("Zenrizo Crash::", lEerror.toString());
            }
            //shift off symbol keyboard
            mSymbolsKeyboard.setShifted(false);
            handleSymbolKeyboardShift(false);
            //shift off symbol keyboard non bmp
            mSymbolsKeyboardNonBmp.setShifted(false);
            handleSymbolKeyboardNonBmpShift(false);
            //shift off qwerty keyboard
            mQwertyKeyboard.setShifted(false);
            //apply keyboard
            mInputView.setKeyboard(mCurKeyboard);
            handleAutoCapitalization();
            updatePredictionTextCandidates();
            if (mInputView != null) {
                mInputView.setService(this);
            }
            onStartInput(attribute, restarting);
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    mZenrizoController.init(mParentView, mInputView, mCandidateView, mInputView.getKeyboard().getHeight(), this, this, this);
                }
            } catch (Exception lEerror) {
                Log.e("Zenrizo Crash::", lEerror.toString());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        try {
            Log.i(TAG, "MKA>>onFinishInputView");
            commitTyped();
            super.onFinishInputView(finishingInput);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinishInput() {
        try {
            Log.i(TAG, "MKA>>onFinishInput");
            resetComposingUnit();
            setCandidatesViewShown(false);
            mCurKeyboard = conf_defaultKeypad.equals("1") ? mMalayalamKeyboard : mQwertyKeyboard;
            if (mInputView != null) {
                mInputView.closing();
            }
            super.onFinishInput();
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        try {
            super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
            int selCount = newSelStart - oldSelStart;
            if (selCount < -1 || selCount > 2) {
                if (mComposing.length() > 0) {
                    InputConnection ic = getCurrentInputConnection();
                    ic.finishComposingText();
                }
                mComposing.setLength(0);
                updatePredictionTextCandidates();
            }
            InputConnection ic = getCurrentInputConnection();
            CharSequence cs = ic.getTextAfterCursor(1, 0);
            CharSequence cs1 = getCurrentInputConnection().getTextBeforeCursor(1, 0);
            if (cs != null && cs1 != null) {
                if (cs.length() > 0 && cs1.length() > 0) {
                    char charAfterCursor = cs.charAt(0);
                    char charBeforeCursor = cs1.charAt(0);
                    commitMode = !(isWordSeparator(charAfterCursor) || isWordSeparator(charBeforeCursor));
                } else {
                    commitMode = false;
                }
            } else {
                commitMode = false;
            }
            handleAutoCapitalization();
        } catch (Exception e) {
            commitMode = false;
        }
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        try {
            Log.i("onDisplayCompletions", "completions length---" + completions.length);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0 && mInputView != null) {
                        if (mInputView.handleBack()) {
                            handled = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DEL:
                    if (mComposing.length() > 0) {
                        onKey(Keyboard.KEYCODE_DELETE, null);
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // Let the underlying text editor always handle these.
                    return false;
            }
        } catch (Exception e) {
        }
        if (handled)
            return handled;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Helper to send a key down / key up pair to the current editor.
     */
    void keyDownUp(int keyEventCode) {
        try {
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
        } catch (Exception e) {
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        try {
            if (primaryCode == 10) {
                commitTyped();
                keyDownUp(KeyEvent.KEYCODE_ENTER);
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                handleBackspace();
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                freezeAutoCapitalization = false;
                handleShift();
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                if (!conf_quickinput_texts) {
                    if (!conf_zenrizo) {
                        handleClose();
                    } else {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                            try {
                                if (ZenrizoUtils.isNetworkAvailable(this)) {
                                    mZenrizoController.launchZenrizoViews();
                                } else {
                                    Toast.makeText(this, "No Network Connection", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception lEerror) {
                                Log.e("Zenrizo Crash::", lEerror.toString());
                            }
                        }
                    }
                    // no key sound for closing or opening gifs
                    return;
                } else {
                    insertQuickInputText();
                }
            } else if (primaryCode == -102 && mInputView != null) {
                commitTyped();
                mInputView.setKeyboard(mSymbolsKeyboard);
                handleSymbolKeyboardShift(false);
                mCurKeyboard = mSymbolsKeyboard;
                if (!conf_textPrediction) {
                    closeCandidateView();
                } else {
                    resetComposingUnit();
                }
            } else if (primaryCode == -101 && mInputView != null) {
                commitTyped();
                mInputView.setKeyboard(mQwertyKeyboard);
                handleQwertyKeyboardShift(false);
                mCurKeyboard = mQwertyKeyboard;
                handleAutoCapitalization();
                if (!conf_textPrediction) {
                    closeCandidateView();
                } else {
                    resetComposingUnit();
                }
            } else if (primaryCode == -103 && mInputView != null) {
                commitTyped();
                mInputView.setKeyboard(mMalayalamKeyboard);
                handleQwertyKeyboardShift(false);
                handleSymbolKeyboardShift(false);
                mCurKeyboard = mMalayalamKeyboard;
                if (conf_textPrediction) {
                    resetComposingUnit();
                }
                if (mCurKeyboard == mMalayalamKeyboardLandscape)
                    closeCandidateView();
            } else if (primaryCode <= -104 && primaryCode >= -109) {
                setIconsForMalayalamShiftRow(primaryCode);
                if (!conf_textPrediction) {
                    updateMalayalamKoottaksharamCandidates(primaryCode);
                } else {
                    if (!mCandidateView.isShown()) {
                        updatePredictionTextCandidates();
                    }
                }
            } else if (isChinham(keyCodes[0])) {
                Integer charVal = CHINHAM_MAP.get(keyCodes[0]);
                if (charVal != null)
                    handleCharacter(charVal);
            } else if (primaryCode <= -48 && primaryCode >= -52) {
                inputPredictionItem(0 - (primaryCode + 48));
            } else if (primaryCode >= Character.getNumericValue('0') && primaryCode <= Character.getNumericValue('9')) {
                handleMalayalamShiftRowCharacters(primaryCode);
            } else if (primaryCode <= -10 && primaryCode >= -45) {
                handleSymbolCharacters(primaryCode);
            } else if (primaryCode <= -110 && primaryCode >= -145) {
                handleSymbolCharactersNonBmp(primaryCode);
            } else {
                if (conf_only_malayalam && mCurKeyboard == mQwertyKeyboard) {
                    inputEnglishPronunciation(getEnglishLetterPronunciation((char) primaryCode));
                } else {
                    handleCharacter(primaryCode);
                }
            }
            if (!((primaryCode <= -48 && primaryCode >= -52) || primaryCode == Keyboard.KEYCODE_DELETE)) {
                playSound();
            }
        } catch (Exception e) {
        }
    }

    private void commitTyped() {
        try {
            if (mComposing.length() > 0) {
                getCurrentInputConnection().commitText(mComposing, 1);
                mComposing.setLength(0);
                updatePredictionTextCandidates();
            }
        } catch (Exception e) {
        }
    }

    private void resetComposingUnit() {
        try {
            mComposing.setLength(0);
            updatePredictionTextCandidates();
        } catch (Exception e) {
        }
    }

    private void playSound() {
        try {
            if (conf_keypresssound) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.5f);
                }
            }
        } catch (Exception e) {
        }
    }

    private String getEnglishLetterPronunciation(char character) {
        String englishPronunciation = character + "";
        try {
            if ((character >= 'A' && character <= 'Z') ||
                    (character >= 'a' && character <= 'z')) {
                if (character >= 'a' && character <= 'z') {
                    character = Character.toUpperCase(character);
                }
                if (character >= 'A' && character <= 'Z') {
                    englishPronunciation = ENGLISH_PRONUNCIATION.get(character);
                } else {
                    englishPronunciation = "";
                }
                if (!conf_atomic_chillu_encoding) {
                    if (englishPronunciation.contains("\u0d7d")) {
                        englishPronunciation = englishPronunciation.replaceFirst("\u0d7d", "\u0d32\u0d4d\u200d");
                    } else if (englishPronunciation.contains("\u0d7b")) {
                        englishPronunciation = englishPronunciation.replaceFirst("\u0d7b", "\u0d28\u0d4d\u200d");
                    } else if (englishPronunciation.contains("\u0d7c")) {
                        englishPronunciation = englishPronunciation.replaceFirst("\u0d7c", "\u0d30\u0d4d\u200d");
                    }
                }
            }
        } catch (Exception lEerror) {
            englishPronunciation = character + "";
        }
        return englishPronunciation;
    }

    private void handleMalayalamShiftRowCharacters(int primaryCode) {
        if (primaryCode >= Character.getNumericValue('0') && primaryCode <= Character.getNumericValue('9')) {
            try {
                int keyValue = KEY_CODE_MAP[Math.abs(CURRENT_SEQUENCE_SHIFT_CODE + 104)][primaryCode];
                Integer c = CHILLAKSHRAM_MAP.get(keyValue);
                if (c != null) {
                    if (!conf_atomic_chillu_encoding) {
                        handleCharacter(c);
                        handleCharacter(3405);
                        handleCharacter(8205);
                    } else {
                        handleCharacter(CHILLAKSHRAM_MAP_ATOMIC.get(c));
                    }
                } else if (keyValue == 222) {
                    // blank key, nothing to input
                } else if (keyValue == 328) {
                    handleCharacter(3405);
                    handleCharacter(3375);
                } else if (keyValue == 336) {
                    handleCharacter(3405);
                    handleCharacter(3381);
                } else if (keyValue == 337) {
                    handleCharacter(3405);
                    handleCharacter(3376);
                } else
                    handleCharacter(keyValue);
            } catch (Exception e) {
            }
        }
    }

    private void handleSymbolCharacters(int primaryCode) {
        if (primaryCode <= -10 && primaryCode >= -45) {
            try {
                int index = Math.abs(primaryCode + 10);
                Character c;
                if (!mSymbolsKeyboard.isShifted())
                    c = conf_customkeycharacters_shiftoff.charAt(index);
                else
                    c = conf_customkeycharacters_shifton.charAt(index);
                handleCharacter(c);
            } catch (Exception e) {
            }
        }
    }

    private void handleSymbolCharactersNonBmp(int primaryCode) {
        if (primaryCode <= -110 && primaryCode >= -145) {
            try {
                int index = Math.abs(primaryCode + 110);
                String s;
                if (!mSymbolsKeyboardNonBmp.isShifted())
                    s = getUnicodeCharacterAt(conf_customkeycharacters_nonbmp_shiftoff, index);
                else
                    s = getUnicodeCharacterAt(conf_customkeycharacters_nonbmp_shifton, index);
                if (s.length() == 2) {
                    handleCharacter(s.charAt(0));
                    handleCharacter(s.charAt(1));
                }
                if (s.length() == 1) {
                    handleCharacter(s.charAt(0));
                }
            } catch (Exception e) {
            }
        }
    }

    private void handleAutoCapitalization() {
        try {
            if (!conf_auto_capitalization) return;
            if (mInputView == null) return;
            if (mCurKeyboard != mQwertyKeyboard) return;
            InputConnection ic = getCurrentInputConnection();
            String textBeforeCursor = ic.getTextBeforeCursor(2, 0).toString();
            int char1 = -1, char2 = -1;
            try {
                char1 = textBeforeCursor.charAt(0);
            } catch (Exception e) {
            }
            try {
                char2 = textBeforeCursor.charAt(1);
            } catch (Exception e) {
            }
            boolean shiftOff = false;
            if ((char1 == -1 && char2 == -1) || (char1 == '.' && char2 == ' ')
                    || (char1 == '.' && char2 == '\n')
                    || (char1 == '!' && char2 == ' ')
                    || (char1 == '!' && char2 == '\n')
                    || (char2 == '\n')) {
                shiftOff = true;
            } else if (char1 == ' ') {
                if (Character.isUpperCase(char2)) {
                    shiftOff = false;
                }
            }
            handleQwertyKeyboardShift(shiftOff);
            mInputView.invalidateAllKeys();
            mInputView.invalidate();
        } catch (Exception e) {
        }
    }

    private void setSymbolKeyboardIcons(AndroidKeyboard keyboard) {
        try {
            Log.i(TAG, "MKA>>setSymbolKeyboardIcons");
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (key.codes[0] == 10) {
                    List<Drawable> mEnterKeyIcons = new ArrayList<>();
                    mEnterKeyIcons.add(getIcon("\u2195", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2196", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2197", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2198", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2199", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u219a", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(mEnterKeyIcons);
                } else if (key.codes[0] <= -101 && key.codes[0] >= -109) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue() + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                    key.label = null;
                    int keyvalue = 8592;
                    if (conf_zenrizo) keyvalue = 8603;
                    else if (conf_quickinput_texts) keyvalue = 8604;
                    key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2191", conf_controlkeyColor, true);
                } else if (key.codes[0] == 32) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2194", conf_controlkeyColor, true);
                    if (conf_longpress_shortcuts && conf_preview_and_share) {
                        key.repeatable = false;
                    } else {
                        key.repeatable = true;
                    }
                } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    int keyvalue = 8595;
                    if (keyboard.isShifted()) {
                        keyvalue = 8594;
                    }
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == 46) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) key.codes[0] + "", conf_characterkeyColor, true);
                } else if (key.codes[0] <= -10 && key.codes[0] >= -45) {
                    Character symbolChar;
                    try {
                        key.repeatable = conf_symbolpad_repeatable;
                        int index = Math.abs(key.codes[0] + 10);
                        if (!keyboard.isShifted())
                            symbolChar = conf_customkeycharacters_shiftoff.charAt(index);
                        else
                            symbolChar = conf_customkeycharacters_shifton.charAt(index);
                    } catch (Exception e) {
                        symbolChar = ' ';
                    }
                    if (symbolChar == null) symbolChar = ' ';
                    key.label = null;
                    Integer fontCharCode = FONT_CODE_MAP.get(symbolChar);
                    Drawable icon = null;
                    if (fontCharCode != null) {
                        icon = getIcon((char) fontCharCode.intValue() + "", conf_characterkeyColor, true);
                    } else {
                        icon = getIcon(symbolChar + "", conf_characterkeyColor, false);
                    }
                    key.iconPreview = key.icon = icon;
                }
            }
        } catch (Exception e) {
        }
    }

    private void setSymbolKeyboardNonBmpIcons(AndroidKeyboard keyboard) {
        try {
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (key.codes[0] == 10) {
                    List<Drawable> mEnterKeyIcons = new ArrayList<>();
                    mEnterKeyIcons.add(getIcon("\u2195", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2196", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2197", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2198", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2199", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u219a", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(mEnterKeyIcons);
                } else if (key.codes[0] <= -101 && key.codes[0] >= -109) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue() + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                    key.label = null;
                    int keyvalue = 8592;
                    if (conf_zenrizo) keyvalue = 8603;
                    else if (conf_quickinput_texts) keyvalue = 8604;
                    key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2191", conf_controlkeyColor, true);
                } else if (key.codes[0] == 32) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2194", conf_controlkeyColor, true);
                    key.repeatable = true;
                } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    int keyvalue = 8595;
                    if (keyboard.isShifted()) keyvalue = 8594;
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                } else if (key.codes[0] <= -110 && key.codes[0] >= -145) {
                    String symbolChar;
                    try {
                        key.repeatable = conf_symbolpad_repeatable;
                        int index = Math.abs(key.codes[0] + 110);
                        if (!keyboard.isShifted())
                            symbolChar = getUnicodeCharacterAt(conf_customkeycharacters_nonbmp_shiftoff, index);
                        else
                            symbolChar = getUnicodeCharacterAt(conf_customkeycharacters_nonbmp_shifton, index);
                    } catch (Exception e) {
                        symbolChar = "";
                    }
                    if (symbolChar.length() == 0) symbolChar = " ";
                    key.label = null;
                    key.iconPreview = null;
                    key.icon = getIcon(symbolChar, conf_characterkeyColor, false);
                }
            }
        } catch (Exception e) {
        }
    }

    private String removeUnicodeBMPCharacters(String input) {
        StringBuilder output = new StringBuilder("");
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            char n = i < input.length() - 1 ? input.charAt(i + 1) : '\u0000';
            // keep only surrogate pairs
            if (Character.isHighSurrogate(c) && Character.isLowSurrogate(n)) {
                output.append(Character.toChars(Character.codePointAt(input, i)));
            }
        }
        return output.toString();
    }

    private String removeUnicodeNonBMPCharacters(String input) {
        StringBuilder output = new StringBuilder("");
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (!(Character.isHighSurrogate(c) || Character.isLowSurrogate(c))) {
                output.append(c);
            }
        }
        return output.toString();
    }

    private String getUnicodeCharacterAt(String input, int position) {
        try {
            StringBuilder output = new StringBuilder("");
            // every character of the input is a surrogate pair
            output.append(Character.toChars(Character.codePointAt(input, position * 2)));
            return output.toString();
        } catch (Exception e) {
        }
        return "";
    }

    private void handleSymbolKeyboardShift(boolean shifted) {
        try {
            List<Keyboard.Key> keys = mSymbolsKeyboard.getKeys();
            for (Keyboard.Key key : keys) {
                if (!shifted) {
                    if (key.codes[0] <= -10 && key.codes[0] >= -45) {
                        Character symbolChar = ' ';
                        try {
                            int index = Math.abs(key.codes[0] + 10);
                            symbolChar = conf_customkeycharacters_shiftoff.charAt(index);
                        } catch (Exception e) {
                        }
                        key.label = null;
                        Integer fontCharCode = FONT_CODE_MAP.get(symbolChar);
                        Drawable icon = null;
                        if (fontCharCode != null) {
                            icon = getIcon((char) fontCharCode.intValue() + "", conf_characterkeyColor, true);
                        } else {
                            icon = getIcon(symbolChar + "", conf_characterkeyColor, false);
                        }
                        key.iconPreview = key.icon = icon;
                    } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        int keyvalue = 8595;
                        key.label = null;
                        key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                    }
                } else if (shifted) {
                    if (key.codes[0] <= -10 && key.codes[0] >= -45) {
                        Character symbolChar = ' ';
                        try {
                            int index = Math.abs(key.codes[0] + 10);
                            symbolChar = conf_customkeycharacters_shifton.charAt(index);
                        } catch (Exception e) {
                        }
                        key.label = null;
                        Integer fontCharCode = FONT_CODE_MAP.get(symbolChar);
                        Drawable icon = null;
                        if (fontCharCode != null) {
                            icon = getIcon((char) fontCharCode.intValue() + "", conf_characterkeyColor, true);
                        } else {
                            icon = getIcon(symbolChar + "", conf_characterkeyColor, false);
                        }
                        key.iconPreview = key.icon = icon;
                    } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        int keyvalue = 8594;
                        key.label = null;
                        key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                    }
                }
            }
            mSymbolsKeyboard.setShifted(shifted);
        } catch (Exception e) {
        }
    }

    private void handleSymbolKeyboardNonBmpShift(boolean shifted) {
        try {
            List<Keyboard.Key> keys = mSymbolsKeyboardNonBmp.getKeys();
            for (Keyboard.Key key : keys) {
                if (!shifted) {
                    if (key.codes[0] <= -110 && key.codes[0] >= -145) {
                        String symbolChar = " ";
                        try {
                            int index = Math.abs(key.codes[0] + 110);
                            symbolChar = getUnicodeCharacterAt(conf_customkeycharacters_nonbmp_shiftoff, index);
                        } catch (Exception e) {
                        }
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(symbolChar + "", conf_characterkeyColor, false);
                    } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        int keyvalue = 8595;
                        key.label = null;
                        key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                    }
                } else if (shifted) {
                    if (key.codes[0] <= -110 && key.codes[0] >= -145) {
                        String symbolChar = " ";
                        try {
                            int index = Math.abs(key.codes[0] + 110);
                            symbolChar = getUnicodeCharacterAt(conf_customkeycharacters_nonbmp_shifton, index);
                        } catch (Exception e) {
                        }
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(symbolChar + "", conf_characterkeyColor, false);
                    } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        int keyvalue = 8594;
                        key.label = null;
                        key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                    }
                }
            }
            mSymbolsKeyboardNonBmp.setShifted(shifted);
        } catch (Exception e) {
        }
    }

    private void setNumericKeyboardIcons(AndroidKeyboard keyboard) {
        try {
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (key.codes[0] == 10) {
                    List<Drawable> mEnterKeyIcons = new ArrayList<>();
                    mEnterKeyIcons.add(getIcon("\u2195", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2196", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2197", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2198", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2199", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u219a", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(mEnterKeyIcons);
                } else if (key.codes[0] <= -101 && key.codes[0] >= -109) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue() + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                    key.label = null;
                    int keyvalue = 8592;
                    if (conf_zenrizo) keyvalue = 8603;
                    else if (conf_quickinput_texts) keyvalue = 8604;
                    key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2191", conf_controlkeyColor, true);
                } else {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) key.codes[0] + "", conf_characterkeyColor, false);
                }
            }
            if (mInputView != null) {
                mInputView.invalidateAllKeys();
                mInputView.invalidate();
            }
        } catch (Exception e) {
        }
    }

    private void setQwertyKeyboardIcons(AndroidKeyboard keyboard) {
        try {
            Log.i(TAG, "setQwertyKeyboardIcons");
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (key.codes[0] == 10) {
                    List<Drawable> mEnterKeyIcons = new ArrayList<>();
                    mEnterKeyIcons.add(getIcon("\u2195", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2196", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2197", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2198", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u2199", conf_controlkeyColor, true));
                    mEnterKeyIcons.add(getIcon("\u219a", conf_controlkeyColor, true));
                    AndroidKeyboard.setEnterKeyIcons(mEnterKeyIcons);
                } else if (key.codes[0] <= -101 && key.codes[0] >= -109) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue() + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                    key.label = null;
                    int keyvalue = 8592;
                    if (conf_zenrizo) keyvalue = 8603;
                    else if (conf_quickinput_texts) keyvalue = 8604;
                    key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2191", conf_controlkeyColor, true);
                } else if (key.codes[0] == 32) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2194", conf_controlkeyColor, true);
                    if (conf_longpress_shortcuts && conf_preview_and_share) {
                        key.repeatable = false;
                    } else {
                        key.repeatable = true;
                    }
                } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    int keyvalue = 8595;
                    if (keyboard == mQwertyKeyboard) {
                        if (keyboard.isShifted()) {
                            keyvalue = 8594;
                        }
                    }
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                } else if (key.codes[0] <= -48 && key.codes[0] >= -52) {
                    key.label = null;
                    key.iconPreview = key.icon = getIconForPredictionKey(key, " ", R.color.keyboard_background, true);
                } else {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) key.codes[0] + "", conf_characterkeyColor, true);
                }
            }
            if (mInputView != null) {
                mInputView.invalidateAllKeys();
                mInputView.invalidate();
            }
        } catch (Exception e) {
        }
    }

    private void handleQwertyKeyboardShift(boolean shifted) {
        try {
            if (freezeAutoCapitalization && conf_auto_capitalization) return;
            List<Keyboard.Key> keys = mQwertyKeyboard.getKeys();
            for (Keyboard.Key key : keys) {
                if (!shifted) {
                    if (key.codes[0] >= 65 && key.codes[0] <= 90) {
                        String tempKey = (char) (key.codes[0] + 32) + "";
                        key.codes = new int[]{key.codes[0] + 32};
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(tempKey, conf_characterkeyColor, true);
                    } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        int keyvalue = 8595;
                        key.label = null;
                        key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                    }
                } else if (shifted) {
                    if (key.codes[0] >= 97 && key.codes[0] <= 122) {
                        String tempKey = (char) (key.codes[0] - 32) + "";
                        key.codes = new int[]{key.codes[0] - 32};
                        key.label = null;
                        key.icon = key.iconPreview = getIcon(tempKey, conf_characterkeyColor, true);
                    } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                        int keyvalue = 8594;
                        key.label = null;
                        key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                    }
                }
            }
            mQwertyKeyboard.setShifted(shifted);
        } catch (Exception e) {
        }
    }

    private void setMalayalamKeyboardIcons(AndroidKeyboard keyboard) {
        try {
            CURRENT_SEQUENCE_SHIFT_CODE = -104;
            String tempKey;
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (isChinham(key.codes[0])) {
                    key.label = null;
                    if (key.codes[0] == 367 || key.codes[0] == 8242) {
                        tempKey = conf_au_sign_style.equals("2") ? "\u2032" : "\u016f";
                        key.iconPreview = key.icon = getIcon(tempKey, conf_characterkeyColor, true);
                        key.codes[0] = conf_au_sign_style.equals("2") ? 8242 : 367;
                    } else {
                        key.iconPreview = key.icon = getIcon((char) key.codes[0] + "", conf_characterkeyColor, true);
                    }
                } else if (key.codes[0] >= 0 && key.codes[0] <= 9) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) KEY_CODE_MAP[0][key.codes[0]] + "", conf_characterkeyColor, true);
                } else if (key.codes.length >= 2 && key.codes[0] == 46
                        && key.codes[1] == 44) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) key.codes[0] + "", conf_characterkeyColor, true);
                } else if (key.codes[0] <= -101 && key.codes[0] >= -109) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) SWITCH_KEY_MAP.get(key.codes[0]).intValue() + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == 46
                        || key.codes[0] == 44
                        || key.codes[0] == 63) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon((char) key.codes[0] + "", conf_characterkeyColor, true);
                } else if (key.codes[0] <= -48 && key.codes[0] >= -52) {
                    key.label = null;
                    key.iconPreview = key.icon = getIconForPredictionKey(key, " ", R.color.keyboard_background, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                    key.label = null;
                    int keyvalue = 8592;
                    if (conf_zenrizo) keyvalue = 8603;
                    else if (conf_quickinput_texts) keyvalue = 8604;
                    key.iconPreview = key.icon = getIcon((char) keyvalue + "", conf_controlkeyColor, true);
                } else if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2191", conf_controlkeyColor, true);
                } else if (key.codes[0] == 32) {
                    key.label = null;
                    key.iconPreview = key.icon = getIcon("\u2194", conf_controlkeyColor, true);
                    if (conf_longpress_shortcuts && conf_preview_and_share) {
                        key.repeatable = false;
                    } else {
                        key.repeatable = true;
                    }
                }
            }
            if (mInputView != null) {
                mInputView.invalidateAllKeys();
                mInputView.invalidate();
            }
        } catch (Exception e) {
        }
    }

    private void setIconsForMalayalamShiftRow(int primaryCode) {
        try {
            CURRENT_SEQUENCE_SHIFT_CODE = primaryCode;
            List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
            for (Keyboard.Key key : keys) {
                if (key.codes[0] >= 0 && key.codes[0] <= 9) {
                    int keyChar = KEY_CODE_MAP[Math.abs(CURRENT_SEQUENCE_SHIFT_CODE + 104)][key.codes[0]];
                    String tempKey = MAL_CHARS.get(keyChar).toString();
                    key.label = null;
                    key.icon = key.iconPreview = getIcon(tempKey, conf_characterkeyColor, true);
                }
            }
            mInputView.invalidateAllKeys();
            mInputView.invalidate();
        } catch (Exception e) {
        }
    }

    private List<String> getKootaksharamList(int primaryCode) {
        List<String> malToEngPair = new ArrayList<String>();
        List<String> malKoottaksharamsDisplay = new ArrayList<String>();
        int startindex = -1, endindex = -1;
        switch (primaryCode) {
            case -105:
                endindex = 0;
                startindex = 0;
                break;
            case -106:
                endindex = 16;
                startindex = 1;
                break;
            case -107:
                endindex = 36;
                startindex = 17;
                break;
            case -108:
                endindex = 51;
                startindex = 37;
                break;
            case -109:
                endindex = 61;
                startindex = 52;
                break;
            default:
                break;
        }
        if (startindex != -1 && endindex != -1) {
            try {
                for (int i = startindex; i <= endindex; i++) {
                    malKoottaksharamsDisplay.add(MAL_KOOTTAKSHARAM_DISPLAY.get(i));
                    malToEngPair.add(MAL_KOOTTAKSHARAM_VALUE.get(i));
                }
                listMalayalamKoottaksharamsInPredictionList.clear();
                listMalayalamKoottaksharamsInPredictionList.addAll(malToEngPair);
            } catch (Exception e) {
            }
        }
        return malKoottaksharamsDisplay;
    }

    private Drawable getIcon(String contentValue, int colorCode, boolean usingTypeFace) {
        DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
        int width = 30;
        try {
            width = metrics.densityDpi / 4;
        } catch (Exception e) {
        }
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        int textSize = 18;
        try {
            textSize = metrics.densityDpi / 10;
        } catch (Exception e) {
        }
        paint.setTextSize(textSize + conf_keylabelsize);
        if (usingTypeFace) {
            paint.setTypeface(keyLabelTypeFace);
        }
        Canvas canvas = new Canvas(bitmap);
        paint.setAntiAlias(true);
        paint.setARGB(0xff, 0xff, 0xff, 0xff);
        paint.setFakeBoldText(true);
        paint.setColor(colorCode);
        if (conf_character_stroke_effect) {
            float strokeWidth = 1.5f;
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        if (conf_character_gradient_effect) {
            Shader shader = new LinearGradient(2, 50, 10, 40, conf_characterkeyColor, conf_controlkeyColor, Shader.TileMode.MIRROR);
            paint.setShader(shader);
        }
        if (conf_character_blur_effect) {
            float blurRadius = 10f;
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }
        float length = paint.measureText(contentValue);
        canvas.drawText(contentValue, width / 2 - length / 2, width / 2 + 7, paint);
        return new BitmapDrawable(getResources(), bitmap);
    }

    private Drawable getIconForPredictionKey(Keyboard.Key key, String contentValue, int colorCode, boolean usingTypeFace) {
        if (contentValue == null || contentValue.length() == 0) {
            contentValue = " ";
        }
        DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(key.width, key.height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        float textSize = 18;
        try {
            textSize = metrics.densityDpi / 10;
        } catch (Exception e) {
        }
        if (usingTypeFace) {
            paint.setTypeface(keyLabelTypeFace);
        }
        Canvas canvas = new Canvas(bitmap);
        paint.setAntiAlias(true);
        paint.setARGB(0xff, 0xff, 0xff, 0xff);
        paint.setFakeBoldText(true);
        paint.setColor(colorCode);
        paint.setTextAlign(Paint.Align.CENTER);
        if (conf_character_stroke_effect) {
            float strokeWidth = 1.5f;
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        if (conf_character_gradient_effect) {
            Shader shader = new LinearGradient(2, 50, 10, 40, conf_controlkeyColor, conf_characterkeyColor, Shader.TileMode.MIRROR);
            paint.setShader(shader);
        }
        if (conf_character_blur_effect) {
            float blurRadius = 10f;
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }
        float calculatedTextSize = 0.0f;
        int middleLength = (int) Math.ceil(contentValue.length() / 2) + 1;
        // the text size is fitted to the first half of the text
        String halfContent = contentValue.substring(0, middleLength);

        do {
            calculatedTextSize += 10;
            paint.setTextSize(calculatedTextSize);
        }
        while (paint.measureText(halfContent) * 2.2 < canvas.getWidth());
        calculatedTextSize = calculatedTextSize - 10;
        do {
            calculatedTextSize += 1;
            paint.setTextSize(calculatedTextSize);
        }
        while (paint.measureText(halfContent) * 2.2 < canvas.getWidth());
        textSize = textSize + conf_keylabelsize;
        if (calculatedTextSize >= textSize) {
            calculatedTextSize = textSize;
        }
        paint.setTextSize(calculatedTextSize);
        canvas.drawText(contentValue, (canvas.getWidth()) / 2 - calculatedTextSize / 2 + 5, key.height / 2 + 5, paint);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public void onText(CharSequence text) {
        try {
            InputConnection ic = getCurrentInputConnection();
            if (ic == null) return;
            ic.beginBatchEdit();
            ic.commitText(text, 0);
            ic.endBatchEdit();
        } catch (Exception e) {
        }
    }

    private void updateMalayalamKoottaksharamCandidates(int primaryCode) {
        try {
            List<String> mPredictionList = new ArrayList<String>();
            mPredictionList.addAll(getKootaksharamList(primaryCode));
            PREDICTION_TYPE = -1;
            setSuggestions(mPredictionList, true);
        } catch (Exception e) {
        }
    }

    public void updatePredictionTextCandidates() {
        try {
            setSuggestions(null, false);
            listPredictionItems.clear();
            if (conf_textPrediction) {
                if (mComposing.length() > 0) {
                    String word = mComposing.toString();
                    if (conf_transliteration && mCurKeyboard == mQwertyKeyboard) {
                        Transliteration.getTransliterationWordList(word, this, conf_transliteration_show_english, conf_transliteration_cloud_suggestion);
                    } else {
                        SubjectWisePrediction.getWordListFromDB(word, this, conf_subject_wise_prediction);
                    }
                } else {
                    PREDICTION_TYPE = 0;
                    if (mInputView.isShown()) {
                        setSuggestions(listPredictionDefaultItems, false);
                    } else {
                        closeCandidateView();
                    }
                    setPredictionTextAsKeyLabel();
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isItemExistInPredictionList(String item) {
        for (String word : listPredictionItems) {
            if (word.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public void updatePredictionTextCandidates(List<String> mPredictionList) {
        try {
            setSuggestions(null, false);
            listPredictionItems.clear();
            if (conf_textPrediction) {
                if (mComposing.length() > 0) {
                    listPredictionItems.addAll(mPredictionList);
                    if (mCurKeyboard == mMalayalamKeyboardLandscape || mCurKeyboard == mQwertyKeyboardLandscape || mCurKeyboard == mQwertyKeyboardLandscapeNonNumeric) {
                        setPredictionTextAsKeyLabel();
                        setSuggestions(listPredictionDefaultItems, false);
                    } else {
                        PREDICTION_TYPE = 1;
                        setSuggestions(listPredictionItems, true);
                    }
                } else {
                    PREDICTION_TYPE = 0;
                    if (mInputView.isShown()) {
                        setSuggestions(listPredictionDefaultItems, false);
                    } else {
                        closeCandidateView();
                    }
                    setPredictionTextAsKeyLabel();
                }
            }
        } catch (Exception e) {
        }
    }

    public void addToPredictionTextCandidates(String word, List<BeanTransliterationItem> transliterationList) {
        try {
            if (conf_textPrediction) {
                if (mComposing.length() > 0) {
                    if (transliterationList.size() > 0) {
                        List<String> mDefaultPredictionList = new ArrayList<String>();
                        if (conf_transliteration_show_english) mDefaultPredictionList.add(word);
                        List<BeanTransliterationItem> mTransliterationList = new ArrayList<BeanTransliterationItem>();
                        if (conf_transliteration_show_english) {
                            for (int i = 1; i < listPredictionItems.size(); i++) {
                                if (i <= DB_WORD_COUNT) {
                                    mDefaultPredictionList.add(listPredictionItems.get(i));
                                    mTransliterationList.add(listTransliterationItems.get(i - 1));
                                }
                            }
                        } else {
                            for (int i = 0; i < listPredictionItems.size(); i++) {
                                if (i < DB_WORD_COUNT) {
                                    mDefaultPredictionList.add(listPredictionItems.get(i));
                                    mTransliterationList.add(listTransliterationItems.get(i));
                                }
                            }
                        }
                        listPredictionItems.clear();
                        listPredictionItems.addAll(mDefaultPredictionList);
                        listTransliterationItems.clear();
                        listTransliterationItems.addAll(mTransliterationList);
                        int size = listTransliterationItems.size();
                        boolean doSwipe = listPredictionItems.size() > 1 ? true : false;
                        for (int i = 0; i < transliterationList.size(); i++) {
                            if (i <= SERVER_WORD_COUNT - 1 || !doSwipe) {
                                listPredictionItems.add(transliterationList.get(i).getMalayalam());
                                listTransliterationItems.add(transliterationList.get(i));
                            }
                        }
                        if (!listTransliterationItems.get(0).getKeyword().equalsIgnoreCase(word)) {
                            Collections.swap(listPredictionItems, conf_transliteration_show_english ? 1 : 0, conf_transliteration_show_english ? size + 1 : size);
                            Collections.swap(listTransliterationItems, 0, size);
                        }
                    } else {
                        listPredictionItems.clear();
                        listPredictionItems.add(word);
                        listTransliterationItems.clear();
                    }
                    if (mCurKeyboard == mMalayalamKeyboardLandscape || mCurKeyboard == mQwertyKeyboardLandscape || mCurKeyboard == mQwertyKeyboardLandscapeNonNumeric) {
                        setPredictionTextAsKeyLabel();
                        setSuggestions(listPredictionDefaultItems, false);
                    } else {
                        PREDICTION_TYPE = 1;
                        setSuggestions(listPredictionItems, true);
                    }
                } else {
                    PREDICTION_TYPE = 0;
                    if (mInputView.isShown()) {
                        setSuggestions(listPredictionDefaultItems, false);
                    } else {
                        closeCandidateView();
                    }
                    setPredictionTextAsKeyLabel();
                }
            }
        } catch (Exception e) {
        }
    }

    private void setPredictionTextAsKeyLabel() {
        try {
            if (mCurKeyboard != mMalayalamKeyboardLandscape &&
                    mCurKeyboard != mQwertyKeyboardLandscape &&
                    mCurKeyboard != mQwertyKeyboardLandscapeNonNumeric)
                return;
            List<Keyboard.Key> keys = mCurKeyboard.getKeys();
            for (Keyboard.Key key : keys) {
                if (key.codes[0] <= -48 && key.codes[0] >= -52) {
                    key.label = null;
                    int pos = 0 - (key.codes[0] + 48);
                    String line = " ";
                    try {
                        line = listPredictionItems.get(pos);
                        if (pos > 0) {
                            line = line.replaceFirst(listPredictionItems.get(0), "");
                        }
                    } catch (Exception lEerror) {
                        line = " ";
                    }
                    key.iconPreview = null;
                    key.icon = getIconForPredictionKey(key, uniConverter.convertCharacters(line), conf_characterkeyColor, true);
                }
            }
            if (mInputView != null) {
                mInputView.invalidateAllKeys();
                mInputView.invalidate();
            }
        } catch (Exception e) {
        }
    }

    private void closeCandidateView() {
        try {
            setSuggestions(null, false);
            setCandidatesViewShown(false);
        } catch (Exception e) {
        }
    }

    public void setSuggestions(List<String> suggestions, boolean completions) {
        try {
            if (suggestions != null && suggestions.size() > 0) {
                setCandidatesViewShown(true);
            } else if (isExtractViewShown()) {
                setCandidatesViewShown(true);
            }
            if (mCandidateView != null) {
                ArrayList<String> convertedSuggestions = new ArrayList<String>();
                if (suggestions != null) {
                    for (String text : suggestions) {
                        convertedSuggestions.add(uniConverter.convertCharacters(text));
                    }
                }
                mCandidateView.setSuggestions(convertedSuggestions, completions);
            }
        } catch (Exception e) {
        }
    }

    private void handleBackspace() {
        try {
            final int length = mComposing.length();
            if (length > 1) {
                mComposing.delete(length - 1, length);
                getCurrentInputConnection().setComposingText(mComposing, 1);
                updatePredictionTextCandidates();
            } else if (length > 0) {
                mComposing.setLength(0);
                getCurrentInputConnection().commitText("", 0);
                updatePredictionTextCandidates();
            } else {
                keyDownUp(KeyEvent.KEYCODE_DEL);
            }
        } catch (Exception e) {
        }
    }

    private void handleShift() {
        try {
            if (mInputView == null) {
                return;
            }
            Keyboard currentKeyboard = mInputView.getKeyboard();
            if (currentKeyboard == mQwertyKeyboard) {
                // Alphabet keyboard
                handleQwertyKeyboardShift(!mQwertyKeyboard.isShifted());
            } else if (currentKeyboard == mSymbolsKeyboard) {
                handleSymbolKeyboardShift(!mSymbolsKeyboard.isShifted());
            } else if (currentKeyboard == mSymbolsKeyboardNonBmp) {
                handleSymbolKeyboardNonBmpShift(!mSymbolsKeyboardNonBmp.isShifted());
            }
            mInputView.invalidateAllKeys();
            mInputView.invalidate();
        } catch (Exception e) {
        }
    }

    private void handleCharacter(int primaryCode) {
        try {
            if (isWordSeparator(primaryCode) || mComposing.length() >= 50) {
                boolean spellCheckStatus = malayalamSpellCheck();
                if (conf_textPrediction && conf_learningmode.equals("1")) {
                    if (spellCheckStatus) {
                        if (mComposing.length() >= 2 && mComposing.length() <= 50 && !(mCurKeyboard == mQwertyKeyboard && conf_transliteration))
                            objDBF.saveInputTextAutoModeThread(mComposing.toString(), conf_subject_wise_prediction);
                    }
                }
                if (mComposing.length() > 0) {
                    if (conf_transliteration && mCurKeyboard == mQwertyKeyboard) {
                        if (listPredictionItems.size() >= 1) {
                            String keyword = listPredictionItems.size() > 1 ?
                                    listPredictionItems.get(conf_transliteration_show_english ? 1 : 0) : listPredictionItems.get(0);
                            if (listTransliterationItems != null && listTransliterationItems.size() > 0) {
                                objDBF.updateTransliterationItemCountTask(this, listTransliterationItems.get(0));
                            }
                            getCurrentInputConnection().commitText(keyword, 1);
                        } else {
                            getCurrentInputConnection().finishComposingText();
                        }
                    } else {
                        getCurrentInputConnection().finishComposingText();
                    }
                }
                if (primaryCode > 0) {
                    getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                }
                mComposing.setLength(0);
            } else {
                primaryCode = autoInsertZWNJ(primaryCode);
                if (commitMode) {
                    if (mComposing.length() > 0) {
                        getCurrentInputConnection().commitText(mComposing, 1);
                        mComposing.setLength(0);
                    }
                    getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                } else {
                    mComposing.append((char) primaryCode);
                    getCurrentInputConnection().setComposingText(mComposing, 1);
                }
            }
            if (conf_textPrediction) {
                updatePredictionTextCandidates();
            }
        } catch (Exception e) {
        }
    }

    private int autoInsertZWNJ(int primaryCode) {
        try {
            // a virama typed right after a virama becomes a zero width non joiner
            if (conf_zero_width_non_joiner && mCurKeyboard == mMalayalamKeyboard && primaryCode == 3405
                    && getCurrentInputConnection().getTextBeforeCursor(1, 0).toString().charAt(0) == '\u0d4d') {
                return 8204;
            }
        } catch (Exception e) {
        }
        return primaryCode;
    }

    private void insertQuickInputText() {
        try {
            if (mComposing.length() > 0) {
                getCurrentInputConnection().commitText(mComposing, 1);
                mComposing.setLength(0);
            }
            if (conf_textPrediction) {
                updatePredictionTextCandidates();
            }
            String currentWord = getCurrentWordForQuickInputText();
            ReplaceKeywordTask lReplaceKeywordTask = new ReplaceKeywordTask(currentWord, -1, this);
            lReplaceKeywordTask.execute(currentWord);
        } catch (Exception e) {
        }
    }

    private String getCurrentWordForQuickInputText() {
        StringBuilder word = new StringBuilder("");
        try {
            StringBuilder textBeforeCursor = new StringBuilder(getCurrentInputConnection().getTextBeforeCursor(50, 0).toString());
            textBeforeCursor = textBeforeCursor.reverse();
            StringBuilder word1 = new StringBuilder("");
            boolean doRun = false;
            for (int i = 0; (i < textBeforeCursor.length()) && (textBeforeCursor.charAt(i) != ' ' && textBeforeCursor.charAt(i) != '\n' || doRun == false); i++) {
                word1.append(textBeforeCursor.charAt(i));
                doRun = true;
            }
            word1 = word1.reverse();
            word.append(word1);
        } catch (Exception e) {
            word = new StringBuilder("");
        }
        return word.toString();
    }

    private String getCurrentWord() {
        StringBuilder word = new StringBuilder("");
        try {
            StringBuilder textBeforeCursor = new StringBuilder(getCurrentInputConnection().getTextBeforeCursor(50, 0).toString());
            textBeforeCursor = textBeforeCursor.reverse();
            StringBuilder word1 = new StringBuilder("");
            for (int i = 0; (i < textBeforeCursor.length()) && (!isWordSeparator(textBeforeCursor.charAt(i))); i++) {
                word1.append(textBeforeCursor.charAt(i));
            }
            word1 = word1.reverse();
            word.append(word1);
        } catch (Exception e) {
            word = new StringBuilder("");
        }
        return word.toString();
    }

    private boolean malayalamSpellCheck() {
        if (conf_malayalam_spellcheck.equals("1"))
            return true;
        else if (!mCurKeyboard.equals(mMalayalamKeyboard))
            return true;
        else if (!SpellCheck.checkMalayalam(getCurrentWord())) {
            handleSpellCheckAlert();
            return false;
        }
        return true;
    }

    private void handleSpellCheckAlert() {
        try {
            if (conf_malayalam_spellcheck.equals("2")) {
                Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 200 milliseconds
                v.vibrate(200);
            } else if (conf_malayalam_spellcheck.equals("3")) {
                playAlert();
            }
        } catch (Exception e) {
        }
    }

    public void playAlert() {
        try {
            Thread t = new Thread() {
                public void run() {
                    try {
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.beep);
                        mp.setVolume((float) 0.1, (float) 0.1);
                        mp.start();
                        int dur = mp.getDuration();
                        sleep(dur + 100);
                        mp.release();
                    } catch (Exception e) {
                    }
                }
            };
            t.start();
        } catch (Exception e) {
        }
    }

    private void handleClose() {
        try {
            if (mComposing.length() > 0) {
                getCurrentInputConnection().commitText(mComposing, 1);
                mComposing.setLength(0);
            }
            closeCandidateView();
            requestHideSelf(0);
            mInputView.closing();
        } catch (Exception e) {
        }
    }

    public void inputPredictionDefaultItems(int pos) {
        try {
            if ((mCurKeyboard == mMalayalamKeyboardLandscape || mCurKeyboard == mQwertyKeyboardLandscape || mCurKeyboard == mQwertyKeyboardLandscapeNonNumeric) && mComposing.length() != 0) {
                commitTyped();
            }
            String itemSelected = listPredictionDefaultItems.get(pos);
            getCurrentInputConnection().commitText(itemSelected, 1);
            mComposing.setLength(0);
            playSound();
        } catch (Exception e) {
        }
    }

    public void inputKoottaksharam(int pos) {
        try {
            String stringToInput = listMalayalamKoottaksharamsInPredictionList.get(pos);
            char[] malayalamChars = stringToInput.toCharArray();
            for (char c : malayalamChars) {
                handleCharacter(Character.valueOf(c));
            }
            playSound();
        } catch (Exception e) {
        }
    }

    public void inputEnglishPronunciation(String stringToInput) {
        try {
            char[] malayalamChars = stringToInput.toCharArray();
            for (char c : malayalamChars) {
                handleCharacter(Character.valueOf(c));
            }
            playSound();
        } catch (Exception e) {
        }
    }

    public void inputPredictionItem(int pos) {
        if (conf_transliteration && mCurKeyboard == mQwertyKeyboard) {
            inputTransliteration(pos);
        } else {
            inputPredictionText(pos);
        }
    }

    private void inputPredictionText(int pos) {
        try {
            String tempItem = listPredictionItems.get(0);
            if (pos == 0) {
                objDBF.saveInputTextThread(tempItem, conf_subject_wise_prediction);
            }
            String itemSelected = listPredictionItems.get(pos);
            if (conf_spaceinsert) {
                itemSelected += " ";
            }
            getCurrentInputConnection().commitText(itemSelected, 1);
            if (itemSelected.length() != 0) {
                mComposing.setLength(0);
            }
            playSound();
            listPredictionItems.clear();
            updatePredictionTextCandidates();
        } catch (Exception e) {
        }
    }

    private void inputTransliteration(int pos) {
        try {
            String itemSelected = "", itemSelectedKeyword = "";
            if (conf_transliteration_show_english) pos--;
            if (pos > -1 && listTransliterationItems.size() > 0) {
                itemSelectedKeyword = listTransliterationItems.get(pos).getKeyword();
                itemSelected = listTransliterationItems.get(pos).getMalayalam();
                objDBF.addTransliterationItemTask(this, conf_transliteration_add_to_list, listTransliterationItems.get(pos));
            } else {
                itemSelected = listPredictionItems.get(0);
            }
            getCurrentInputConnection().commitText(conf_spaceinsert ? itemSelected + " " : itemSelected, 1);
            if (itemSelected.length() != 0) {
                mComposing.setLength(0);
            }
            playSound();
            listPredictionItems.clear();
            updatePredictionTextCandidates();
        } catch (Exception e) {
            Log.e("Softkeyboard", e.toString());
        }
    }

    public boolean isInTransliterationMode() {
        if (conf_transliteration && mCurKeyboard == mQwertyKeyboard) {
            return true;
        }
        return false;
    }

    public boolean isValidForDeletionInTransliterationMode(int pos) {
        try {
            if ((pos > 0 && conf_transliteration_show_english) || !conf_transliteration_show_english) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void deletePredictionItem(int pos) {
        if (conf_transliteration && mCurKeyboard == mQwertyKeyboard) {
            deleteTransliterationText(pos);
        } else {
            deletePredictionText(pos);
        }
    }

    private void deletePredictionText(int pos) {
        try {
            String word = listPredictionItems.get(pos);
            if (word.length() != 0) {
                objDBF.deleteWordFromPredictionTask(this, word, pos, conf_subject_wise_prediction);
            }
        } catch (Exception e) {
        }
    }

    public void removePredictionItem(int pos) {
        try {
            listPredictionItems.remove(pos);
            updatePredictionTextCandidates();
        } catch (Exception e) {
        }
    }

    private void deleteTransliterationText(int pos) {
        try {
            if (pos < 1 && conf_transliteration_show_english) return;
            if (conf_transliteration_show_english) {
                pos--;
            }
            BeanTransliterationItem transliterationItem = listTransliterationItems.get(pos);
            objDBF.deleteTransliterationItemTask(this, transliterationItem, pos);
        } catch (Exception lEerror) {
            Log.e("deletePredictionText", lEerror.toString());
        }
    }

    public void removeTransliterationFromPrediction(int pos) {
        try {
            listPredictionItems.remove(conf_transliteration_show_english ? pos + 1 : pos);
            listTransliterationItems.remove(pos);
        } catch (Exception e) {
        }
    }

    public boolean isWordSeparator(int primaryCode) {
        boolean defaultSeparator = false;
        if (mCurKeyboard == mSymbolsKeyboard ||
                mCurKeyboard == mSymbolsKeyboardNonBmp ||
                mCurKeyboard == mNumericKeyboard) {
            defaultSeparator = true;
        } else {
            defaultSeparator = (primaryCode < 65 || primaryCode > 90) &&
                    (primaryCode < 97 || primaryCode > 122) &&
                    (primaryCode < 48 || primaryCode > 57) &&
                    (primaryCode < 3330 || primaryCode > 3331) &&
                    (primaryCode < 3333 || primaryCode > 3340) &&
                    (primaryCode < 3342 || primaryCode > 3344) &&
                    (primaryCode < 3346 || primaryCode > 3368) &&
                    (primaryCode < 3370 || primaryCode > 3385) &&
                    (primaryCode < 3390 || primaryCode > 3395) &&
                    (primaryCode < 3398 || primaryCode > 3400) &&
                    (primaryCode < 3402 || primaryCode > 3405) &&
                    primaryCode != 3415 &&
                    primaryCode != 8205 &&
                    primaryCode != 8204 &&
                    (primaryCode < 3430 || primaryCode > 3439) &&
                    (primaryCode < 3450 || primaryCode > 3455);
            if (mCurKeyboard == mQwertyKeyboard && conf_transliteration && primaryCode >= 48 && primaryCode <= 57) {
                defaultSeparator = true;
            }
        }
        return defaultSeparator;
    }

    public boolean isChinham(int primaryCode) {
        return primaryCode >= 340 && primaryCode <= 341
                || primaryCode >= 344 && primaryCode <= 347
                || primaryCode >= 354 && primaryCode <= 357
                || primaryCode >= 366 && primaryCode <= 369
                || primaryCode == 377
                || primaryCode == 8242;
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
        if (mInputView != null && conf_keypreview && !mInputView.isPreviewEnabled()) {
            mInputView.setPreviewEnabled(true);
        }
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeLeft() {
        char[] malayalamChars = conf_mostfrequentusedword2.toCharArray();
        for (char c : malayalamChars) {
            handleCharacter(Character.valueOf(c));
        }
    }

    @Override
    public void swipeRight() {
        char[] malayalamChars = conf_mostfrequentusedword1.toCharArray();
        for (char c : malayalamChars) {
            handleCharacter(Character.valueOf(c));
        }
    }

    @Override
    public void onZenrizoItemSelected(ImageObject imageObject) {
        try {
            Log.e("MS", "Softkeyboard.java onZenrizoItemSelected() URL is-->" + imageObject.getUrl());
            if (imageObject != null && imageObject.getUrl() != null) {
                if (mZenrizoShareTask == null || mZenrizoShareTask.getStatus() == AsyncTask.Status.FINISHED) {
                    mZenrizoShareTask = new ZenrizoShareTask(this);
                    mZenrizoShareTask.execute(imageObject.getUrl(), String.valueOf(imageObject.getType()));
                }
            }
        } catch (Exception lEerror) {
            Log.e("Zenrizo Crash::", lEerror.toString());
        }
    }

    @Override
    public void onZenrizoItemURLSelected(String zenriZoURL) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse("https://www.zenrizo.com"));
            startActivity(browserIntent);
        } catch (Exception lEerror) {
            Log.e("Zenrizo Crash::", lEerror.toString());
        }
    }

    @Override
    public void onEmojiClicked(String emoji) {
        try {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.commitText(emoji, 1);
            }
        } catch (Exception lEerror) {
            Log.e("Zenrizo Crash::", lEerror.toString());
        }
    }

    @Override
    public void onZenrizoBack() {
        handleBackspace();
    }

    private void commitZenrizoItem(File dimageFile, int type) {
        try {
            if (dimageFile != null) {
                InputConnection inputConnection = getCurrentInputConnection();
                EditorInfo editorInfo = getCurrentInputEditorInfo();
                InputBinding inputBinding = getCurrentInputBinding();
                // The content is committed only if the image type is supported by the target app.
                String extension = ".gif";
                String mimeType = "image/gif";
                if (type == 1) {
                    extension = ".png";
                    mimeType = "image/png";
                }
                if (ZenrizoContentCommitUtil.isCommitContentSupported(this, editorInfo, mimeType, inputConnection, inputBinding)) {
                    boolean contentCommitted = ZenrizoContentCommitUtil.doCommitContent(this, inputConnection, editorInfo, mimeType, dimageFile, extension);
                    if (!contentCommitted) {
                        Toast.makeText(this, "GIF isn't supported by this App", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "GIF isn't supported by this Application", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onLongPress(Keyboard.Key key) {
        boolean handled = false;
        try {
            if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                if (conf_lp_closekeylongpress.equals("1")) {
                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                } else if (conf_lp_closekeylongpress.equals("2")) {
                    ComponentName cn = new ComponentName("com.nordero.malayalam_keyboard", "com.nordero.malayalam_keyboard.Settings");
                    Intent i = new Intent();
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    i.setComponent(cn);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    return false;
                }
            } else if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                if (mCurKeyboard == mQwertyKeyboard && conf_auto_capitalization) {
                    handleQwertyKeyboardShift(true);
                    mInputView.invalidateAllKeys();
                    mInputView.invalidate();
                    freezeAutoCapitalization = true;
                } else {
                    return false;
                }
            } else {
                if (!conf_longpress_shortcuts) {
                    return false;
                } else if (key.codes[0] == -102) {
                    if (conf_auto_fill_texts) {
                        String fieldValue;
                        EditorInfo editorInfo = getCurrentInputEditorInfo();
                        fieldValue = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                        int iseValueExistInAutoFillList = objDBF.isValueExistInAutoFillList(editorInfo.packageName, editorInfo.fieldId + "");
                        if (iseValueExistInAutoFillList == 1) {
                            BeanAutoFillItem mBeanAutoFillItem = objDBF.getAutoFillItem(editorInfo.packageName, String.valueOf(editorInfo.fieldId));
                            try {
                                if (!(fieldValue.length() == 0 || fieldValue.equals(mBeanAutoFillItem.getValue()))) {
                                    int isItemUpdatedInAutoFillList = objDBF.updateItemInAutoFill(editorInfo.packageName, String.valueOf(editorInfo.fieldId), fieldValue);
                                    if (isItemUpdatedInAutoFillList == 1) {
                                        Toast.makeText(getApplicationContext(), "Updated the Auto fill item.", Toast.LENGTH_LONG).show();
                                    }
                                }
                                if (fieldValue.length() == 0) {
                                    getCurrentInputConnection().commitText(mBeanAutoFillItem.getValue(), 1);
                                    getCurrentInputConnection().performEditorAction(EditorInfo.IME_ACTION_NEXT);
                                }
                            } catch (Exception e) {
                            }
                        } else if (iseValueExistInAutoFillList == 0) {
                            if (fieldValue.length() != 0) {
                                boolean isValueAddedToAutoFillList = objDBF.addItemToAutoFillList(editorInfo.packageName, String.valueOf(editorInfo.fieldId), fieldValue);
                                if (isValueAddedToAutoFillList == true) {
                                    Toast.makeText(getApplicationContext(), "Saved to Auto fill list.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        mComposing.setLength(0);
                        updatePredictionTextCandidates();
                    } else {
                        return false;
                    }
                } else if (key.codes[0] == 32) {
                    if (conf_longpress_shortcuts && conf_preview_and_share) {
                        Intent mIntent = new Intent();
                        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        mIntent.setClass(getApplicationContext(), PreviewAndShare.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        final ExtractedTextRequest request = new ExtractedTextRequest();
                        request.token = 0;
                        request.flags = InputConnection.GET_TEXT_WITH_STYLES;
                        request.hintMaxLines = 10;
                        request.hintMaxChars = 10000;
                        mIntent.putExtra("text_area_content", getCurrentInputConnection().getExtractedText(request, InputConnection.GET_TEXT_WITH_STYLES).text.toString());
                        handleClose();
                        startActivity(mIntent);
                    } else {
                        return false;
                    }
                } else if (key.codes[0] == 10) {
                    commitTyped();
                    mInputView.setKeyboard(mSymbolsKeyboardNonBmp);
                    handleSymbolKeyboardNonBmpShift(false);
                    mCurKeyboard = mSymbolsKeyboardNonBmp;
                    if (!conf_textPrediction) {
                        closeCandidateView();
                    } else {
                        resetComposingUnit();
                    }
                } else if (key.codes[0] == '1') {
                    autoNumber = 1;
                } else if (key.codes[0] == 'N' || key.codes[0] == 'n') {
                    return inputLongPressText(conf_lp_autonumbering_format.replaceFirst("1", (autoNumber++) + ""));
                } else if (key.codes[0] == 'T' || key.codes[0] == 't') {
                    conf_transliteration = !conf_transliteration;
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("checkboxTransliteration", conf_transliteration);
                    editor.commit();
                    return false;
                } else if (key.codes[0] == 'P' || key.codes[0] == 'p') {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        if (clipboard.hasPrimaryClip() && (clipboard.getPrimaryClipDescription()).hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                            if (text != null) {
                                return inputLongPressText(text.toString());
                            }
                        }
                    } else {
                        ClipboardManager myClipboard;
                        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        CharSequence text = myClipboard.getText();
                        if (text != null) {
                            return inputLongPressText(text.toString());
                        }
                    }
                    return false;
                } else if (key.codes[0] == 'D' || key.codes[0] == 'd') {
                    String formatted = new SimpleDateFormat(conf_lp_date_time, Locale.ENGLISH).format(new Date());
                    return inputLongPressText(formatted);
                } else if (key.codes[0] == 'C' || key.codes[0] == 'c') {
                    String stringToInput = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                    if (stringToInput.length() != 0) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager myClipboard;
                            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            myClipboard.setText(stringToInput);
                            Toast.makeText(getApplicationContext(), "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("to_clipboard", stringToInput);
                            Toast.makeText(getApplicationContext(), "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();
                            clipboard.setPrimaryClip(clip);
                        }
                    }
                } else {
                    return false;
                }
            }
            handled = true;
        } catch (Exception e) {
        }
        return handled;
    }

    private boolean inputLongPressText(String stringToInput) {
        try {
            getCurrentInputConnection().commitText(stringToInput, 1);
            mComposing.setLength(0);
            updatePredictionTextCandidates();
            return true;
        } catch (Exception lEerror) {
            return false;
        }
    }

    public class ZenrizoShareTask extends AsyncTask<String, Void, File> {
        private final Context context;
        private int type;

        public ZenrizoShareTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            final String imgUrl = params[0];
            type = Integer.valueOf(params[1]);
            FutureTarget<File> target = Glide.with(context).load(Uri.parse(imgUrl)).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            try {
                return target.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            if (result == null) {
                return;
            }
            mZenrizoShareTask = null;
            commitZenrizoItem(result, type);
        }
    }

    private class ReplaceKeywordTask extends AsyncTask<String, Void, String> {
        public DbFunctions dbFunction;
        SoftKeyboard mObjSK;
        String mKeyword, currentKeyword;
        int mIndex = -1;
        boolean endsWithSpaceOrNewLine;

        public ReplaceKeywordTask(String mKeyword, int index, SoftKeyboard aObjSK) {
            this.mKeyword = mKeyword;
            mIndex = index;
            mObjSK = aObjSK;
            dbFunction = new DbFunctions(mObjSK);
        }


        @Override
        protected String doInBackground(String... params) {
            if (isCancelled()) {
                return "";
            }
            currentKeyword = params[0];
            if (currentKeyword.length() != 0) {
                endsWithSpaceOrNewLine = false;
                if (currentKeyword.endsWith(" ") || currentKeyword.endsWith("\n")) {
                    endsWithSpaceOrNewLine = true;
                    currentKeyword = currentKeyword.substring(0, currentKeyword.length() - 1);
                }
                return dbFunction.getQuickInputText(currentKeyword).getValue().toString();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String results) {
            try {
                if (results.length() != 0) {
                    if (endsWithSpaceOrNewLine) {
                        getCurrentInputConnection().deleteSurroundingText((currentKeyword.length() + 1), 0);
                    } else {
                        getCurrentInputConnection().deleteSurroundingText((currentKeyword.length()), 0);
                    }
                    getCurrentInputConnection().commitText(results, 1);
                } else {
                    // retry with a shorter tail of the keyword
                    if (mIndex == -1) mIndex = mKeyword.length() - 1;
                    if (mIndex <= 0) return;
                    ReplaceKeywordTask lReplaceKeywordTask = new ReplaceKeywordTask(mKeyword, mIndex - 1, mObjSK);
                    lReplaceKeywordTask.execute(mKeyword.substring(mIndex, mKeyword.length()));
                }
            } catch (Exception e) {
            }
        }
    }
}
