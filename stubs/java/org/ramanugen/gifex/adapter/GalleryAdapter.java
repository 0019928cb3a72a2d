// Stand-in for the gifex GIF gallery library (served by no registry), written from the app's callers only:
// the cells of GifGalleryView. A tap selects the item; a long press selects its URL.
package org.ramanugen.gifex.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ramanugen.gifex.model.ImageObject;
import org.ramanugen.gifex.view.GifImageView;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {
    private final ArrayList<ImageObject> items = new ArrayList<>();
    private final ItemSelectionListener selectionListener;
    private final GifImageView.CreativeLoadStatusCallBack loadStatusCallBack;

    public GalleryAdapter(ItemSelectionListener selectionListener, GifImageView.CreativeLoadStatusCallBack loadStatusCallBack) {
        this.selectionListener = selectionListener;
        this.loadStatusCallBack = loadStatusCallBack;
    }

    public void addItems(List<ImageObject> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    /**
     * Square cells: the gallery's height shared by its rows.
     */
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int rows = ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount();
        int size = parent.getHeight() / rows;
        GifImageView imageView = new GifImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(2, 2, 2, 2);
        imageView.setLayoutParams(params);
        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.imageView.load(items.get(position).getUrl(), loadStatusCallBack);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        GifImageView imageView;

        ImageViewHolder(GifImageView itemView) {
            super(itemView);
            imageView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        selectionListener.onItemSelected(items.get(position));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return false;
                    selectionListener.onItemURLSelected(items.get(position));
                    return true;
                }
            });
        }
    }

    public interface ItemSelectionListener {
        void onItemSelected(ImageObject item);

        void onItemURLSelected(ImageObject item);
    }
}
