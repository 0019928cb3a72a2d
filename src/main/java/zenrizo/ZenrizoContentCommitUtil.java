/*
 * Sends a GIF or sticker file into the focused editor through the input-content API.
 * isCommitContentSupported checks that an editor and a connection exist, that the editor's package
 * name passes validatePackageName, and that the editor lists a MIME type matching the requested
 * one. doCommitContent then copies the file into the keyboard's own storage and exposes the copy
 * through the FileProvider authority. It commits the copy and grants read access in a way that
 * depends on the platform level.
 */
package zenrizo;

import android.app.AppOpsManager;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import java.io.File;

public class ZenrizoContentCommitUtil {

    /**
     * Check if the editor supports the input content.
     *
     * @param editorInfo the editor to check.
     * @param mimeType   the mime type to check.
     * @return true if supported, false otherwise.
     */
    public static boolean isCommitContentSupported(Context context, @androidx.annotation.Nullable EditorInfo editorInfo,
                                                   String mimeType, InputConnection inputConnection,
                                                   InputBinding inputBinding) {
        if (editorInfo == null) {
            return false;
        }

        if (inputConnection == null) {
            return false;
        }

        if (!validatePackageName(context, editorInfo, inputBinding)) {
            return false;
        }

        final String[] supportedMimeTypes = EditorInfoCompat.getContentMimeTypes(editorInfo);
        for (String supportedMimeType : supportedMimeTypes) {
            if (ClipDescription.compareMimeTypes(mimeType, supportedMimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when there is no package name, and from API 23 on it accepts
     * EditorInfo.packageName as given. Below that it needs the binding's UID and checks that the
     * package belongs to it. From API 19 it uses AppOpsManager.checkPackage, which throws on a
     * mismatch; before that it scans PackageManager.getPackagesForUid.
     */
    private static boolean validatePackageName(Context context, @androidx.annotation.Nullable EditorInfo editorInfo, InputBinding inputBinding) {
        if (editorInfo == null) {
            return false;
        }
        final String packageName = editorInfo.packageName;
        if (packageName == null) {
            return false;
        }
        // In API25 and prior versions, InputMethodManager#getCurrentInputBinding() has a bug
        // that the API returns a wrong UID. b.android.com/225029 So we rather depend on
        // EditorInfo#packageName in such a situation.
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        if (inputBinding == null) {
            Log.d("MS", "inputBinding should not be null here. You are likely to be hitting b.android.com/225029");
            return false;
        }
        final int packageUid = inputBinding.getUid();
        if (Build.VERSION.SDK_INT >= 19) {
            final AppOpsManager appOpsManager =
                    (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                appOpsManager.checkPackage(packageUid, packageName);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        final PackageManager packageManager = context.getPackageManager();
        final String possiblePackageNames[] = packageManager.getPackagesForUid(packageUid);
        for (final String possiblePackageName : possiblePackageNames) {
            if (packageName.equals(possiblePackageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ZenrizoUtils creates a file named imageName and copies the source into it, and the URI
     * handed to the editor points at that copy rather than at the source. The return value is
     * whatever commitContent reports, which is false when the editor declines.
     */
    public static boolean doCommitContent(Context context, InputConnection inputConnection, EditorInfo editorInfo, String mimeType, File file, String imageName) {
        File imageFile = ZenrizoUtils.makeDirectoryAndCreateFile(context, imageName);
        ZenrizoUtils.copyFile(file, imageFile);
        final Uri contentUri = FileProvider.getUriForFile(context, ZenrizoConstants.AUTHORITY, imageFile);
        final int flag;
        // On API 25 and above, the read grant travels with the commit through the flag instead of
        // a direct grant.
        if (Build.VERSION.SDK_INT >= 25) {
            flag = InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            // Older platforms need the read permission granted to the target package directly.
            try {
                context.grantUriPermission(
                        editorInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.e(
                        "MS",
                        "grantUriPermission failed packageName=" + editorInfo.packageName
                                + " contentUri=" + contentUri,
                        e);
            }
            flag = 0;
        }
        final InputContentInfoCompat inputContentInfoCompat =
                new InputContentInfoCompat(contentUri,
                        new ClipDescription("Powered by zenrizo.com                          ", new String[]{mimeType}),
                        null /* linkUri */);
        final boolean supported =
                InputConnectionCompat.commitContent(inputConnection, editorInfo,
                        inputContentInfoCompat, flag, null /* opts */);
        // deleteOnExit defers removal of the copy until the VM exits, so the copy stays readable
        // after the commit returns.
        imageFile.deleteOnExit();
        return supported;
    }
}
