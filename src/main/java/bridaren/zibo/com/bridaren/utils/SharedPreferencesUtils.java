/*
 * Singleton store for five string entries: the shop and product search histories, the login state
 * JSON, and a Gson-serialized UserInfo. Every save calls commit(), which writes synchronously and
 * returns whether the write succeeded. Every save overwrites the whole value under its key. The
 * login state string is what BridaRenApplication.getResultBean parses on start.
 */
package bridaren.zibo.com.bridaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import bridaren.zibo.com.bridaren.my.bean.UserInfo;

/**
 * Every entry lives in the private file "BridaRen", one JSON string per key.
 */
public class SharedPreferencesUtils {
    /**
     * These are instance fields rather than static ones, so they are reached through the single
     * instance.
     */
    public final String BridaRen = "BridaRen";
    public final String SearchShangJiaHistory = "SearchShangJiaHistory";
    public final String SearchShangPinHistory = "SearchShangPinHistory";
    public final String UserLogin = "UserLogin";
    public final String UserInfoTag = "UserInfoTag";

    /**
     * This overwrites the whole history string; to add an entry, read it with getShangJiaHistory,
     * merge, then save.
     */
    public boolean saveShangJiaHistory(Context context, String jsonData) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(SearchShangJiaHistory, jsonData);

        return editor.commit();
    }

    /**
     * The value must hold the keys logincode, token and user_id, or
     * BridaRenApplication.getResultBean can't restore the session.
     */
    public boolean saveUserState(Context context, String jsonData) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserLogin, jsonData);
        return editor.commit();
    }

    public String getUserState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        // Returns "" when nothing is saved. BridaRenApplication.getResultBean treats an empty value
        // as logged out.
        return sharedPreferences.getString(UserLogin, "");
    }

    /**
     * Returns "" when nothing has been saved, so callers must check for that before parsing.
     */
    public String getShangJiaHistory(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SearchShangJiaHistory, "");
    }

    public boolean saveShangPinHistory(Context context, String jsonData) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SearchShangPinHistory, jsonData);
        return editor.commit();
    }

    public String getShangPinHistory(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SearchShangPinHistory, "");
    }

    /**
     * Gson turns a null userInfo into the text "null", which getUserInfo later reads back as null.
     */
    public boolean saveUserInfo(Context context, UserInfo userInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        //UserInfo转换成json数据
        Gson gson = new Gson();
        String jsonData = gson.toJson(userInfo);
        return sharedPreferences.edit().putString(UserInfoTag, jsonData).commit();
    }

    public boolean cleanUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        // This writes "" instead of removing the key; getUserInfo then returns null, the same as
        // when nothing was ever saved.
        return sharedPreferences.edit().putString(UserInfoTag, "").commit();

    }

    public UserInfo getUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BridaRen, Context.MODE_PRIVATE);
        String jsonData = sharedPreferences.getString(UserInfoTag, "");
        Gson gson = new Gson();
        // Gson returns null for "" input. Text that is not valid JSON for UserInfo throws a
        // JsonSyntaxException.
        return gson.fromJson(jsonData, UserInfo.class);
    }

    static class SharedPreferencesUtilsHelp {
        /**
         * Built once, when getInstance first loads this holder class.
         */
        static SharedPreferencesUtils instance = new SharedPreferencesUtils();
    }

    public static SharedPreferencesUtils getInstance() {
        return SharedPreferencesUtilsHelp.instance;
    }
}
