package com.valnerix.mobileportal.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stores only the logged-in flag, in the "ValnerixLogin" shared preferences file. The user's
 * details are kept in SQLiteHandler.
 */
public class SessionManager {
    // LogCat tag
    private static final String TAG = SessionManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "ValnerixLogin";

    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setLogin(boolean isLoggedIn) {

        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);

        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }

    public boolean isLoggedIn(){
        // Returns false until setLogin has been called at least once.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
