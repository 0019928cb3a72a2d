/*
 * Lets the user browse folders and pick a path, which is saved in the default SharedPreferences
 * under a key given by the launching Intent. The Intent's MODE decides what can be picked: in mode
 * 1 a "Select this folder" row is offered and tapping a file only shows a toast, while in mode 0
 * tapping a file picks it. onCreate opens the saved path, or its parent folder, and fill lists a
 * folder. onListItemClick either navigates by calling fill again or saves the path, sets the
 * static isItemClicked and finishes.
 */
package com.nordero.malayalam_keyboard.file_explorer;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.nordero.malayalam_keyboard.R;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends ListActivity {

	private File currentDir;
	private FileArrayAdapter adapter;
	private String defaultPathPrefKey = "";
	private int mode = 0;
	public static String DEFAULT_PATH_SHARED_PREF = "DEFAULT_PATH";
	public static String MODE = "MODE";
	/**
	 * This flag is static, so it outlives the activity. It is reset in onCreate and set only after
	 * a path is saved.
	 */
	public static boolean isItemClicked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				defaultPathPrefKey = extras.getString(DEFAULT_PATH_SHARED_PREF);
				mode = extras.getInt(MODE);
			}
			isItemClicked = false;
			
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			String path = settings.getString(defaultPathPrefKey,
					"");
			// An empty or unset preference, a path that no longer exists, or a folder that can't
			// be read all lead to /mnt/.
			if (path.length() != 0) {
				File f = new File(path);
				if (f.isDirectory()) {
					currentDir = f.getAbsoluteFile();
				} else if (f.isFile()) {
					// if selected file is not folder then show its parents
					// folder contents
					currentDir = f.getParentFile();
				} else {
					currentDir = new File("/mnt/");
				}
			} else {
				currentDir = new File("/mnt/");
			}
			if (!currentDir.exists() || !currentDir.canRead()) {
				currentDir = new File("/mnt/");
			}
			fill(currentDir);
		} catch (Exception e) {
			currentDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/");
		}
	}

	private void fill(File f) {
		try {
			File[] dirs = f.listFiles();
			List<Item> dir = new ArrayList<Item>();
			List<Item> fls = new ArrayList<Item>();
			// listFiles gives null for an unreadable folder; the loop then throws, the catch skips
			// the update, and the previous list stays.
			for (File ff : dirs) {
				Date docDOB = new Date(ff.lastModified());
				DateFormat dateFormat = DateFormat.getDateTimeInstance();

				String docCreated = dateFormat.format(docDOB);
				if (ff.isDirectory()) {

					File[] fbuf = ff.listFiles();
					int buf = 0;
					if (fbuf != null) {
						buf = fbuf.length;
					} else
						buf = 0;
					// A count of 1 gives "1 item" and any other count gives "<n> items".
					String num_item = String.valueOf(buf);
					if (buf == 1)
						num_item = num_item + " item";
					else
						num_item = num_item + " items";

					dir.add(new Item(ff.getName(), num_item, docCreated,
							ff.getAbsolutePath(), "ic_folder"));
				} else {
					fls.add(new Item(ff.getName(), ff.length() + " Byte",
							docCreated, ff.getAbsolutePath(), "ic_file_browser"));
				}
			}
			// Folders and files are sorted separately by Item's own ordering, so all folders come
			// before all files.
			Collections.sort(dir);
			Collections.sort(fls);
			dir.addAll(fls);
			// The "Go back" row always comes first and points to the parent. At the root
			// getParent() is null, so tapping it throws in onListItemClick and the tap is ignored.
			dir.add(0, new Item(f.getAbsolutePath(), "Go back", "",
					f.getParent(), "ic_back"));
			if (mode == 1) {
				dir.add(1, new Item(f.getAbsolutePath(), "Select this folder",
						"", f.getAbsolutePath(), "ic_select"));
			}
			adapter = new FileArrayAdapter(FileChooser.this,
					R.layout.file_view, dir);
			this.setListAdapter(adapter);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		try {
			Item o = adapter.getItem(position);
			// The kind of row is told by the icon name that fill set.
			if (o.getImage().equalsIgnoreCase("ic_folder")
					|| o.getImage().equalsIgnoreCase("ic_back")) {
				currentDir = new File(o.getPath());
				fill(currentDir);
			} else {
				if (o.getImage().equalsIgnoreCase("ic_select")) {
					onFileClick(o);
				} else if (mode == 0) {
					onFileClick(o);
				} else {
					Toast.makeText(getApplicationContext(),
							"Item is a file,Select Folder", Toast.LENGTH_LONG)
							.show();
				}
			}
		} catch (Exception e) {
		}
	}

	private void onFileClick(Item o) {
		try {
			String filePath = o.getPath();

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).edit();
			// commit writes synchronously, so the path is stored before the activity finishes.
			editor.putString(defaultPathPrefKey, filePath);
			editor.commit();

			isItemClicked = true;
		} catch (Exception e) {
		}
		// Closes the chooser even when saving failed; isItemClicked then stays false.
		finish();

	}
}
