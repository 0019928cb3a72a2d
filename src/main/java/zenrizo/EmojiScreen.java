package zenrizo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordero.malayalam_keyboard.R;

import java.util.ArrayList;

/**
 * Keyboard panel listing the emoticons block (U+1F600 to U+1F64F) in a grid.
 */
public class EmojiScreen extends LinearLayout {
    private EmojiDataRecyclerViewAdapter adapter;

    public EmojiScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ArrayList<String> emojis = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        adapter = new EmojiDataRecyclerViewAdapter(emojis);
        RecyclerView emojiGrid = findViewById(R.id.emoji_grid);
        emojiGrid.setLayoutManager(new GridLayoutManager(getContext(), 8));
        emojiGrid.setAdapter(adapter);
    }

    public void setOnEmojiClickedListener(EmojiDataRecyclerViewAdapter.EmojiClickListener listener) {
        adapter.setEmojiClickListener(listener);
    }
}
