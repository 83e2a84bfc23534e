package com.app.viet.Data;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.viet.learningenglishhandbook.appInfo;

/**
 * The app's rule for when the interstitial shows, kept in the app's preferences. Every counted
 * user action adds one; showInterstitial says yes once ACTIONS_FIRST actions have gathered, or
 * ACTIONS_NEXT after the first ad. When an ad closes, saveAdvFirst marks that an ad was shown and
 * reset starts counting again.
 */
public class advService {
    /** True selects the test ad units below instead of the string resources. */
    public static boolean AdTest = false;
    public static String AdUnitId_Test_Banner = "ca-app-pub-3940256099942544/6300978111";
    public static String AdUnitId_Test_Interstitial = "ca-app-pub-3940256099942544/1033173712";

    private static final int ACTIONS_FIRST = 5;
    private static final int ACTIONS_NEXT = 10;
    private static String prefActions = "Viet_LEB_AdvActions";
    private static String prefFirstShown = "Viet_LEB_AdvFirstShown";

    public static void saveAdvAction(Context _context) {
        SharedPreferences prefs = _context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefActions, prefs.getInt(prefActions, 0) + 1);
        editor.commit();
    }

    public static boolean showInterstitial(Context _context) {
        SharedPreferences prefs = _context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        int needed = prefs.getBoolean(prefFirstShown, false) ? ACTIONS_NEXT : ACTIONS_FIRST;
        return prefs.getInt(prefActions, 0) >= needed;
    }

    public static void saveAdvFirst(Context _context) {
        SharedPreferences prefs = _context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefFirstShown, true);
        editor.commit();
    }

    public static void reset(Context _context) {
        SharedPreferences prefs = _context.getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefActions, 0);
        editor.commit();
    }
}
