// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// a gallery cell that shows one GIF or sticker through Glide and reports when it has loaded.
package org.ramanugen.gifex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(Color.LTGRAY);
    }

    public void load(final String url, final CreativeLoadStatusCallBack callBack) {
        Glide.with(getContext()).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callBack.onLoaded(GifImageView.this, url);
                return false;
            }
        }).into(this);
    }

    public interface CreativeLoadStatusCallBack {
        void onLoaded(View view, String url);
    }
}
