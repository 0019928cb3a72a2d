/*
 * Hosts the GIF picker, with a gallery view filling the top and a horizontal strip of category
 * chips along the bottom, both found by id after inflation. onFinishInflate reads the category
 * list from shared preferences, fixes the strip height and wires the chip adapter. initGifScreen
 * and onCategorySelected then build a GifRequest and ask the gallery to load it from scratch. A
 * tap in the gallery sets the item's type to 2 and passes it on to the controller's listener. The
 * categories list is refilled in place each time readValues runs, and the same list is handed to
 * the adapter.
 */
package zenrizo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordero.malayalam_keyboard.R;

import java.util.ArrayList;

import org.ramanugen.gifex.adapter.GalleryAdapter;
import org.ramanugen.gifex.constants.GifSource;
import org.ramanugen.gifex.model.GifRequest;
import org.ramanugen.gifex.model.ImageObject;
import org.ramanugen.gifex.utils.VisiblityChecker;
import org.ramanugen.gifex.view.GifGalleryView;
import org.ramanugen.gifex.view.GifImageView;

public class GifsScreen extends LinearLayout
        implements GifCategoriesAdapter.GifCategorySelectionListener, GifGalleryView.ItemViewListener {
    private Context mContext;
    private GifGalleryView galleryView;
    private RecyclerView categoriesView;
    private GifCategoriesAdapter categoriesAdapter;
    /**
     * Set by setOnZenrizoItemSelectionListener and null until then.
     */
    private ZenrizoController.ZenrizoItemSelectionListener mZenrizoItemSelectionListener;
    /**
     * Both callbacks set the item to type 2 and then call the controller's listener without a null
     * check. setOnZenrizoItemSelectionListener must therefore run before any item can be tapped.
     */
    private GalleryAdapter.ItemSelectionListener selectionListener = new GalleryAdapter
            .ItemSelectionListener() {
        @Override
        public void onItemSelected(ImageObject item) {
            item.setType(2);
            mZenrizoItemSelectionListener.onZenrizoItemSelected(item);
        }

        @Override
        public void onItemURLSelected(ImageObject item) {
            item.setType(2);
            mZenrizoItemSelectionListener.onZenrizoItemURLSelected(item.getUrl());
        }
    };

    /**
     * Passed to the gallery with every load. Its callback has an empty body, so items reported as
     * viewed go no further.
     */
    private GifGalleryView.ItemViewListener viewListener = new GifGalleryView.ItemViewListener() {
        @Override
        public void onItemViewed(String url) {
        }
    };
    /**
     * Forwards a loaded creative's URL to viewListener only when VisiblityChecker accepts the view
     * with the argument 10.
     */
    private GifImageView.CreativeLoadStatusCallBack creativeLoadStatusCallBack = new GifImageView.CreativeLoadStatusCallBack() {
        @Override
        public void onLoaded(View view, String url) {
            if (VisiblityChecker.isVisibleEnough(view, 10)) {
                viewListener.onItemViewed(url);
            }
        }
    };
    /**
     * Height of the category strip in pixels, read from R.dimen.categories_height in
     * onFinishInflate. It stays zero until then.
     */
    private int bottomRowHeight;
    /**
     * After readValues this list holds a localized Trending entry at index 0 and then the stored
     * names. It is given to the adapter in initViews and again in initGifScreen.
     */
    private ArrayList<GifCategory> categories = new ArrayList<>();

    @Override
    public void onItemViewed(String itemURL) {
    }

    public GifsScreen(Context context) {
        super(context);
        init(context);
    }

    public GifsScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GifsScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Lets LinearLayout measure first, then measures both children again against the inner size
     * left after padding. The value returned by measureParts is discarded, so this view keeps the
     * size that super.onMeasure gave it. Both child fields must already be set by onFinishInflate.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int heightSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        measureParts(widthSize, heightSize);
    }

    /**
     * Example: with 600 px available and a 120 px strip, the strip gets 120 and the gallery gets
     * 480. A GONE strip takes no space, which leaves the gallery the full 600.
     */
    private int measureParts(int widthSize, int heightSize) {
        int totalHeight = 0;
        // Always make the bottom row exactly the height of the icons, and the top view
        // share the rest of the size.
        int scWidth = widthSize;
        int scHeight = heightSize;
        if (categoriesView.getVisibility() != GONE) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(scWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(bottomRowHeight, MeasureSpec.EXACTLY);
            categoriesView.measure(childWidthSpec, childHeightSpec);
            totalHeight += bottomRowHeight;
            scHeight -= bottomRowHeight;
        }

        if (galleryView.getVisibility() != GONE) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(scWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(scHeight, MeasureSpec.EXACTLY);
            galleryView.measure(childWidthSpec, childHeightSpec);
            totalHeight += galleryView.getMeasuredHeight();
        }
        return totalHeight;
    }

    /**
     * Order matters here: categories must be filled before initViews hands them to the adapter,
     * and both child views must be found before the first measure pass reads them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        readValues();
        bottomRowHeight = (int) getResources().getDimension(R.dimen.categories_height);
        initViews();
    }

    /**
     * Falls back to R.string.gif_cat when the controller has not stored a list yet. The stored
     * string is split on commas, and each piece becomes a NORMAL category unless it equals
     * trending ignoring case. For example, Love,Trending,Happy gives Trending, Love, Happy. Pieces
     * are not trimmed, and an empty stored string yields one NORMAL category with an empty name.
     */
    private void readValues() {
        SharedPreferences prefs =
                ((getContext().getSharedPreferences(ZenrizoController.PREF_XML, Context.MODE_PRIVATE)));
        String gif_cat_raw = prefs.getString(ZenrizoController.SHARED_PREF_GIF_CATEGORIES,
                getContext().getString(R.string.gif_cat));
        String gif_cat[] = gif_cat_raw.split(",");
        categories.clear();
        categories.add(new GifCategory(getResources()
                .getString(R.string.trending), GifCategory.Type.TRENDING));
        for (String category : gif_cat) {
            if (!category.toLowerCase().equals("trending"))
                categories.add(new GifCategory(category, GifCategory.Type.NORMAL));
        }
    }

    /**
     * Builds the bottom strip as a horizontal RecyclerView with 12 dp spacing between chips. The
     * adapter gets the selected and unselected text colours and reports taps back to
     * onCategorySelected.
     */
    private void initViews() {
        galleryView = findViewById(R.id.gif_space);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        SpacesItemDecoration decoration = new SpacesItemDecoration(ZenrizoUtils.dpToPx(getContext(), 12));
        categoriesView = findViewById(R.id.gif_categories_view);
        categoriesView.setHasFixedSize(true);
        categoriesView.setLayoutManager(horizontalLayoutManager);
        categoriesView.addItemDecoration(decoration);
        categoriesAdapter = new GifCategoriesAdapter(categories,
                getResources().getColor(R.color.category_textview_selected), getResources().getColor(R.color.category_textview));
        categoriesAdapter.setSelectionListener(this);
        categoriesView.setAdapter(categoriesAdapter);
    }

    /**
     * Re-reads the categories on every open so that a list stored by ZenrizoController shows up.
     * The selection resets to 0, which readValues guarantees is Trending.
     */
    public void initGifScreen(String startingKeyword) {
        readValues();
        switchToGifexGallery();
        // The starting keyword is the search term. An empty keyword, which is what the controller
        // passes, is the same request that the Trending chip sends.
        GifRequest request = createGifRequest(startingKeyword);
        galleryView.loadInitialData(request, selectionListener, viewListener);
        categoriesAdapter.setCurrentSelectedPosition(0);
        categoriesAdapter.setCategories(categories);
    }

    /**
     * Trending is requested with an empty keyword and a NORMAL category with its name. Either way
     * the gallery is reloaded from the start. A type other than these two falls through without
     * any load.
     */
    @Override
    public void onCategorySelected(GifCategory category) {
        if (category.getType() == GifCategory.Type.NORMAL) {
            switchToGifexGallery();
            GifRequest request = createGifRequest(category.getName());
            galleryView.loadInitialData(request, selectionListener, viewListener);
        } else if (category.getType() == GifCategory.Type.TRENDING) {
            switchToGifexGallery();
            GifRequest request = createGifRequest("");
            galleryView.loadInitialData(request, selectionListener, viewListener);
        }

    }

    /**
     * Only ever makes the gallery visible; nothing in this class hides it.
     */
    private void switchToGifexGallery() {
        if (galleryView.getVisibility() == View.GONE) {
            galleryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the library's static language field on every call, so each request goes out with the
     * lowercased language parameter. The total cap depends on device memory: when getRAMSize is at
     * or above 2048 the cap is 500, and below it the cap is 200. In both cases 25 is the
     * per-request limit.
     */
    private GifRequest createGifRequest(String category) {
        org.ramanugen.gifex.source.zenrizo.constants.ZenrizoConstants.ZENRIZO_LANG = ZenrizoConstants.ZENRIZO_LANG_PARAMETER.toLowerCase();
        GifRequest request = new GifRequest();
        request.apiKey = ZenrizoConstants.ZENRIZO_API_KEY;
        if (ZenrizoUtils.getRAMSize(getContext()) >= ZenrizoConstants.GIFS_THRESHOLD_RAM_SIZE) {
            request.maxLimit = ZenrizoConstants.MAX_GIFS_LIMIT;
        } else {
            request.maxLimit = ZenrizoConstants.MAX_GIFS_LIMIT_FOR_LOW_RAM_DEVICES;
        }
        request.keyword = category;
        request.eachRequestLimit = ZenrizoConstants.EACH_GIF_REQUEST;
        request.source = GifSource.ZENRIZO;
        return request;
    }

    /**
     * Passing false returns early and leaves the current layer type as it is. Passing true
     * switches this view to a hardware layer.
     */
    public void setHardwareAcceleratedDrawingEnabled(boolean enabled) {
        if (!enabled) {
            return;
        }
        this.setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Called from ZenrizoController.init with the same listener that StickersScreen receives.
     */
    public void setOnZenrizoItemSelectionListener(ZenrizoController.ZenrizoItemSelectionListener listener) {
        mZenrizoItemSelectionListener = listener;
    }

}
