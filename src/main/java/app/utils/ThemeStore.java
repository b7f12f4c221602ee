/*
 * Wraps one private SharedPreferences file. Its getters fall back to an empty string, to "system"
 * or to true when a key is missing, and its setters write in the background with apply(). Login
 * state is derived from the stored user id, and the full name is rebuilt from three stored parts.
 * Logout removes only the session keys, so the theme and notification choices survive it. apply()
 * maps the stored theme string onto AppCompatDelegate's night mode; a stored change has no visible
 * effect until apply() is called.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Stored user session (id, name, contact details, login type) and settings (theme mode,
 * notifications) in one preference file.
 */
public class ThemeStore {

    /**
     * The preference file name; any code that opens this file directly must use the same name.
     */
    public static final String PREFS = "app_settings";
    /**
     * Theme mode: "on" (dark), "off" (light) or "system" (the default).
     */
    public static final String KEY_THEME = "theme_mode";

    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_FNAME = "fname";
    private static final String KEY_MNAME = "mname";
    private static final String KEY_LNAME = "lname";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_IMAGE = "profile_image";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_REMEMBER = "remember";

    SharedPreferences prefs;

    public ThemeStore(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        // apply() writes to disk in the background, but SharedPreferences updates its in-memory
        // map first, so a read right after the write sees the new value.
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public boolean isLogged() {
        // Logged in means a non-empty user id. logout removes that key, and the "" default then
        // makes this return false.
        return !getUserId().equals("");
    }

    public String getName() {
        return prefs.getString(KEY_NAME, "");
    }

    public void setName(String name) {
        prefs.edit().putString(KEY_NAME, name).apply();
    }

    // The profile endpoint sends the name split in three parts; each part rebuilds the full name.
    public void setFname(String fname) {
        setNamePart(KEY_FNAME, fname);
    }

    public void setMname(String mname) {
        setNamePart(KEY_MNAME, mname);
    }

    public void setLname(String lname) {
        setNamePart(KEY_LNAME, lname);
    }

    /**
     * Stores the part, then joins the three non-empty parts with single spaces and overwrites
     * name. Example: fname "Ana", mname "" and lname "Lee" give "Ana Lee". Each setter call
     * rewrites name, so the name is complete only after the last part has been stored.
     */
    private void setNamePart(String key, String value) {
        prefs.edit().putString(key, value).apply();
        StringBuilder name = new StringBuilder();
        // These reads come after the apply() above and still see the new value through the
        // in-memory map.
        for (String part : new String[]{prefs.getString(KEY_FNAME, ""), prefs.getString(KEY_MNAME, ""), prefs.getString(KEY_LNAME, "")}) {
            if (!part.equals("")) {
                if (name.length() > 0) {
                    name.append(" ");
                }
                name.append(part);
            }
        }
        setName(name.toString());
    }

    public String getEmail() {
        return prefs.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        prefs.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getPhone() {
        return prefs.getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        prefs.edit().putString(KEY_PHONE, phone).apply();
    }

    public String getProfileImage() {
        return prefs.getString(KEY_IMAGE, "");
    }

    public void setProfileImage(String image) {
        prefs.edit().putString(KEY_IMAGE, image).apply();
    }

    public void setRemember(boolean remember) {
        prefs.edit().putBoolean(KEY_REMEMBER, remember).apply();
    }

    public String getLoginType() {
        return prefs.getString(KEY_LOGIN_TYPE, "");
    }

    public void setLoginType(String loginType) {
        prefs.edit().putString(KEY_LOGIN_TYPE, loginType).apply();
    }

    /**
     * Ends the session; the settings stay.
     */
    public void logout() {
        // Session keys are removed in a single edit. KEY_THEME and KEY_NOTIFICATION are not in the
        // list; any new session key must be added here or it will outlive logout.
        prefs.edit()
                .remove(KEY_USER_ID)
                .remove(KEY_NAME)
                .remove(KEY_FNAME)
                .remove(KEY_MNAME)
                .remove(KEY_LNAME)
                .remove(KEY_EMAIL)
                .remove(KEY_PHONE)
                .remove(KEY_IMAGE)
                .remove(KEY_LOGIN_TYPE)
                .remove(KEY_REMEMBER)
                .apply();
    }

    public String getThemeMode() {
        // Falls back to "system" when nothing is stored, and apply() maps that to following the
        // system setting.
        return prefs.getString(KEY_THEME, "system");
    }

    public void setThemeMode(String mode) {
        prefs.edit().putString(KEY_THEME, mode).apply();
    }

    public Boolean isNotificationOn() {
        // Notifications count as on until they are turned off.
        return prefs.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setNotificationOn(boolean on) {
        prefs.edit().putBoolean(KEY_NOTIFICATION, on).apply();
    }

    /**
     * Applies the stored theme mode to the app.
     */
    public void apply() {
        // Any value other than "on" or "off", including an unknown string, falls through to
        // following the system setting.
        switch (getThemeMode()) {
            case "on":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "off":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
