/*
 * Lets the user pick an image as the keyboard background for portrait or landscape, and saves a
 * scaled JPEG copy of it to a fixed folder. A button click records the orientation in a static
 * flag and opens a chooser. onActivityResult finds the picked file's path and starts
 * ImageDecodeBackgroundLoader. The loader finishes this activity, decodes and scales the image to
 * that orientation's keyboard size, writes the file and relaunches the activity so onCreate shows
 * the new preview. The static singleInstance flag blocks a second loader while one runs, and a
 * confirmation dialog deletes both saved images.
 */
package com.nordero.malayalam_keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class BGImageChooser  extends Activity {

	private String selectedImagePath;
	private String filemanagerstring;
	/**
	 * Set by the two button listeners before the chooser opens, and read later by the background
	 * task to pick the size and the file name. Being static, it keeps its value if the activity is
	 * recreated in the same process.
	 */
	private static boolean isPortraitImageSelection = true;
	private static final int SELECT_PICTURE = 1;
	/**
	 * onCreate, the loader and the delete dialog all build file paths by plain concatenation onto
	 * this, so it needs its trailing slash.
	 */
	private static String FOLDER_PATH = "/data/data/com.nordero.malayalam_keyboard/images/";
	private static String PortraitBgFileName = "portrait.jpg";
	private static String LandscapeBgFileName = "landscape.jpg";
	
	/**
	 * True from the loader's constructor until the end of doInBackground; onActivityResult refuses
	 * to start another loader while it is set.
	 */
	public static boolean singleInstance = false;

	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
		
			super.onCreate(savedInstanceState);
			setContentView(R.layout.bg_image_chooser);
			
			Button buttonPortraitBg = (Button) findViewById(R.id.button_portrait_bg);
			ImageView portraitImageView = (ImageView) findViewById(R.id.iv_portrait_bg);
			// A preview appears only for a file a previous save left behind.
			if (new File(FOLDER_PATH + PortraitBgFileName).isFile())
			{
   				Drawable d=Drawable.createFromPath(FOLDER_PATH + PortraitBgFileName);
   			    portraitImageView.setImageDrawable(d);
   			}
			buttonPortraitBg.setOnClickListener(new PortraitBgButtonOnClickListener());
			
			Button buttonLandscapeBg = (Button) findViewById(R.id.button_landscape_bg);
			ImageView landscapeImageView = (ImageView) findViewById(R.id.iv_landscape_bg);
			if (new File(FOLDER_PATH + LandscapeBgFileName).isFile()) 
			{
				Drawable d=Drawable.createFromPath(FOLDER_PATH + LandscapeBgFileName);
				landscapeImageView.setImageDrawable(d);
   			}
			
			buttonLandscapeBg.setOnClickListener(new LandscapeBgButtonOnClickListener());
			
			//Delete selected images
			Button buttonDeleteImages = (Button) findViewById(R.id.button_delete_images);
			buttonDeleteImages.setOnClickListener(new DeleteButtonOnClickListener());
			
			//Info message
			TextView tvBgChoosenMsg = (TextView)findViewById(R.id.tv_bg_choose_msg);
			// Shows the pixel sizes the saved images are scaled to. For example, a 1080 x 1920
			// screen at density 2.0 gives Portrait:450 h x1080 w, Landscape:400 h x1920 w.
			tvBgChoosenMsg.append("\n" + "(Portrait:" + getPortraitKeyboardHeight() + " h x" + getPortraitKeyboardWidth() + " w, Landscape:" + getLandscapeKeyboardHeight() + " h x" + getLandscapeKeyboardWidth() + " w)");
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 * Creates the toast at once, but inflates its custom layout and shows it in a Runnable posted
	 * to the main looper, so the background task can call it too. The caller gets the toast back
	 * before it is shown, or null if construction throws.
	 */
	public Toast ShowToastInIntentService(final String sText){
		try
		{
	    final Toast toast = new Toast(getApplicationContext());

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
           	LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.amk_toast,(ViewGroup) findViewById(R.id.custom_toast_layout));
    			TextView tv = (TextView) layout.findViewById(R.id.textToShow);
    			tv.setText(sText);
    			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    			toast.setDuration(Toast.LENGTH_LONG);
    			toast.setView(layout);
    			toast.show();
            }
        });
        return toast;
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	protected void onResume()
	{
		try
		{
	       	// onResume and onPause both store true under bgImageChangeStatus, and commit writes it
	       	// synchronously before the lifecycle call continues.
	       	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences (this.getApplicationContext());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("bgImageChangeStatus", true);
			editor.commit();
		}
		catch(Exception ex)
		{
		}
		
		super.onResume();
	}

	@Override
	protected void onPause()
	{   
		try
		{
	       	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences (this.getApplicationContext());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("bgImageChangeStatus", true);
			editor.commit();
		}
		catch(Exception ex)
		{
		}
		
		super.onPause();  
	}
	
	/**
	 * Converts a fixed 200 density-independent pixels to pixels and rounds: density 1.5 gives 300,
	 * and density 2.75 gives 550. Returns 0 if anything throws.
	 */
	private int getLandscapeKeyboardHeight()
	{	
		int keyHeightInt = 0;
		try{
			float keyHeight = 200;
			Resources r = this.getApplicationContext().getResources();
			float px = keyHeight * (r.getDisplayMetrics().density);
			keyHeightInt = Math.round(px);
		}
		catch(Exception err)
		{
		}
		
		return keyHeightInt ;
	}
	
	/**
	 * Takes the longer display side whatever the current orientation, for example 1920 on a 1080 x
	 * 1920 display; returns 0 on failure.
	 */
	private int getLandscapeKeyboardWidth()
	{
		int keyboardWidth = 0;
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			keyboardWidth = (width > height) ? width : height;    
		}
		catch(Exception err)
		{
		}
		return keyboardWidth;
	}

	/**
	 * Works like the landscape height but starts from 225: density 1.5 gives 337.5, which rounds
	 * to 338.
	 */
	private int getPortraitKeyboardHeight()
	{
		int keyHeightInt = 0;
		try{
		     float keyHeight = 225;
		     Resources r = this.getApplicationContext().getResources();
		     float px = keyHeight * (r.getDisplayMetrics().density);
		     keyHeightInt = Math.round(px);
		}
		catch(Exception err)
		{
		}
		return keyHeightInt ;
	}
	
	/**
	 * Takes the shorter display side, so a 1080 x 1920 display gives 1080 in either orientation.
	 */
	private int getPortraitKeyboardWidth()
	{
		int keyboardWidth = 0;
		try
		{
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		keyboardWidth = (width < height) ? width : height; 
		}
		catch(Exception err)
		{
		}
		return keyboardWidth;
	}
	
	class PortraitBgButtonOnClickListener implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			try
			{
				// Must be set before the chooser opens. onActivityResult receives only the request
				// code, so this flag is what tells the loader which orientation the picked image
				// is for.
				isPortraitImageSelection = true;
				
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Both listeners use SELECT_PICTURE, the only request code onActivityResult
				// handles.
				startActivityForResult(Intent.createChooser(intent,
						"Select Picture"), SELECT_PICTURE);
			}
			catch(Exception err)
			{
				
			}
			
		}
	}
	
	class LandscapeBgButtonOnClickListener implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			try
			{
				isPortraitImageSelection = false;
				
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent,
						"Select Picture"), SELECT_PICTURE);
			}
			catch(Exception err)
			{
				
			}
		}
	}
	
	//Delete selected images (file located in internal memory) 
	class DeleteButtonOnClickListener implements View.OnClickListener 
	{
		public void onClick(View v) {
			// Nothing is deleted here; the files go only when the dialog's Ok button runs the
			// handler built in showDialog.
			try
			{
				//delete confirmation
				showDialog("Remove selected images", "Are you sure to delete?", "Ok", "", "Cancel");
			}
			catch(Exception ex)
			{
			}
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Cancelled picks, other request codes and a null result intent all fall through with no
		// message.
		if (resultCode == RESULT_OK) 
		{
			try
			{
				if (requestCode == SELECT_PICTURE) 
				{
					if(data != null)
					{
						Uri selectedImageUri = data.getData();
						
						// A null URI from getData throws here, and the outer catch swallows it.
						filemanagerstring = selectedImageUri.getPath();
						selectedImagePath = getPath(selectedImageUri);
						
						Log.i("BGImageChooser", "path2:" + selectedImagePath);
						Log.i("BGImageChooser", "path1:" + filemanagerstring);
						
			            // Prefers the file path the media store reports and falls back to the path
			            // part of the URI. If neither names an existing file, the user gets the
			            // error toast.
			            String imagePath = (selectedImagePath == null) ? filemanagerstring : selectedImagePath;
			            
			            File selectedFile = new File(imagePath);
						
			    		if (selectedFile.exists()) 
			    		{
			    			// The flag is checked here and set in the loader's constructor, both
			    			// on the main thread, so two quick results can't both start a loader.
			    			if(singleInstance == false)
			    			{
				    			new ImageDecodeBackgroundLoader(selectedFile).execute();
			    			}
			    			else
			    			{
			    				Toast.makeText(getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();; 
			    			}
			    		}
			    		else
			    		{
			    			Toast.makeText(getApplicationContext(), "Selected image can't load, please try from another folder.", Toast.LENGTH_SHORT).show();; 
			    		}
					}
				}
			}
			catch(Exception ex)
			{
				
			}
		}
	}
	
	//Decode, scale and save the selected image in the background
	class ImageDecodeBackgroundLoader extends AsyncTask<Void, Void, Void>
	{
		File imageFile;
		/**
		 * The processing toast, cancelled once the image is saved or has failed.
		 */
		Toast toast;
		/**
		 * Relaunches this activity when processing ends; it is built in the constructor on the
		 * calling thread.
		 */
		Intent intent;
		
		/**
		 * Runs on the caller's thread before execute, so singleInstance is already true when
		 * onActivityResult returns.
		 */
		public ImageDecodeBackgroundLoader(File imageFile){
			singleInstance = true;
			toast = ShowToastInIntentService("Processing.....");
			intent = new Intent(getApplicationContext(), BGImageChooser.class);
			this.imageFile = imageFile;
		}
		 
		@Override
		protected void onPreExecute() {}
		 
		@Override
		protected Void doInBackground(Void... voids) {
			try{
				// publishProgress reaches only the empty onProgressUpdate. The activity is then
				// finished, so the startActivity below brings up a fresh instance whose onCreate
				// loads the new preview.
				publishProgress();
				
				//Terminate the current activity
				finish();
				
				//Image processing
				int height;
				int width;
				String destinationFileName;
				
				// The flag set by the button listener chooses both the target size and which of
				// the two files is overwritten.
				if(isPortraitImageSelection)
				{
					height = getPortraitKeyboardHeight();
					width = getPortraitKeyboardWidth();
					destinationFileName = FOLDER_PATH + PortraitBgFileName;
				}
				else
				{
					height = getLandscapeKeyboardHeight();
					width = getLandscapeKeyboardWidth();
					destinationFileName = FOLDER_PATH + LandscapeBgFileName;
				}
				
				// Sampling keeps the decoded bitmap near the target size, and the scale step then
				// forces exactly width x height, ignoring the picture's aspect ratio. A null
				// decode makes createScaledBitmap throw, which lands in the catch below.
				Bitmap originalImageBitmap = decodedBitmap(imageFile.getAbsolutePath(), width, height);
				Bitmap mutableBitmap = Bitmap.createScaledBitmap(originalImageBitmap,
						  width, height, true);
				// The same bitmap comes back when it already has the target size
				if (mutableBitmap != originalImageBitmap) originalImageBitmap.recycle();
				System.gc();
				
				if (mutableBitmap != null) 
				{
				    File rowFileDir = new File(FOLDER_PATH);
					if (!rowFileDir.exists())
					{
						// Creates the images folder on the first save.
						rowFileDir.mkdirs();
					}
					
					File file = new File(destinationFileName);
					// Removes the earlier image for the same orientation before writing.
					if(file.isFile())
					{
						file.delete();
					}
					
					// try-with-resources closes the stream even when compress throws. The JPEG
					// quality is 75 out of 100.
					try (FileOutputStream outs = new FileOutputStream(destinationFileName))
					{
						mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outs);
					}
					// Recycled only after compress has read its pixels.
					mutableBitmap.recycle();
					
					//Restart 
					startActivity(intent);
					
					//Processing message cancel
					if(toast != null  )
					{
						toast.cancel();
					}
					System.gc();
				}
			}
			catch(Exception err)
			{
				// A picture that can't be decoded or saved
				if(toast != null) toast.cancel();
				// Runs on the worker thread, and the helper posts the display to the main thread.
				// The activity is relaunched here too, so the screen comes back after a failure.
				ShowToastInIntentService("Selected image can't load, please try from another folder.");
				startActivity(intent);
			}
			
			// Cleared on both the success and the failure path, so the next pick can start a
			// loader.
			singleInstance = false;
			return null;
		}
		 
		@Override
		protected void onProgressUpdate(Void... progress) {
		}
		 
		@Override
		protected void onPostExecute(Void result) 
		{
		}
	}
	
	/**
	 * Queries the media store file-path column for the URI through the activity's managed query
	 * and returns the first row's value. Returns null when there is no cursor, the column is
	 * absent or there are no rows; onActivityResult then uses the URI's own path.
	 */
	public String getPath(Uri uri) {
		
		
		String[] projection = { MediaStore.MediaColumns.DATA };
		 
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		//Without a cursor, a data column or a row the path can't be resolved here
		if(cursor!=null)
		{
		int column_index = cursor
		.getColumnIndex(MediaStore.Images.Media.DATA);
		if(column_index != -1 && cursor.moveToFirst())
		return cursor.getString(column_index);
		}
		
		return null;
		}
	
	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
	 * without allocating pixels; the second decodes with the sample size worked out from them.
	 * Returns null on exception, and BitmapFactory itself returns null for a file it can't decode.
	 */
	public static Bitmap decodedBitmap(String file, int width, int height) {
		try 
		{
			// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);
	
			// Calculate sample size
			options.inSampleSize = calculateInSampleSize(options, width,height);
	
			// Decode bitmap with sample size
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file, options);
		}
		catch(Exception err)
		{
			return null;
		}
	}

	/**
	 * Example: a 4000 x 3000 picture for a 1080 x 450 target gives a width ratio of round(3.70) =
	 * 4 and a height ratio of round(6.67) = 7. The smaller, 4, is chosen, so the decode comes out
	 * about 1000 x 750. An image no larger than the target on both sides keeps 1, as does a failed
	 * bounds pass, which leaves the sizes at -1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
	
		if (height > reqHeight || width > reqWidth) 
		{
			try
			{
				// Calculate ratios of height and width to requested height and width
				int heightRatio = Math.round((float) height / (float) reqHeight);
				// A ratio rounds to 0 when that side is under half its target; the decoder treats
				// any sample size of 1 or less as 1.
				int widthRatio = Math.round((float) width / (float) reqWidth);
	
				// Choose the smallest ratio as inSampleSize value, this will guarantee
				// a final image with both dimensions larger than or equal to the
				// requested height and width.
				inSampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;
			}
			catch(Exception err)
			{
			}
		}
	
		return inSampleSize;
	}
	
	/**
	 * Builds and shows a cancelable alert. A button is added only when its label is non-empty; Ok
	 * deletes the saved images and Cancel just closes the dialog.
	 */
	public void showDialog(String title, String msg,String positiveLabel, String neutralLabel, String negativeLabel)
	{
		try{

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg);
			builder.setTitle(title);
			builder.setCancelable(true);
			
			//Positive button
			if(!positiveLabel.equals("")){
				builder.setPositiveButton(positiveLabel,
			        new DialogInterface.OnClickListener() 
					{
						
						public void onClick(DialogInterface dialog, int which) 
			           {
							// Each file is deleted and its preview cleared only if it exists, so
							// Ok with nothing saved changes nothing.
							ImageView portraitImageView = (ImageView) findViewById(R.id.iv_portrait_bg);
							File file = new File(FOLDER_PATH + PortraitBgFileName);
						    if(file.isFile())
							{
						    	file.delete();
						    	portraitImageView.setImageDrawable(null);
							}
						    
						    ImageView landscapeImageView = (ImageView) findViewById(R.id.iv_landscape_bg);
						    file = new File(FOLDER_PATH + LandscapeBgFileName);
						    if(file.isFile())
							{
						    	file.delete();
						    	landscapeImageView.setImageDrawable(null);
							}
			           }
			    });
			}
			
			//Negative Button
			if(!negativeLabel.equals("")){
				builder.setNegativeButton(negativeLabel,
			        new DialogInterface.OnClickListener() 
					{
						
						public void onClick(DialogInterface dialog, int which) 
			           {
							dialog.cancel();
			           }
			    });
			}
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		catch(Exception ex)
		{
			
		}
	}
	
}
