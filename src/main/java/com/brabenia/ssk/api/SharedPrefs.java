/*
 * Wraps the private preferences file named by prefsName with static typed helpers. Writes go
 * through ApplyCompat, which prefers the asynchronous apply() and falls back to the blocking
 * commit(). Reads pick the getter from the runtime type of the default value. Callers must
 * therefore pass a default of the stored type and cast the returned Object.
 */
package com.brabenia.ssk.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences 数据存储类
 */
public class SharedPrefs {

    public static final String prefsName = "share_data";

    /**
     * Picks the editor method from obj's runtime type. Any other type is stored as its toString()
     * text, and a null obj also reaches that branch and throws NullPointerException.
     */
    public static void put(Context context, String key, Object obj) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (obj instanceof String)
            editor.putString(key, (String) obj);
        else if (obj instanceof Integer)
            editor.putInt(key, (Integer) obj);
        else if (obj instanceof Boolean)
            editor.putBoolean(key, (Boolean) obj);
        else if (obj instanceof Float)
            editor.putFloat(key, (Float) obj);
        else if (obj instanceof Long)
            editor.putLong(key, (Long) obj);
        else
            editor.putString(key, obj.toString());
        ApplyCompat.applyOrCommit(editor);
    }

    /**
     * Returns null when defaultObj is not a String, Integer, Boolean, Float or Long, including
     * when it is null. For example, get(ctx, "is_login", false) returns a Boolean that callers can
     * cast to boolean. A stored value of a different type than the default makes SharedPreferences
     * throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObj){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (defaultObj instanceof String) {
            String s = sp.getString(key, (String) defaultObj);
            Logger.log(s);
            return s;
        } else if (defaultObj instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(key, (Long) defaultObj);
        }
        return null;
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        ApplyCompat.applyOrCommit(editor);
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        ApplyCompat.applyOrCommit(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context){
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class ApplyCompat {
        /**
         * Resolved once, when ApplyCompat is first used. It stays null if Editor has no public
         * apply method.
         */
        private static final Method applyMethod = lookupApply();

        private static Method lookupApply(){
            Method ret = null;
            try{
                ret = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ex) {
            }
            return ret;
        }

        /**
         * committed becomes true only when apply() was invoked without throwing. Otherwise
         * commit() writes synchronously, and its success is logged.
         */
        public static void applyOrCommit(SharedPreferences.Editor e) {
            boolean committed = false;
            try {
                if(null != applyMethod){
                    applyMethod.invoke(e);
                    committed = true;
                }
            } catch (IllegalArgumentException ex) {
            } catch (IllegalAccessException ex) {
            } catch (InvocationTargetException ex) {
            }
            if(!committed&&e.commit()){
                Logger.log("保存成功");
            }
        }
    }
}
