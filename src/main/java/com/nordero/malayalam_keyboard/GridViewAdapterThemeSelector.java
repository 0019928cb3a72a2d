package com.nordero.malayalam_keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Grid of theme previews for the theme picker dialog. The theme in use is framed; tapping a cell
 * stores its position in currentSelection and dismisses the dialog.
 */
public class GridViewAdapterThemeSelector extends ArrayAdapter<BeanThemeItem> {
	private int layoutResourceId;
	private int selectedTheme;
	private AlertDialog dialog;
	/**
	 * -1 until a cell is tapped, then the tapped position.
	 */
	public int currentSelection = -1;

	public GridViewAdapterThemeSelector(Context context, int layoutResourceId, ArrayList<BeanThemeItem> data, int selectedTheme, AlertDialog dialog) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.selectedTheme = selectedTheme;
		this.dialog = dialog;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		ImageView image = (ImageView) row.findViewById(R.id.iv_theme_image);
		image.setImageBitmap(getItem(position).getImage());
		row.setBackgroundColor(position == selectedTheme ? Color.rgb(255, 64, 129) : Color.TRANSPARENT);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentSelection = position;
				dialog.dismiss();
			}
		});
		return row;
	}
}
