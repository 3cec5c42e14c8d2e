/*
 * Wraps a private SharedPreferences file named "Cacheinfos" as a small typed key-value store for
 * int, long, String and boolean values. Reads fall back to 0, 0, an empty string or false when a
 * key is absent, so a stored default cannot be told apart from a missing key. Each put opens its
 * own editor and commits synchronously, so the value is written when the call returns. DownService
 * keeps its download id here across restarts, and DeviceInfo reads "User_OpenId" from it.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheInfoStore {
    private SharedPreferences preferences;

    /**
     * 只保存key-value
     *
     * @param context
     */
    public CacheInfoStore(Context context) {
        this.preferences = context.getSharedPreferences("Cacheinfos", Context.MODE_PRIVATE);
    }

    /**
     * 创建新实例
     *
     * @param context
     * @return
     */
    public static CacheInfoStore getInstance(Context context) {
        // Each call builds a new wrapper, but every wrapper opens the same named preferences file,
        // so values written through one are seen through any other.
        return new CacheInfoStore(context);
    }

    /**
     * 获取int型参数
     *
     * @param key 键
     * @return value值
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * 获取long类型数据
     *
     * @param key
     * @return
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * 获取string型数据
     *
     * @param key 键
     * @return string类型value值
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * 添加int型键值对
     *
     * @param key
     * @param value
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 添加long型键值对
     *
     * @param key
     * @param value
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }
}
