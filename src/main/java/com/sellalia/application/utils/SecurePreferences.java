package com.sellalia.application.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UserManager's store. It keeps the keys and values as they are, without encryption, in the
 * app's private preferences (a SharedPreferences file opened with MODE_PRIVATE), which only this
 * app can read.
 */
public class SecurePreferences {

    private static final String PREFERENCES_NAME = "secure_preferences";

    private final SharedPreferences preferences;

    public SecurePreferences(Context context) {
        // Only the preferences are kept, not the context.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    /**
     * Collects changes until commit writes them.
     */
    public static class Editor {

        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        /**
         * Writes the changes synchronously; returns true when they reached storage.
         */
        public boolean commit() {
            return editor.commit();
        }
    }
}
