package zenrizo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordero.malayalam_keyboard.R;

import java.util.List;

/**
 * Grid of emoji; a tap hands the emoji's text to the listener.
 */
public class EmojiDataRecyclerViewAdapter extends RecyclerView.Adapter<EmojiDataRecyclerViewAdapter.EmojiViewHolder> {
    private List<String> emojis;
    private EmojiClickListener emojiClickListener;

    public EmojiDataRecyclerViewAdapter(List<String> emojis) {
        this.emojis = emojis;
    }

    public void setEmojiClickListener(EmojiClickListener listener) {
        emojiClickListener = listener;
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zenrizo_emoji_item, parent, false);
        return new EmojiViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, int position) {
        holder.textView.setText(emojis.get(position));
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    class EmojiViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        EmojiViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && emojiClickListener != null)
                        emojiClickListener.onEmojiClicked(emojis.get(position));
                }
            });
        }
    }

    public interface EmojiClickListener {
        void onEmojiClicked(String emoji);
    }
}
