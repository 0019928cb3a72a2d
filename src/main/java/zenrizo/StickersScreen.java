/*
 * Builds a keyboard panel that shows a sticker gallery above a horizontal strip of categories.
 * onFinishInflate fills the shared categories list from preferences and wires the strip's adapter
 * to it. initStickerScreen re-reads that list, loads the gallery for a starting keyword and moves
 * the strip's selection back to Trending. A tap on a category comes back through
 * onCategorySelected and reloads the gallery. Every load goes through createStickerRequest. A
 * picked item is passed on to the listener set with setOnZenrizoItemSelectionListener, so that
 * listener must be set before the user can pick anything.
 */
package zenrizo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordero.malayalam_keyboard.R;

import java.util.ArrayList;

import org.ramanugen.gifex.adapter.GalleryAdapter;
import org.ramanugen.gifex.constants.GifSource;
import org.ramanugen.gifex.model.GifRequest;
import org.ramanugen.gifex.model.ImageObject;
import org.ramanugen.gifex.view.GifGalleryView;

/**
 * Keyboard panel with a sticker gallery above a horizontal category strip, the sticker
 * counterpart of GifsScreen. A picked sticker gets type 1, so the keyboard commits it as PNG.
 */
public class StickersScreen extends LinearLayout
        implements GifCategoriesAdapter.GifCategorySelectionListener {
    /**
     * Found in onFinishInflate, so it is null until the layout has finished inflating.
     * initStickerScreen must not run before that.
     */
    private GifGalleryView galleryView;
    private RecyclerView categoriesView;
    private GifCategoriesAdapter categoriesAdapter;
    private ZenrizoController.ZenrizoItemSelectionListener mZenrizoItemSelectionListener;
    /**
     * The same list object is handed to the adapter in onFinishInflate. readValues clears it and
     * refills it in place rather than replacing it.
     */
    private ArrayList<GifCategory> categories = new ArrayList<>();
    /**
     * Routes gallery picks to the keyboard's listener. There is no null check, so a pick made
     * before setOnZenrizoItemSelectionListener has been called would throw.
     */
    private GalleryAdapter.ItemSelectionListener selectionListener = new GalleryAdapter
            .ItemSelectionListener() {
        @Override
        public void onItemSelected(ImageObject item) {
            // The type is set on the item before it is forwarded, so the receiver already sees the
            // sticker type.
            item.setType(1);
            mZenrizoItemSelectionListener.onZenrizoItemSelected(item);
        }

        @Override
        public void onItemURLSelected(ImageObject item) {
            item.setType(1);
            // Only the URL string is forwarded on this path, not the ImageObject, even though the
            // item's type is set first.
            mZenrizoItemSelectionListener.onZenrizoItemURLSelected(item.getUrl());
        }
    };
    /**
     * Views of gallery items are ignored here. The gallery still needs a listener object to be
     * passed in.
     */
    private GifGalleryView.ItemViewListener viewListener = new GifGalleryView.ItemViewListener() {
        @Override
        public void onItemViewed(String url) {
        }
    };

    public StickersScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before the adapter is built on the next lines, so the strip starts with
        // Trending plus the saved categories.
        readValues();
        galleryView = findViewById(R.id.sticker_space);
        categoriesView = findViewById(R.id.sticker_categories_view);
        // The strip's size does not change with its contents, so RecyclerView can skip
        // re-measuring it when the adapter changes.
        categoriesView.setHasFixedSize(true);
        categoriesView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // Adds a 12 dp gap between chips but none before the first one. At a density of 2.0 the
        // gap is 24 px.
        categoriesView.addItemDecoration(new SpacesItemDecoration(ZenrizoUtils.dpToPx(getContext(), 12)));
        // The two colors are the text colors for the selected chip and for the other chips.
        categoriesAdapter = new GifCategoriesAdapter(categories,
                getResources().getColor(R.color.category_textview_selected), getResources().getColor(R.color.category_textview));
        // Taps on categories come back to onCategorySelected in this class.
        categoriesAdapter.setSelectionListener(this);
        categoriesView.setAdapter(categoriesAdapter);
    }

    /**
     * Same rules as GifsScreen.readValues, from the sticker list and R.string.sticker_cat.
     */
    private void readValues() {
        // Reads from the same preference file and key that the controller writes. If the key is
        // absent, the bundled sticker_cat string is used instead.
        SharedPreferences prefs = getContext().getSharedPreferences(ZenrizoController.PREF_XML, Context.MODE_PRIVATE);
        String sticker_cat_raw = prefs.getString(ZenrizoController.SHARED_PREF_STICKERS_CATEGORIES,
                getContext().getString(R.string.sticker_cat));
        // Clearing first keeps repeated calls from adding the categories twice.
        categories.clear();
        // Trending is always position 0. initStickerScreen depends on this when it resets the
        // selection to 0.
        categories.add(new GifCategory(getResources().getString(R.string.trending), GifCategory.Type.TRENDING));
        // Entries are not trimmed. "Love, Happy" gives "Love" and " Happy", with the leading space
        // kept.
        for (String category : sticker_cat_raw.split(",")) {
            // Drops any saved "trending" entry, whatever its case, so the fixed Trending chip is
            // not repeated. For "Love,TRENDING,Happy" the strip becomes Trending, Love, Happy.
            if (!category.toLowerCase().equals("trending"))
                categories.add(new GifCategory(category, GifCategory.Type.NORMAL));
        }
    }

    public void initStickerScreen(String startingKeyword) {
        // Reads the preferences again so that category changes saved since the view was inflated
        // show up.
        readValues();
        // The gallery loads the caller's keyword, while the strip below is reset to Trending. The
        // highlighted chip therefore need not match the keyword just loaded.
        galleryView.loadInitialData(createStickerRequest(startingKeyword), selectionListener, viewListener);
        categoriesAdapter.setCurrentSelectedPosition(0);
        // Hands over the same list the adapter already holds. The call makes the adapter take its
        // contents again after readValues.
        categoriesAdapter.setCategories(categories);
    }

    @Override
    public void onCategorySelected(GifCategory category) {
        if (category.getType() == GifCategory.Type.NORMAL) {
            galleryView.loadInitialData(createStickerRequest(category.getName()), selectionListener, viewListener);
        } else if (category.getType() == GifCategory.Type.TRENDING) {
            // Trending sends an empty keyword instead of the chip's display name.
            galleryView.loadInitialData(createStickerRequest(""), selectionListener, viewListener);
        }
    }

    private GifRequest createStickerRequest(String category) {
        // Writes a static field of the gallery library before each request. The language therefore
        // applies to every request made after this point, not just this one.
        org.ramanugen.gifex.source.zenrizo.constants.ZenrizoConstants.ZENRIZO_LANG = ZenrizoConstants.ZENRIZO_LANG_PARAMETER.toLowerCase();
        GifRequest request = new GifRequest();
        request.apiKey = ZenrizoConstants.ZENRIZO_API_KEY;
        // getRAMSize returns whole megabytes, so the threshold is compared in MB. Devices at or
        // above it get the larger overall limit.
        if (ZenrizoUtils.getRAMSize(getContext()) >= ZenrizoConstants.GIFS_THRESHOLD_RAM_SIZE) {
            request.maxLimit = ZenrizoConstants.MAX_GIFS_LIMIT;
        } else {
            request.maxLimit = ZenrizoConstants.MAX_GIFS_LIMIT_FOR_LOW_RAM_DEVICES;
        }
        request.keyword = category;
        // maxLimit caps the whole session, while eachRequestLimit sets the size of each fetched
        // page.
        request.eachRequestLimit = ZenrizoConstants.EACH_GIF_REQUEST;
        // This source is what makes the shared gallery view load stickers instead of GIFs.
        request.source = GifSource.ZENRIZO_STICKERS;
        return request;
    }

    public void setOnZenrizoItemSelectionListener(ZenrizoController.ZenrizoItemSelectionListener listener) {
        mZenrizoItemSelectionListener = listener;
    }
}
