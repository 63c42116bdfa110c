/*
 * Keeps the login session in the app's default SharedPreferences as three entries: a logged-in
 * flag, a user id and an admin flag. Each method opens the preferences itself, so callers pass
 * only a Context. Writes use apply, which updates memory at once and saves to disk in the
 * background. Reads fall back to false or null when an entry is missing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionManager {

    /**
     * The flag can be set back to false only by clearSession.
     */
    public static void setLoggedIn(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_logged_in", true);
        editor.apply();
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user_id", userId);
        editor.apply();
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("is_logged_in", false);
    }

    public static String getUserId(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("user_id", null);
    }

    public static void setAdmin(Context context, boolean flag) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_admin", flag);
        editor.apply();
    }

    public static boolean isAdmin(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("is_admin", false);
    }

    /**
     * Removes exactly the three keys written here and leaves other preferences alone; afterwards
     * the getters return their defaults.
     */
    public static void clearSession(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("is_logged_in");
        editor.remove("user_id");
        editor.remove("is_admin");
        editor.apply();
    }
}
