/*
 * Provides static helpers for the GIF and sticker panel. They check connectivity, convert dp to
 * pixels, read total RAM in MB, create time-stamped cache files and copy files. The methods share
 * no state, and each one takes what it needs as parameters.
 */
package zenrizo;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small static helpers for the GIF and sticker panel.
 */
public class ZenrizoUtils {

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes before isConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. 12 dp at density 2.75 is 33.0, which gives 33 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Total memory of the device in MB.
     */
    public static long getRAMSize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Integer division drops the remainder. A totalMem of 3,221,225,472 bytes gives 3072.
        return memoryInfo.totalMem / (1024 * 1024);
    }

    /**
     * Creates a new file in the cache directory that the FileProvider shares (cache-path
     * ZENRIZO_DIR). The callers pass the extension, so the file gets a time-stamped name ending
     * with imageName.
     */
    public static File makeDirectoryAndCreateFile(Context context, String imageName) {
        File directory = new File(context.getCacheDir(), ZenrizoConstants.ZENRIZO_DIR);
        // The boolean result is ignored, so a directory that already exists is not treated as an
        // error.
        directory.mkdirs();
        // The millisecond prefix keeps repeated calls from sharing a name. A prefix of 12345 with
        // ".png" gives "12345.png".
        File file = new File(directory, System.currentTimeMillis() + imageName);
        try {
            // An IOException here is only printed, and the File object is returned either way.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void copyFile(File source, File destination) {
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(destination);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the bytes actually read into the 8 KB buffer.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            // Errors are printed rather than thrown, so callers get no signal that the copy
            // failed.
            e.printStackTrace();
        }
    }
}
