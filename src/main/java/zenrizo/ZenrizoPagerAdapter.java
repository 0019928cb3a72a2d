/*
 * Serves as the base for ViewPager adapters whose pages are plain views. Subclasses supply
 * getView(position), and each page is added to the container when instantiated and removed when
 * destroyed. The view itself serves as the page key.
 */
package zenrizo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class ZenrizoPagerAdapter extends PagerAdapter {

    private Context mContext = null;
    private Map<String, View> viewState = new HashMap<>();

    public ZenrizoPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public abstract View getView(int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity comparison holds because instantiateItem returns the view it added as the
        // page key.
        return (View) object == view;
    }

    public Context getContext() {
        return mContext;
    }
}
