package zenrizo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordero.malayalam_keyboard.R;

import java.util.ArrayList;

/**
 * The horizontal category strip. The selected category is drawn in selectedColor, the others in
 * normalColor; a tap selects the category and tells the listener.
 */
public class GifCategoriesAdapter extends RecyclerView.Adapter<GifCategoriesAdapter.CategoryViewHolder> {
    private ArrayList<GifCategory> categories;
    private int selectedColor;
    private int normalColor;
    private int currentSelectedPosition = 0;
    private GifCategorySelectionListener selectionListener;

    public GifCategoriesAdapter(ArrayList<GifCategory> categories, int selectedColor, int normalColor) {
        this.categories = categories;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    public void setSelectionListener(GifCategorySelectionListener listener) {
        selectionListener = listener;
    }

    public void setCurrentSelectedPosition(int position) {
        currentSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setCategories(ArrayList<GifCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zenrizo_category_item, parent, false);
        return new CategoryViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.textView.setText(categories.get(position).getName());
        holder.textView.setTextColor(position == currentSelectedPosition ? selectedColor : normalColor);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        CategoryViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    setCurrentSelectedPosition(position);
                    if (selectionListener != null)
                        selectionListener.onCategorySelected(categories.get(position));
                }
            });
        }
    }

    public interface GifCategorySelectionListener {
        void onCategorySelected(GifCategory category);
    }
}
