// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// a two-row horizontal grid that pages through the Zenrizo API's search
// (GET {zenrizo.api.base}/v1/search?q=&type=gif|sticker&limit=&offset=&api_key=&lang=) with the client given to
// Gifex.init, and shows the images it lists.
package org.ramanugen.gifex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ramanugen.gifex.Gifex;
import org.ramanugen.gifex.adapter.GalleryAdapter;
import org.ramanugen.gifex.constants.GifSource;
import org.ramanugen.gifex.model.GifRequest;
import org.ramanugen.gifex.model.ImageObject;
import org.ramanugen.gifex.source.zenrizo.constants.ZenrizoConstants;
import org.ramanugen.gifex.utils.VisiblityChecker;

public class GifGalleryView extends RecyclerView {
    private static final int ROWS = 2;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GifRequest request;
    private GalleryAdapter galleryAdapter;
    private ItemViewListener itemViewListener;
    private Call currentCall;
    private int nextOffset;
    private int total;

    public GifGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new GridLayoutManager(context, ROWS, GridLayoutManager.HORIZONTAL, false));
        // The next page is asked for when the last shown cell comes within half a page of the end.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (request == null)
                    return;
                int lastVisible = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisible >= galleryAdapter.getItemCount() - request.eachRequestLimit / 2)
                    loadNextPage();
            }
        });
    }

    /**
     * Starts over with an empty gallery for this request and fetches its first page. A page still
     * on its way for an earlier request is dropped.
     */
    public void loadInitialData(GifRequest request, GalleryAdapter.ItemSelectionListener selectionListener, ItemViewListener viewListener) {
        if (currentCall != null)
            currentCall.cancel();
        currentCall = null;
        this.request = request;
        itemViewListener = viewListener;
        galleryAdapter = new GalleryAdapter(selectionListener, new GifImageView.CreativeLoadStatusCallBack() {
            @Override
            public void onLoaded(View view, String url) {
                if (itemViewListener != null && VisiblityChecker.isVisibleEnough(view, 50))
                    itemViewListener.onItemViewed(url);
            }
        });
        setAdapter(galleryAdapter);
        nextOffset = 0;
        total = request.maxLimit;
        loadNextPage();
    }

    /**
     * One page at a time, until the result count or the request's maxLimit is reached. A failed
     * page is asked for again on the next scroll.
     */
    private void loadNextPage() {
        if (currentCall != null || nextOffset >= Math.min(total, request.maxLimit))
            return;
        String keyword = request.keyword == null || request.keyword.isEmpty() ? "trending" : request.keyword;
        HttpUrl url = HttpUrl.parse(System.getProperty("zenrizo.api.base", "https://api.zenrizo.com") + "/v1/search")
                .newBuilder()
                .addQueryParameter("q", keyword)
                .addQueryParameter("type", request.source == GifSource.ZENRIZO_STICKERS ? "sticker" : "gif")
                .addQueryParameter("limit", String.valueOf(Math.min(request.eachRequestLimit, request.maxLimit - nextOffset)))
                .addQueryParameter("offset", String.valueOf(nextOffset))
                .addQueryParameter("api_key", request.apiKey)
                .addQueryParameter("lang", ZenrizoConstants.ZENRIZO_LANG)
                .build();
        final Call call = Gifex.getConfiguration().getHttpClient().newCall(new Request.Builder().url(url).build());
        currentCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentCall == call)
                            currentCall = null;
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                final ArrayList<ImageObject> items = new ArrayList<>();
                int resultTotal = 0;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONArray results = json.getJSONArray("results");
                    for (int i = 0; i < results.length(); i++) {
                        items.add(new ImageObject(results.getJSONObject(i).getString("url")));
                    }
                    resultTotal = json.optInt("total", 0);
                } catch (Exception e) {
                    onFailure(c, new IOException(e));
                    return;
                }
                final int pageTotal = resultTotal;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentCall != call)
                            return;
                        currentCall = null;
                        nextOffset += items.size();
                        // An empty page ends the paging even if the total says more.
                        total = items.isEmpty() ? nextOffset : pageTotal;
                        galleryAdapter.addItems(items);
                        if (Gifex.getConfiguration().isPrefetchImages()) {
                            for (ImageObject item : items) {
                                Glide.with(getContext()).load(item.getUrl()).preload();
                            }
                        }
                    }
                });
            }
        });
    }

    public interface ItemViewListener {
        void onItemViewed(String url);
    }
}
