/*
 * Reads and writes single SharedPreferences entries through a lazily created singleton. Every call
 * names both the preferences file and the key, and opens that file in private mode. Each writer
 * takes an editor, sets or removes one entry and calls apply. apply updates memory at once and
 * writes to disk later, so a read right after a put already sees the new value. Readers return the
 * supplied default when the key is absent. The instance keeps no state of its own; all data lives
 * in the named files.
 */
package cn.norrovia.idcheck.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class IdCheckShareInfo {

    /**
     * Created on the first getInstance call; the synchronized method keeps concurrent first calls
     * from making two instances.
     */
    private static IdCheckShareInfo instance = null;

    public synchronized static IdCheckShareInfo getInstance() {
        if (instance == null) {
            instance = new IdCheckShareInfo();
        }
        return instance;
    }

    private IdCheckShareInfo() {
    }

    /**
     * Overwrites any earlier value under this key, whatever its type.
     */
    public void putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Throws ClassCastException if the key holds a value that is not a boolean.
     */
    public boolean getBoolean(Context context, String name, String key, boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public void putInt(Context context, String name, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(Context context, String name, String key, int defValue) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public void putString(Context context, String name, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null value has the same effect as removing the key.
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(Context context, String name, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public void putLong(Context context, String name, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A value stored with putInt is not widened, so reading that key here throws
     * ClassCastException.
     */
    public long getLong(Context context, String name, String key, long defValue) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public void putFloat(Context context, String name, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Returns defValue only when the key is absent, not when the stored value has another type.
     */
    public float getFloat(Context context, String name, String key, float defValue) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getFloat(key, defValue);
    }

    public void putStringSet(Context context, String name, String key, Set<String> value) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * The returned set must not be modified; copy it before changing it.
     */
    public Set<String> getStringSet(Context context, String name, String key, Set<String> defValue) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getStringSet(key, defValue);
    }

    public void remove(Context context, String name, String key) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removing a key that is absent leaves the file unchanged.
        editor.remove(key);
        editor.apply();
    }

    /**
     * True for any stored type, including a key whose value was written by another put method.
     */
    public boolean contains(Context context, String name, String key) {
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    public Map<String, ?> getAll(Context context, String name){
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns every entry in the named file; the map must not be modified, and changes made to
        // it are not saved.
        return settings.getAll();
    }
}
