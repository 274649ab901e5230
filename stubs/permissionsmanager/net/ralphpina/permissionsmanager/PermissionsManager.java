package net.ralphpina.permissionsmanager;

import android.content.Context;

/**
 * Stand-in for the Android Permissions Manager library, which no registry serves. The app only
 * initialises it with its context; permissions are asked through the support library.
 */
public class PermissionsManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
