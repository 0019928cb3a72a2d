/*
 * Switches the keyboard area between the normal key view and a media panel with GIF, sticker and
 * optional emoji tabs, and keeps the category lists those tabs read up to date. init must run
 * first: it finds the panel inside the parent view, sizes it, passes the item and emoji listeners
 * to the screens, and wires the tab, keyboard and back buttons. launchZenrizoViews refreshes the
 * categories when needed and opens the GIF tab. Each show method hides the keys and candidates,
 * shows one screen and highlights its tab. The category lists are fetched by a background task and
 * stored as comma-separated strings in the preferences file that GifsScreen reads.
 */
package zenrizo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.malayalam_keyboard.AndroidKeyboardView;
import com.nordero.malayalam_keyboard.CandidateView;
import com.nordero.malayalam_keyboard.R;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ramanugen.gifex.model.ImageObject;

public class ZenrizoController {
    /**
     * Name of the shared preferences file; GifsScreen reads this same file with the same gif_cat
     * key.
     */
    public static final String PREF_XML = "zenrizo";
    public static final String SHARED_PREF_GIF_CATEGORIES = "gif_cat";
    public static final String SHARED_PREF_STICKERS_CATEGORIES = "sticker_cat";
    /**
     * Wall-clock millis of the last successful category fetch. A value of 0 means there has been
     * none, and getCategoriesList then seeds the lists from resources.
     */
    public static final String SHARED_PREF_LAST_TIME = "last_time";
    private Context mContext;
    /**
     * At most one fetch runs at a time: a new task starts only when this is null or finished, and
     * onPostExecute clears it.
     */
    private GetCategoriesTask mGetCategoriesTask;
    private AndroidKeyboardView mInputView;
    private LinearLayout mZenrizoView;
    private FrameLayout mParentView;
    private GifsScreen mGifScreen;
    private StickersScreen mStickerView;
    private TextView mSelectorGif, mSelectorSticker, mSelectorEmoji;
    private EmojiScreen mEmojiView;
    private CandidateView mCandidateView;
    private SharedPreferences mSharedPreferences;
    /**
     * Compared in milliseconds after TimeUnit conversion, so 720 minutes becomes 43,200,000 ms.
     */
    private static final long DELTA_TIME_LIMIT = 12 * 60; // 12 Hours; in Minutes
    public ZenrizoController(Context context) {
        mContext=context;
    }

    /**
     * kbHeight sizes the panel to match the keyboard it replaces. The panel starts GONE, and the
     * sticker and emoji screens start hidden. The GIF screen keeps its inflated visibility until a
     * show method runs.
     */
    public void init(FrameLayout parentView, AndroidKeyboardView inputView, CandidateView candidateView, int kbHeight,
                     ZenrizoItemSelectionListener listener, EmojiDataRecyclerViewAdapter.EmojiClickListener emojiClickListener, final ZenrizoBackClickListener backClickListener) {
        mParentView = parentView;
        mInputView = inputView;
        mCandidateView = candidateView;

        //initViews
        mZenrizoView = mParentView.findViewById(R.id.zenrizo_view);
        mZenrizoView.setVisibility(View.GONE);
        setZenrizoViewHeight(kbHeight);
        mGifScreen = mZenrizoView.findViewById(R.id.layout_gifs);
        mGifScreen.setOnZenrizoItemSelectionListener(listener);
        mGifScreen.setHardwareAcceleratedDrawingEnabled(false);
        mStickerView = mZenrizoView.findViewById(R.id.layout_stickers);
        mStickerView.setOnZenrizoItemSelectionListener(listener);
        mStickerView.setVisibility(View.GONE);
        mEmojiView = mZenrizoView.findViewById(R.id.layout_emoji);
        mEmojiView.setOnEmojiClickedListener(emojiClickListener);
        mEmojiView.setVisibility(View.GONE);
        LinearLayout layoutGif = mZenrizoView.findViewById(R.id.layout_placeholder_gif);
        LinearLayout layoutSticker = mZenrizoView.findViewById(R.id.layout_placeholder_sticker);
        LinearLayout layoutEmoji = mZenrizoView.findViewById(R.id.layout_placeholder_emoji);
        // Only the tab placeholder is hidden here. The emoji selector is still looked up, and
        // every show method recolours it.
        if (!ZenrizoConstants.ZENRIZO_SHOW_EMOJI)
            layoutEmoji.setVisibility(View.GONE);
        mSelectorGif = layoutGif.findViewById(R.id.visual_bg_gif_ms);
        mSelectorSticker = layoutSticker.findViewById(R.id.visual_bg_sticker_ms);
        mSelectorEmoji = layoutEmoji.findViewById(R.id.visual_bg_emoji_ms);

        layoutGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGifLayout();
            }
        });
        layoutSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickerLayout();
            }
        });
        layoutEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmojiLayout();
            }
        });
        // Restores the keys and candidates directly, with the same null checks as
        // launchInputViews, instead of calling that method.
        View showKbLayout = mZenrizoView.findViewById(R.id.image_view_kb);
        showKbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZenrizoView.setVisibility(View.GONE);
                if (mInputView != null)
                    mInputView.setVisibility(View.VISIBLE);
                if (mCandidateView != null)
                    mCandidateView.setVisibility(View.VISIBLE);
            }
        });
        // Delegates to the listener given to init and changes no visibility itself.
        View backButton = mZenrizoView.findViewById(R.id.image_view_backspace);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClickListener.onZenrizoBack();
            }
        });
    }

    /**
     * The category check needs only the context, so it runs even before init. The GIF tab opens
     * only once init has stored the views. On the first run the resource defaults are written just
     * before the GIF screen reads them, and a fetched list shows on a later open.
     */
    public void launchZenrizoViews() {
        getCategoriesList();
        if (mInputView == null)
            return;
        if (mZenrizoView == null)
            return;
        showGifLayout();
    }

    /**
     * Does nothing until init has stored an input view and found the panel. Otherwise it shows the
     * keys and candidates and hides the panel.
     */
    public void launchInputViews() {
        if (mInputView == null)
            return;
        if (mZenrizoView == null)
            return;
        if (mInputView != null)
            mInputView.setVisibility(View.VISIBLE);
        if (mCandidateView != null)
            mCandidateView.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.VISIBLE);
        mCandidateView.setVisibility(View.VISIBLE);
        mZenrizoView.setVisibility(View.GONE);
    }

    /**
     * Each show method sets all three screens and all three selectors, so exactly one tab is shown
     * and highlighted whichever was open before.
     */
    private void showEmojiLayout() {
        if (mInputView != null)
            mInputView.setVisibility(View.GONE);
        if (mCandidateView != null)
            mCandidateView.setVisibility(View.GONE);
        mZenrizoView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.GONE);
        mGifScreen.setVisibility(View.GONE);
        mEmojiView.setVisibility(View.VISIBLE);
        mSelectorGif.setBackgroundColor(Color.WHITE);
        mSelectorEmoji.setBackgroundResource(R.color.selected_gif_sticker);
        mSelectorSticker.setBackgroundColor(Color.WHITE);
    }

    /**
     * initStickerScreen runs on every tap of the tab and reloads the stickers before the panel is
     * switched.
     */
    private void showStickerLayout() {
        mStickerView.initStickerScreen("");
        if (mInputView != null)
            mInputView.setVisibility(View.GONE);
        if (mCandidateView != null)
            mCandidateView.setVisibility(View.GONE);
        mZenrizoView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.VISIBLE);
        mGifScreen.setVisibility(View.GONE);
        mEmojiView.setVisibility(View.GONE);
        mSelectorGif.setBackgroundColor(Color.WHITE);
        mSelectorEmoji.setBackgroundColor(Color.WHITE);
        mSelectorSticker.setBackgroundResource(R.color.selected_gif_sticker);
    }

    /**
     * initGifScreen re-reads the categories and restarts the gallery from Trending every time,
     * even when the GIF tab is already open.
     */
    private void showGifLayout() {
        mGifScreen.initGifScreen("");
        if (mInputView != null)
            mInputView.setVisibility(View.GONE);
        if (mCandidateView != null)
            mCandidateView.setVisibility(View.GONE);
        mZenrizoView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.GONE);
        mGifScreen.setVisibility(View.VISIBLE);
        mEmojiView.setVisibility(View.GONE);
        mSelectorGif.setBackgroundResource(R.color.selected_gif_sticker);
        mSelectorEmoji.setBackgroundColor(Color.WHITE);
        mSelectorSticker.setBackgroundColor(Color.WHITE);
    }

    /**
     * Example: with a kbHeight of 0 and a key_height of 50 px, the panel is 250 px tall.
     */
    private void setZenrizoViewHeight(int _kbHeight) {
        ViewGroup.LayoutParams params = mZenrizoView.getLayoutParams();
        if (_kbHeight <= 0) {
            params.height = ((int) mContext.getResources().getDimension(R.dimen.key_height)) * 5;
        } else {
            params.height = _kbHeight;
        }
        mZenrizoView.setLayoutParams(params);
    }

    /**
     * On first use it seeds both lists from string resources so the screens have names to show,
     * and then fetches. Later it fetches only once the refetch interval has passed since the last
     * success. A failed fetch leaves last_time at 0, so until one succeeds every call seeds again
     * and retries.
     */
    private void getCategoriesList() {
        mSharedPreferences = mContext.getSharedPreferences(PREF_XML, Context.MODE_PRIVATE);
        long lastTime = mSharedPreferences.getLong(SHARED_PREF_LAST_TIME, 0);
        if (lastTime == 0) {
            mSharedPreferences.edit().putString(SHARED_PREF_GIF_CATEGORIES, mContext.getResources().getString(R.string.gif_cat)).apply();
            mSharedPreferences.edit().putString(SHARED_PREF_STICKERS_CATEGORIES, mContext.getResources().getString(R.string.sticker_cat)).apply();
            if (mGetCategoriesTask == null || mGetCategoriesTask.getStatus() == AsyncTask.Status.FINISHED) {
                mGetCategoriesTask = new GetCategoriesTask(mContext);
                mGetCategoriesTask.execute();
            }
        } else {
            // Example: a fetch stored at time T is repeated on a launch at T plus 13 hours, but
            // not at T plus 11.
            if(System.currentTimeMillis() - lastTime>TimeUnit.MINUTES.toMillis(DELTA_TIME_LIMIT)){
                if (mGetCategoriesTask == null || mGetCategoriesTask.getStatus() == AsyncTask.Status.FINISHED) {
                    mGetCategoriesTask = new GetCategoriesTask(mContext);
                    mGetCategoriesTask.execute();
                }
            }
        }
    }

    public interface ZenrizoBackClickListener {
        void onZenrizoBack();
    }


    /**
     * Passed through init to both GifsScreen and StickersScreen, which call it when an item or its
     * URL is chosen.
     */
    public interface ZenrizoItemSelectionListener {
        void onZenrizoItemSelected(ImageObject item);

        void onZenrizoItemURLSelected(String url);
    }

    /**
     * Fetches both category lists off the main thread and stores them in onPostExecute on the main
     * thread. A network or parse failure leaves the stored lists as they were.
     */
    class GetCategoriesTask extends AsyncTask<String, Void, String> {
        private Context context;

        public GetCategoriesTask(Context _context) {
            this.context = _context;
        }

        @Override
        protected String doInBackground(String... strings) {

            if (ZenrizoUtils.isNetworkAvailable(mContext)) {
                try {
                    // The base address can be replaced through the zenrizo.api.base system
                    // property, while the language is fixed in the query.
                    String url = System.getProperty("zenrizo.api.base", "https://api.zenrizo.com") + "/v1/categories?lang=malayalam";
                    HttpUrl.Builder httpUrlBuilder = HttpUrl.parse(url).newBuilder();
                    String fullUrl = httpUrlBuilder.build().toString();
                    Request request = new Request.Builder()
                            .header("api_key", "YOUR_ZENRIZO_API_KEY")
                            .url(fullUrl)
                            .build();

                    okhttp3.Response okHttpResponse = new OkHttpClient().newCall(request).execute();
                    // Returns the body text whatever the HTTP status. A body that lacks both
                    // arrays fails in onPostExecute and is discarded there.
                    return okHttpResponse.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Cleared before parsing, so the next launch may start a new fetch even if this
            // response is rejected.
            mGetCategoriesTask = null;
            if (jsonString != null && !jsonString.isEmpty()) {
                try {
                    JSONObject categoriesJson = new JSONObject(jsonString);
                    JSONArray gifCategoriesArray = categoriesJson.getJSONArray("categories_gifs");
                    JSONArray stickerCategoriesArray = categoriesJson.getJSONArray("categories_stickers");
                    // Strips the brackets and quotes from the array text to get the
                    // comma-separated form that readValues splits; for example, ["Love","Happy"]
                    // becomes Love,Happy.
                    String gifCat= gifCategoriesArray.toString().replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");
                    String stickerCat= stickerCategoriesArray.toString().replaceAll("\\[","").replaceAll("\\]","").replaceAll("\"","");
                    Log.e("MS", "gifCat-->" + gifCat);
                    Log.e("MS", "stickerCat-->" + stickerCat);

                    mSharedPreferences.edit().putString(SHARED_PREF_GIF_CATEGORIES,gifCat).apply();
                    mSharedPreferences.edit().putString(SHARED_PREF_STICKERS_CATEGORIES,stickerCat).apply();
                    // Written only after both arrays have been read, so a response missing either
                    // one does not restart the refetch interval.
                    mSharedPreferences.edit().putLong(SHARED_PREF_LAST_TIME, System.currentTimeMillis()).apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(jsonString);
        }
    }

}
