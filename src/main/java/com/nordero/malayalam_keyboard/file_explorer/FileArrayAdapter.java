/*
 * Builds list rows for Item objects. Each row shows the name, data and date text, an icon found by
 * the drawable name the Item gives, and a background that marks the navigation rows.
 */
package com.nordero.malayalam_keyboard.file_explorer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.malayalam_keyboard.R;

import java.util.List;

public class FileArrayAdapter extends ArrayAdapter<Item> {

	private Context c;
	private int id;
	private List<Item> items;

	public FileArrayAdapter(Context context, int textViewResourceId,
			 List<Item> objects) {
		super(context, textViewResourceId, objects);
		c = context;
		id = textViewResourceId;
		items = objects;
	}

	/**
	 * Reads from the list passed to the constructor, which is the same list the superclass holds.
	 */
	public Item getItem(int i) {
		return items.get(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		try {
			// Inflates a new row only when no recycled view is offered; a recycled row has its
			// fields overwritten below.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) c
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(id, null);
			}
			final Item o = items.get(position);
			if (o != null) {
				TextView t1 = (TextView) v.findViewById(R.id.TextView01);
				TextView t2 = (TextView) v.findViewById(R.id.TextView02);
				TextView t3 = (TextView) v.findViewById(R.id.TextViewDate);
				ImageView iView = (ImageView) v.findViewById(R.id.fd_Icon1);
				
				String uri = "drawable/"+o.getImage();
				int imageResource = c.getResources().getIdentifier(uri, null,
						c.getPackageName());
				Drawable image = c.getResources().getDrawable(imageResource);
				
				iView.setImageDrawable(image);

				if (t1 != null) {
					t1.setText(o.getName());
				}
				if (t2 != null) {
					t2.setText(o.getData());
				}
				if (t3 != null) {
					t3.setText(o.getDate());
				}
				// The row is gray only when it is at position 0 or 1 and its icon is ic_back or
				// ic_select; every other row is white.
				if((!(position == 0 || position == 1)) || (!(o.getImage().equalsIgnoreCase("ic_back") || o.getImage().equalsIgnoreCase("ic_select")))){
					v.setBackgroundColor(Color.WHITE);
				}else{
					v.setBackgroundColor(Color.LTGRAY);
				}
				t1.setTextColor(Color.BLACK);
			}
		} catch (Exception e) {
		}
		// If anything above fails, the row is returned as far as it was filled, possibly blank.
		return v;
	}

}
