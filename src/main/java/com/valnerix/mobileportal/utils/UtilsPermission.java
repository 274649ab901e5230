package com.valnerix.mobileportal.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Opens or downloads an ERP report once the storage permission is granted.
 */
public class UtilsPermission {

    /**
     * Asks for the storage permission when it is not granted; with it, mode 1 opens the report at
     * url and mode 2 downloads the report at downloadUrl into the Downloads folder as name.
     */
    public static void askStoragePermission(Activity activity, String name, String url, String downloadUrl, int mode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // mode doubles as the request code, so the permission result can tell which action to
            // retry; nothing is opened or downloaded on this call. Any mode other than 1
            // downloads.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, mode);
        } else if (mode == 1) {
            // Opens with whichever app handles the URL; url is used only here, and downloadUrl
            // only in the download.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(
                    Uri.parse(downloadUrl)).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name));
        }
    }
}
