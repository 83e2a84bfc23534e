/*
 * Holds app-wide static state and helpers used by the screens: the streaming flag, the database
 * file name and the external cache folder name. The flag and the recent-item lists are kept in one
 * SharedPreferences file named by prefName. readConfig must run before the flag is read, and
 * saveConfig after it changes. connectData opens the database at the same internal path
 * MainActivity copies it to, so that copy must come first.
 */
package com.app.viet.learningenglishhandbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.app.viet.Data.dataProvider;
import com.app.viet.Data.recent_cate;
import com.app.viet.Data.recent_grammar;
import com.app.viet.Data.vocabulary_datagroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class appInfo {
	
	/**
	 * Each constant's name is used as the preference key, so renaming one loses the list saved
	 * under it; category and grammar lists share one file, so saving both kinds under the same
	 * constant overwrites one with the other.
	 */
	public enum prefRecents{
		VIET_SE_CONVERSATION,
		VIET_SE_GRAMMAR,
		VIET_SE_VOCABULARY,
		VIET_SE_IELTS,
	}

	public static dataProvider db;
    public static vocabulary_datagroup vocabulary_categorydata = new vocabulary_datagroup();
	/**
	 * Defaults to true; readConfig replaces it only when a saved value exists.
	 */
	public static boolean USING_STREAMING_AUDIO = true;
	
	public static final String TEXT_NOTE_DEFAULT = "type your note ...";
	
	public static String EXTERNAL_PATH = "VietLEHB";
	public static String prefName = "VietLEHB";
	public static String prefStreamingEnabled = "Viet_LEB_StreamingEnabled";
	public static String dbName = "learningenglishhandbook_20181010.db";
	
	public static void connectData(Context _context){
		String destPath = _context.getFilesDir().getPath() + File.separator + dbName;
	    db = new dataProvider(_context, destPath, null, 1);
	}
	
	public static String getFileName(String URLpath){
		// Returns the text after the last '/', so "audio/unit1/a.mp3" gives "a.mp3"; with no '/',
		// lastIndexOf is -1 and the whole string comes back.
		return URLpath.substring(URLpath.lastIndexOf('/') + 1, URLpath.length());
	}
	
	public static void saveRecentCategory(Context _context, prefRecents pref, List<recent_cate> cateItems){
		SharedPreferences prefs = _context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // Gson writes the list as a JSON array, and commit stores it synchronously, so the value
        // is saved when the method returns.
        String json = gson.toJson(cateItems);
        editor.putString(pref.toString(), json);
        editor.commit();
	}
	
	public static List<recent_cate> readRecentCategory(Context _context, prefRecents pref){
		List<recent_cate> cateItems = null;
		SharedPreferences prefs = _context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	    Gson gson = new Gson();
	    // A missing key yields "", which Gson parses to null, and malformed JSON throws and is
	    // caught, so callers get null both when nothing was saved and when the stored text cannot
	    // be read.
	    String json = prefs.getString(pref.toString(), "");
		
		try{
		    Type type = new TypeToken<List<recent_cate>>(){}.getType();
		    cateItems = gson.fromJson(json, type);
		}catch(Exception ex){
			
		}
		
		return cateItems;
	}
	
	
	public static void saveRecentGrammar(Context _context, prefRecents pref, List<recent_grammar> data){
		SharedPreferences prefs = _context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        editor.putString(pref.toString(), json);
        editor.commit();
	}
	
	public static List<recent_grammar> readRecentGrammar(Context _context, prefRecents pref){
		List<recent_grammar> data = null;
		SharedPreferences prefs = _context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	    Gson gson = new Gson();
	    String json = prefs.getString(pref.toString(), "");
		
		try{
		    Type type = new TypeToken<List<recent_grammar>>(){}.getType();
		    data = gson.fromJson(json, type);
		}catch(Exception ex){
			
		}
		
		return data;
	}
	
	public static void saveConfig(Context _context){
		
		SharedPreferences prefs = _context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as 1 or 0, and readConfig treats only 1 as enabled.
        editor.putInt(prefStreamingEnabled, USING_STREAMING_AUDIO ? 1 : 0);
        editor.commit();
	}
	
	public static void readConfig(Context _context){
		SharedPreferences prefs = _context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		if (prefs.contains(prefStreamingEnabled)){
			USING_STREAMING_AUDIO = prefs.getInt(prefStreamingEnabled, 1) == 1;
		}
	}
	
	public static void deleteCache(){
		File dir = new File(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH);
	    if (dir.isDirectory()) {
	        // Deletes each entry listed directly in the cache folder; the folder itself is kept.
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            new File(dir, children[i]).delete();
	        }
	    }
	}
	/**
	 * Sums file lengths recursively through subfolders; a folder that does not exist counts as 0.
	 */
	public static long dirSize(File dir) {
	    long result = 0;
	    if(dir.exists()) {
	        File[] fileList = dir.listFiles();
	        for(int i = 0; i < fileList.length; i++) {
	            // Recursive call if it's a directory
	            if(fileList[i].isDirectory()) {
	                result += dirSize(fileList [i]);
	            } else {
	                // Sum the file size in bytes
	                result += fileList[i].length();
	            }
	        }
	    }
	    return result; // return the file size
	}
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = 1024;
		if (si) unit = 1000;
		if (bytes < unit) return bytes + " B";
		// Worked: 1500 bytes with si gives unit 1000, exp = floor(ln 1500 / ln 1000) = 1 and
		// prefix "k", so "1.5 kB". 2048 bytes without si gives unit 1024, exp 1 and prefix "Ki",
		// so "2.0 KiB". Values below one unit print as plain bytes, such as "999 B".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
	
	public static String standardiseTopText(String text){
		// Everything up to the first space is dropped, then the rest is trimmed, so "1. Present
		// tense" becomes "Present tense". Text with no space is returned whole.
		return text.substring(text.indexOf(' ') + 1).trim();
	}
	
}
